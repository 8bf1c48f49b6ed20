package com.application.zomatomerchant.views.graph;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.github.mikephil.charting.c.n;
import com.github.mikephil.charting.c.o;
import com.github.mikephil.charting.c.p;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.e.d_2;
import com.github.mikephil.charting.f.b.f;
import com.github.mikephil.charting.g.b_2;
import com.github.mikephil.charting.g.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Line Graph class for displaying graph
 */
public class LineGraphView extends LineChart implements GraphContract {

    /**
     * Created in initChart; plotAll only passes the marker its settings when initChart has already
     * run.
     */
    GraphMarkerView markerView;
    /**
     * Holds the points of each plotted series in plot order, and is shared with the marker for
     * label lookup.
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

    /**
     * Must run before plotting so that the marker exists when plotAll hands it the point lists.
     */
    @Override
    public void initChart() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataTextDescription(getContext().getString(R.string.nothing_here_yet));
        setTouchEnabled(true);
        setDragEnabled(true);
        setScaleEnabled(false);
        setPinchZoom(false);
        if (getLegend() != null) {
            getLegend().d(false);
        }
        markerView = new GraphMarkerView(getContext(), R.layout.graph_marker_view);
        setMarkerView(markerView);
        a(500, 500);
        setBackgroundColor(Color.WHITE);
        configureGestures();
    }

    private void configureGestures() {
        // Clears the highlight when a gesture other than a single tap ends, so the marker hides
        // after drags.
        setOnChartGestureListener(new c_2() {
            @Override
            public void b(MotionEvent me, b_2.a_2 lastPerformedGesture) {
                if (lastPerformedGesture != b_2.a_2.SINGLE_TAP) {
                    LineGraphView.this.a((d_2[]) null);
                }
            }

            @Override
            public void a(MotionEvent me) {

            }

            @Override
            public void a(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void a(MotionEvent me, MotionEvent lastEvent, float velocityX, float velocityY) {
            }

            @Override
            public void a(MotionEvent event, b_2.a_2 lastPerformedGesture) {

            }

            @Override
            public void b(MotionEvent event) {

            }

            @Override
            public void b(MotionEvent event, float velocityX, float velocityY) {

            }

            @Override
            public void c(MotionEvent event) {

            }
        });
    }

    public void setData(GraphSeries series) {
        plotSeries(series, "");
    }

    @Override
    public void plotSeries(GraphSeries series, String label) {
        final List<GraphPoint> points = series.getPoints();
        // Entries take y first and x second, matching the n constructor order.
        List<n> entries = com.google.a.b.d_2.b(points.size());
        for (GraphPoint point : points) {
            n entry = new n(point.getY(), point.getX());
            entries.add(entry);
        }
        p dataSet = new p(entries, label);
        dataSet.b(androidx.core.content.b_2.c(getContext(), R.color.primaryColor));
        dataSet.b(false);
        dataSet.a(3f);
        dataSet.a(false);
        dataSet.i(65);
        dataSet.h(Color.BLACK);
        o lineData = new o(series.getLabels(), dataSet);
        setData(lineData);
    }

    /**
     * colorList must hold an entry for every series index. valueColors and circleFlags are applied
     * only when non-empty, and then they too need an entry per index.
     */
    @Override
    public void plotAll(List<GraphSeries> listSeries, List<Integer> colorList, List<Integer> valueColors, List<Boolean> circleFlags, boolean showPoints) {
        try {
            // Cleared on every call so the marker never sees series from an earlier plot.
            pointLists.clear();
            if (listSeries.size() < 0) {
                invalidate();
                return;
            }
            List<f> dataSets = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < listSeries.size(); i++) {
                if (listSeries == null) {
                    return;
                }
                GraphSeries series = listSeries.get(i);
                final List<GraphPoint> points = series.getPoints();
                List<n> entries = com.google.a.b.d_2.b(points.size());
                if (points == null) {
                    return;
                }
                pointLists.add(points);
                for (GraphPoint point : points) {
                    n entry = new n(point.getY(), point.getX());
                    entries.add(entry);
                }
                p dataSet = new p(entries, "");
                dataSet.b(colorList.get(i));
                dataSet.b(false);
                if (hasItems(circleFlags)) {
                    dataSet.c(circleFlags.get(i));
                }
                if (hasItems(valueColors)) {
                    dataSet.h(valueColors.get(i));
                }
                dataSet.a(2f);
                dataSet.a(false);
                dataSet.i(65);
                dataSets.add(dataSet);
                // Only the labels of the last series remain, so all series are expected to share
                // one x-axis label list.
                labels.clear();
                labels.addAll(series.getLabels());
            }
            if (markerView != null) {
                markerView.setShowPoints(showPoints);
                markerView.setPointsArray(pointLists);
            }
            o lineData = new o(labels, dataSets);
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
        setVisibility(chartVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Treats null and empty lists alike as "not provided".
     */
    private boolean hasItems(List<?> list) {
        return list != null && list.size() > 0;
    }
}
