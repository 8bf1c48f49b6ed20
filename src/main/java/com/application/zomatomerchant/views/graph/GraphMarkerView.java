/*
 * Tooltip that the line chart shows above a highlighted entry. refreshContent picks the text: a
 * candle entry shows its high value. Otherwise, when showPoints is on, it builds one coloured line
 * per matching point from the lists set by setPointsArray. Otherwise it shows the entry's value.
 * LineGraphView.plotAll supplies both the flag and the point lists, so those setters must run
 * before a highlight for the per-point text to appear. The offsets centre the view horizontally
 * and place it above the touched position.
 */
package com.application.zomatomerchant.views.graph;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.zomato.app.resources.AppResources;
import com.zomato.app.resources.HtmlTextUtils;

import java.util.ArrayList;
import java.util.List;

public class GraphMarkerView extends MarkerView {
    private Context context;
    private TextView textView;
    /**
     * One inner list per plotted series; in practice this is the same list instance LineGraphView
     * refills, so it tracks the latest plotAll call.
     */
    private ArrayList<List<GraphPoint>> points;
    boolean showPoints = false;

    public GraphMarkerView(Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
        textView = findViewById(R.id.graph_marker_text);

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high value; other entries show either per-series labels or
        // their value.
        if(e instanceof CandleEntry) {
            CandleEntry be = (CandleEntry) e;
            // Formats with zero decimal digits and thousands separators, so a high of 12345.6
            // shows as a grouped whole number.
            textView.setText(String.valueOf(Utils.formatNumber(be.getHigh(), 0, true)));
        } else {
            if (showPoints) {
                // Clears old text first because appendLabels only appends.
                textView.setText("");
                appendLabels(e.getXIndex());
            } else {
                textView.setText(String.valueOf(Utils.formatNumber(e.getVal(), 0, true)));
            }
        }
    }

    @Override
    public int getXOffset(float posX) {
        // Half the marker width to the left centres it on the point, e.g. width 200 gives -100.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float posY) {
        // Shifting up by the full height puts the marker's bottom edge on the touched position.
        return -getHeight();
    }

    public void setPointsArray(ArrayList<List<GraphPoint>> points) {
        this.points = points;
    }

    /**
     * Scans every series for points whose x equals the highlighted x index and appends one line
     * per match. For example, a point with x 3, y 120, label "Orders" and colour "#FF0000" yields
     * "Orders 120" in red when xValue is 3. Points with other x values add nothing.
     */
    private void appendLabels(int xValue) {
        if (points == null || points.size() < 0) {
            return;
        }
        try {
            int currentXValue = xValue;
            int largerTextSize = AppResources.getDimensionPixelOffset(R.dimen.padding_huge);
            for (int i = 0; i < points.size(); i++) {
                List<GraphPoint> childPointsList = points.get(i);
                if (childPointsList == null || childPointsList.size() <= 0) {
                    continue;
                }
                for (int index = 0; index < childPointsList.size(); index++) {
                    GraphPoint point = childPointsList.get(index);
                    if (point == null || point.getX() != currentXValue) {
                        continue;
                    }
                    String label = point.getLabel() != null ? point.getLabel() : "";
                    SpannableString labelText = new SpannableString(label);
                    labelText.setSpan(new AbsoluteSizeSpan(largerTextSize), 0, label.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // The label and the y value are joined with a space; a null label gives just "
                    // 120".
                    Spannable tooltip = new SpannableString(labelText + " " + String.valueOf(point.getY()));
                    if (tooltip.length() > 0) {
                        // A blank colour falls back to black; a colour string Color.parseColor
                        // cannot read throws, which the catch below logs, and remaining lines are
                        // not appended.
                        tooltip.setSpan(new ForegroundColorSpan(!HtmlTextUtils.isBlank((CharSequence) point.getColor()) ? Color.parseColor(point.getColor()) : Color.BLACK), 0, tooltip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.append(tooltip);
                        textView.append("\n");
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
    }
}
