// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// what of an axis is drawn.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;

    /** No grid lines are drawn. */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
