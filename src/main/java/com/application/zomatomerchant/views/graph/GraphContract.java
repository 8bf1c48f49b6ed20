package com.application.zomatomerchant.views.graph;

import java.util.List;

/**
 * Interface class for providing general methods to any class implementing a graph.
 * Ensuring a common protocol to follow.
 */
public interface GraphContract {

    void initChart();

    void plotSeries(GraphSeries series, String label);

    void plotAll(List<GraphSeries> series, List<Integer> colorList, List<Integer> valueColors, List<Boolean> circleFlags, boolean showPoints);

    void refresh();

    void setChartVisible(boolean visible);
}
