// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// a line chart: each data set a polyline over the x labels, optionally filled below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float[] yRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float v = set.getEntryForIndex(i).getVal();
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        min = Math.min(min, 0f);
        return new float[]{min, max <= min ? min + 1f : max};
    }

    private int xCount() {
        int count = mData.getXVals().size();
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                count = Math.max(count, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return Math.max(count, 1);
    }

    private float xPos(int xIndex, int count) {
        RectF c = viewPortHandler.getContentRect();
        return count <= 1 ? c.centerX() : c.left + c.width() * xIndex / (count - 1) * phaseX;
    }

    private float yPos(float value, float[] range) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - c.height() * (value - range[0]) / (range[1] - range[0]) * phaseY;
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawFrame(canvas);
        float[] range = yRange();
        int count = xCount();
        RectF c = viewPortHandler.getContentRect();
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            ILineDataSet set = mData.getDataSets().get(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPos(e.getXIndex(), count);
                float y = yPos(e.getVal(), range);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xPos(set.getEntryForIndex(set.getEntryCount() - 1).getXIndex(), count), c.bottom);
                fill.lineTo(xPos(set.getEntryForIndex(0).getXIndex(), count), c.bottom);
                fill.close();
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getFillColor());
                linePaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, linePaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor(0));
            linePaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, linePaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPos(e.getXIndex(), count);
                float y = yPos(e.getVal(), range);
                if (set.isDrawCirclesEnabled()) {
                    linePaint.setStyle(Paint.Style.FILL);
                    // The circle radius is fixed at 3 dp and the circle reuses the line colour,
                    // whereas MPAndroidChart takes the radius and colour from the data set's
                    // circle settings.
                    canvas.drawCircle(x, y, 3f * getResources().getDisplayMetrics().density, linePaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(set, s, e, e.getVal()), x, y - valuePaint.getTextSize() / 2, valuePaint);
                }
            }
        }
        if (xAxis.isDrawLabelsEnabled()) {
            for (int i = 0; i < mData.getXVals().size(); i++) {
                canvas.drawText(mData.getXVals().get(i), xPos(i, count), getHeight() - 2f, valuePaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        int count = xCount();
        float[] range = yRange();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            ILineDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = xPos(e.getXIndex(), count) - x;
                float dy = yPos(e.getVal(), range) - y;
                float distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getXIndex(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{xPos(e.getXIndex(), xCount()), yPos(e.getVal(), yRange())};
    }
}
