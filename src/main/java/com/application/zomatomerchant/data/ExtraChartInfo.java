/*
 * Carries display settings for one chart series: colour strings for stroke, shading and tooltip,
 * tooltip text, a page-view type string, and an integer flag read back as a boolean.
 */
package com.application.zomatomerchant.data;

public class ExtraChartInfo {
	private String strokeColor;
	private String shadeColor;
	private int showAreaGraph;
	private String tooltipText;
	private String tooltipColor;
	private String pageviewType;

	public String getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(String strokeColor) {
		this.strokeColor = strokeColor;
	}

	public String getShadeColor() {
		return shadeColor;
	}

	public void setShadeColor(String shadeColor) {
		this.shadeColor = shadeColor;
	}

	/**
	 * Only exactly 1 gives true; 0, 2, negative values and the default of 0 all read as false,
	 * since setShowAreaGraph accepts any int.
	 */
	public boolean isAreaGraph() {
		if(showAreaGraph==1)
			return true;
		else
			return false;
	}

	public void setShowAreaGraph(int showAreaGraph) {
		this.showAreaGraph = showAreaGraph;
	}

	public String getTooltipText() {
		return tooltipText;
	}

	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	public String getTooltipColor() {

		return tooltipColor;
	}

	public void setTooltipColor(String tooltipColor) {
		this.tooltipColor = tooltipColor;
	}

	public String getPageviewType() {
		return pageviewType;
	}

	public void setPageviewType(String pageviewType) {
		this.pageviewType = pageviewType;
	}
}
