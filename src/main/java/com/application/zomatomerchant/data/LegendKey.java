/*
 * Pairs a legend label with a colour string; neither is parsed or defaulted, so both stay null
 * until their setters run.
 */
package com.application.zomatomerchant.data;

public class LegendKey {
    private String legendText;
    private String legendColor;

    public String getLegendText() {
        return legendText;
    }

    public void setLegendText(String legendText) {
        this.legendText = legendText;
    }

    public String getLegendColor() {
        return legendColor;
    }

    public void setLegendColor(String legendColor) {
        this.legendColor = legendColor;
    }
}
