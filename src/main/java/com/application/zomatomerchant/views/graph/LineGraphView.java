/*
 * Line chart implementing GraphContract. initChart sets touch behaviour, installs the marker and
 * gesture handling, and should run before plotting. The marker only receives point data when it
 * already exists. plotSeries draws one series in the primary colour, while plotAll draws several
 * with per-index colours. plotAll also shares its point lists with the marker so the tooltip can
 * list every series' value at the touched x index. A gesture listener clears the highlight after
 * any gesture other than a single tap.
 */
package com.application.zomatomerchant.views.graph;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Line Graph class for displaying graph
 */
public class LineGraphView extends LineChart implements GraphContract {

    GraphMarkerView markerView;
    /**
     * Rebuilt on each plotAll call and handed to the marker by reference, so clear() here also
     * empties what the marker reads.
     */
    ArrayList<List<GraphPoint>> pointLists = new ArrayList<>();

    public LineGraphView(Context context) {
        super(context);
    }

    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initChart() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataTextDescription(getContext().getString(R.string.nothing_here_yet));
        setTouchEnabled(true);
        setDragEnabled(true);
        // Dragging stays on so the user can slide the highlight across points, while zooming is
        // off.
        setScaleEnabled(false);
        setPinchZoom(false);
        if (getLegend() != null) {
            getLegend().setEnabled(false);
        }
        // Created here rather than in the constructors, so plotAll skips marker updates until
        // initChart has run.
        markerView = new GraphMarkerView(getContext(), R.layout.graph_marker_view);
        setMarkerView(markerView);
        // Animates both axes over 500 ms each on first draw.
        animateXY(500, 500);
        setBackgroundColor(Color.WHITE);
        configureGestures();
    }

    private void configureGestures() {
        setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Ending a drag or other non-tap gesture removes the highlight, hiding the marker;
                // a single tap keeps it visible.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    LineGraphView.this.highlightValues((Highlight[]) null);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastEvent, float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent event) {

            }

            @Override
            public void onChartTranslate(MotionEvent event, float velocityX, float velocityY) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent event) {

            }
        });
    }

    /**
     * Convenience overload that plots one series with an empty data set label.
     */
    public void setData(GraphSeries series) {
        plotSeries(series, "");
    }

    @Override
    public void plotSeries(GraphSeries series, String label) {
        final List<GraphPoint> points = series.getPoints();
        // Entries take y first and x second, matching the Entry constructor order.
        List<Entry> entries = Lists.newArrayListWithCapacity(points.size());
        for (GraphPoint point : points) {
            Entry entry = new Entry(point.getY(), point.getX());
            entries.add(entry);
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.primaryColor));
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(3f);
        dataSet.setDrawValues(false);
        dataSet.setFillAlpha(65);
        dataSet.setFillColor(Color.BLACK);
        // The series labels become the x-axis values; each entry's x is an index into this list.
        LineData lineData = new LineData(series.getLabels(), dataSet);
        setData(lineData);
    }

    @Override
    public void plotAll(List<GraphSeries> listSeries, List<Integer> colorList, List<Integer> valueColors, List<Boolean> circleFlags, boolean showPoints) {
        try {
            pointLists.clear();
            if (listSeries.size() < 0) {
                invalidate();
                return;
            }
            List<ILineDataSet> dataSets = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < listSeries.size(); i++) {
                if (listSeries == null) {
                    return;
                }
                GraphSeries series = listSeries.get(i);
                final List<GraphPoint> points = series.getPoints();
                List<Entry> entries = Lists.newArrayListWithCapacity(points.size());
                if (points == null) {
                    return;
                }
                // Kept in series order so the marker's outer list lines up with the data sets.
                pointLists.add(points);
                for (GraphPoint point : points) {
                    Entry entry = new Entry(point.getY(), point.getX());
                    entries.add(entry);
                }
                LineDataSet dataSet = new LineDataSet(entries, "");
                dataSet.setColor(colorList.get(i));
                // Circles are always off; circleFlags only switches area fill on or off per
                // series.
                dataSet.setDrawCircles(false);
                if (hasItems(circleFlags)) {
                    dataSet.setDrawFilled(circleFlags.get(i));
                }
                if (hasItems(valueColors)) {
                    dataSet.setFillColor(valueColors.get(i));
                }
                dataSet.setLineWidth(2f);
                dataSet.setDrawValues(false);
                dataSet.setFillAlpha(65);
                dataSets.add(dataSet);
                // Labels are replaced on each pass, so the x axis uses the last series' labels;
                // with label lists of 7 and 5 entries, 5 are used.
                labels.clear();
                labels.addAll(series.getLabels());
            }
            if (markerView != null) {
                markerView.setShowPoints(showPoints);
                markerView.setPointsArray(pointLists);
            }
            LineData lineData = new LineData(labels, dataSets);
            setData(lineData);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void setChartVisible(boolean chartVisible) {
        // GONE also frees the chart's layout space, unlike INVISIBLE.
        setVisibility(chartVisible ? View.VISIBLE : View.GONE);
    }

    private boolean hasItems(List<?> list) {
        return list != null && list.size() > 0;
    }
}
