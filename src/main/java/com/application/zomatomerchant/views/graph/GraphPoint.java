/*
 * Holder for one chart point: integer x and y plus an optional label and colour string used by the
 * marker tooltip; the two-argument constructor leaves label and colour null.
 */
package com.application.zomatomerchant.views.graph;

/**
 * Holder class for handling a graph point
 */
public class GraphPoint {

    private int x;
    private int y;

    private String label;
    private String color;

    public GraphPoint(int x, int y, String color, String label) {
        this.x = x;
        this.y = y;
        this.label = label;
        this.color = color;
    }

    public GraphPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getLabel() {
        return label;
    }

    public String getColor() {
        return color;
    }
}
