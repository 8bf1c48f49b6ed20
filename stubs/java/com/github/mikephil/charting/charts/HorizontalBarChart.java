// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// a bar chart whose bars run left to right, one row per x index, stacked segments side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarChart extends BarLineChartBase<BarData> {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawValueAboveBar = true;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    private int rows() {
        int rows = mData.getXVals().size();
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                rows = Math.max(rows, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return Math.max(rows, 1);
    }

    private float maxValue() {
        float max = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        return max <= 0f ? 1f : max;
    }

    private RectF rowRect(int xIndex, int dataSet) {
        RectF c = viewPortHandler.getContentRect();
        int sets = Math.max(1, mData.getDataSets().size());
        float rowHeight = c.height() / rows();
        float barHeight = rowHeight * 0.8f / sets;
        float top = c.top + rowHeight * xIndex + rowHeight * 0.1f + barHeight * dataSet;
        return new RectF(c.left, top, c.right, top + barHeight);
    }

    /**
     * A selected bar gets no highlight here, unlike MPAndroidChart, which shades it with the data
     * set's highlight colour; in this stub only the marker shows a selection.
     */
    @Override
    protected void drawData(Canvas canvas) {
        drawFrame(canvas);
        float max = maxValue();
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF row = rowRect(e.getXIndex(), s);
                float[] vals = e.getVals() == null ? new float[]{e.getVal()} : e.getVals();
                float left = row.left;
                for (int k = 0; k < vals.length; k++) {
                    float width = row.width() * vals[k] / max * phaseY;
                    barPaint.setColor(set.getColor(k));
                    canvas.drawRect(left, row.top, left + width, row.bottom, barPaint);
                    if (set.isDrawValuesEnabled() && vals[k] != 0f) {
                        // In MPAndroidChart's horizontal bars the value sits past the bar's end
                        // when drawn above, and inside the bar otherwise. This stub centres it
                        // over the segment instead, just above the row or at its middle.
                        float textY = drawValueAboveBar ? row.top - 2f : row.centerY() + valuePaint.getTextSize() / 3;
                        canvas.drawText(formatValue(set, s, e, vals[k]), left + width / 2, textY, valuePaint);
                    }
                    left += width;
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (rowRect(e.getXIndex(), s).contains(x, y)) {
                    return new Highlight(e.getXIndex(), s);
                }
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        RectF row = rowRect(e.getXIndex(), h.getDataSetIndex());
        return new float[]{row.left + row.width() * e.getVal() / maxValue(), row.centerY()};
    }
}
