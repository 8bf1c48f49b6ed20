// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// the area of the chart view that the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public void setChartDimens(float width, float height, float offset) {
        contentRect.set(offset, offset, Math.max(offset, width - offset), Math.max(offset, height - offset));
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
