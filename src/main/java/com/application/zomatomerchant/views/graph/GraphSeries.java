/*
 * Pairs a series' points with x-axis labels; LineGraphView plots the points and passes the labels
 * as chart x values, which each point's x indexes into.
 */
package com.application.zomatomerchant.views.graph;

import java.util.List;

/**
 * Class representing a list of points for a series
 */
public class GraphSeries {
    private final List<String> labels;
    private final List<GraphPoint> points;

    public GraphSeries(List<String> labels, List<GraphPoint> points) {
        this.labels = labels;
        this.points = points;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<GraphPoint> getPoints() {
        return points;
    }
}
