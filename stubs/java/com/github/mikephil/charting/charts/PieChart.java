// Stand-in for MPAndroidChart v2 (com.github.PhilJay:MPAndroidChart, a JitPack AAR no registry here serves):
// a pie chart: one slice per entry, sized by its share of the total.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Setting the flag changes nothing in this stub, since no code here reads rotationEnabled, so
 * dragging never turns the pie; in MPAndroidChart rotation enabled lets the user spin the chart by
 * touch.
 */
public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawHole = true;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;
    private boolean usePercentValues;
    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    private RectF circleBox() {
        RectF c = viewPortHandler.getContentRect();
        float radius = Math.min(c.width(), c.height()) / 2f;
        return new RectF(c.centerX() - radius, c.centerY() - radius, c.centerX() + radius, c.centerY() + radius);
    }

    private PieDataSet set() {
        return mData.getDataSets().get(0);
    }

    /** The sweep angle of each slice. */
    private float[] angles() {
        PieDataSet set = set();
        float total = mData.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = total == 0f ? 0f : 360f * set.getEntryForIndex(i).getVal() / total;
        }
        return angles;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF box = circleBox();
        PieDataSet set = set();
        float[] angles = angles();
        float total = mData.getYValueSum();
        float start = 270f;
        for (int i = 0; i < angles.length; i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = angles[i] * phaseY;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, true, slicePaint);
            double mid = Math.toRadians(start + sweep / 2f);
            float textX = (float) (box.centerX() + box.width() * 0.35f * Math.cos(mid));
            float textY = (float) (box.centerY() + box.height() * 0.35f * Math.sin(mid));
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && total != 0f ? e.getVal() / total * 100f : e.getVal();
                canvas.drawText(formatValue(set, 0, e, value), textX, textY, valuePaint);
            }
            if (drawSliceText && e.getXIndex() < mData.getXVals().size()) {
                canvas.drawText(mData.getXVals().get(e.getXIndex()), textX, textY + valuePaint.getTextSize(), valuePaint);
            }
            start += sweep;
        }
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 4f, slicePaint);
        }
        if (centerText.length() > 0) {
            canvas.drawText(centerText.toString(), box.centerX(), box.centerY(), infoPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF box = circleBox();
        float dx = x - box.centerX();
        float dy = y - box.centerY();
        if (dx * dx + dy * dy > box.width() * box.width() / 4f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromTop = ((angle - 270f) % 360f + 360f) % 360f;
        float[] angles = angles();
        float start = 0f;
        for (int i = 0; i < angles.length; i++) {
            if (fromTop >= start && fromTop < start + angles[i]) {
                return new Highlight(set().getEntryForIndex(i).getXIndex(), 0);
            }
            start += angles[i];
        }
        return null;
    }

    /**
     * This stub always puts the marker at the centre of the pie, while MPAndroidChart places it
     * over the selected slice.
     */
    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        RectF box = circleBox();
        return new float[]{box.centerX(), box.centerY()};
    }
}
