/*
 * Pairs a chart's list of ChartData points with its ExtraChartInfo; the list starts empty and the
 * extra info stays null until set.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class ChartDetail {

    private ArrayList< ChartData > chartDataArrayList;
    private ExtraChartInfo extraChartInfo;

    public ChartDetail() { chartDataArrayList = new ArrayList<>(); }

    public ArrayList< ChartData > getChartDataArrayList() { return chartDataArrayList; }

    public ExtraChartInfo getExtraChartInfo() { return extraChartInfo; }

    /**
     * Stores the given list itself, so later edits to that list show up here too.
     */
    public void setChartDataArrayList( ArrayList< ChartData > chartDataArrayList ) { this.chartDataArrayList = chartDataArrayList; }

    public void setExtraChartInfo( ExtraChartInfo extraChartInfo ) { this.extraChartInfo = extraChartInfo; }

}
