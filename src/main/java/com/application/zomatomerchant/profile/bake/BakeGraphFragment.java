/*
 * Graph screen that shows app install counts for a restaurant as a line chart over the chosen date
 * range. onCreateView first injects the Retrofit instance. It then reads the restaurant and
 * optionally analytics already fetched from the arguments. With analytics present, it shows them
 * without a request; otherwise it asks the base class to load them. Tapping the date box opens the
 * base class's range dialog. The display hooks switch between the progress, content and empty
 * containers, and the empty view offers a retry that repeats the load.
 */
package com.application.zomatomerchant.profile.bake;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeAnalytics;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.views.graph.GraphContract;
import com.application.zomatomerchant.views.graph.GraphPoint;
import com.application.zomatomerchant.views.graph.GraphSeries;
import com.application.zomatomerchant.views.graph.LineGraphView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class BakeGraphFragment extends BakeAnalyticsFragment2 {
    private View rootView;
    private GraphContract graphView;
    /**
     * Set by BakeGraphFragmentInjector during injection, and used for every load and reload.
     */
    Retrofit retrofit;
    // Analytics passed in through the arguments, if any.
    private BakeAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityComponent component = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        // Injection must happen before the first load, because loadAnalytics and the retry and
        // date handlers all read retrofit.
        component.injectBakeDataMembers(this);

        rootView = inflater.inflate(R.layout.bake_graph_fragment, container, false);
        // Arguments are read before setup and the first load, so restaurant and analytics are set
        // when the request is built.
        readArguments(getArguments());
        setupViews();
        // Preloaded analytics are shown directly and no request is made.
        if (analytics != null) {
            startDate = parseDate(analytics.getStartDate());
            endDate = parseDate(analytics.getEndDate());
            showData(analytics);
        } else {
            loadAnalytics(retrofit);
        }
        return rootView;
    }

    private void readArguments(Bundle arguments) {
        if (arguments == null) return;
        if (arguments.containsKey("restaurant"))
            restaurant = (Restaurant) arguments.getSerializable("restaurant");
        if (arguments.containsKey("bake_analytics"))
            analytics = (BakeAnalytics) arguments.getSerializable("bake_analytics");
    }

    /**
     * 1) Save important elements as members
     * 2) Attach listeners
     * 3) Default styling for views
     */
    private void setupViews() {
        rootView.findViewById(R.id.date_selection_box_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.date_selection_box_container).setOnClickListener(this::onDateBoxClicked);
        // The chart is reached only through the GraphContract interface after this cast.
        graphView = (LineGraphView) rootView.findViewById(R.id.bake_line_chart);
        graphView.initChart();
    }

    // region: event handling
    private void onDateBoxClicked(View view) {
        showDateRangeDialog(retrofit);
    }
    // endregion

    @Override
    void showLoading() {
        if (isAdded() && rootView != null) {
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_graph_main_container).setVisibility(View.GONE);
        }
    }


    // region:  Data display
    @Override
    void showData(BakeAnalytics data) {
        // The newest data replaces the stored analytics, so after a range change the field holds
        // the reloaded result.
        analytics = data;
        ((TextView) rootView.findViewById(R.id.date_selection_box_title)).setText(data.getFormattedDisplayDurationDate());

        if (analytics != null) {
            ((TextView) rootView.findViewById(R.id.bake_graph_title)).setText(analytics.getAppInstallsText());
            ((TextView) rootView.findViewById(R.id.bake_graph_downloads)).setText(String.valueOf(analytics.getAppInstalls()));
        }
        // The series label is the same installs text shown as the graph title.
        graphView.plotSeries(buildGraphData(data), data.getAppInstallsText());
        graphView.refresh();
    }

    /**
     * Builds one point per date-wise entry, with x as the entry's position and y as its install
     * count. Dates are kept in a parallel list as labels. For example, three entries give the
     * points (0, n0), (1, n1) and (2, n2). The date list starts with capacity 1 and grows as
     * needed.
     */
    private GraphSeries buildGraphData(BakeAnalytics response) {
        List<BakeAnalytics.InstallGraphInfo> installGraphData = response.getAppInstallsDateWise();
        ArrayList<String> dateRange = com.google.common.collect.Lists.newArrayListWithCapacity(1);
        ArrayList<GraphPoint> graphPoints = com.google.common.collect.Lists.newArrayListWithCapacity(installGraphData.size());

        int index = 0;
        for (BakeAnalytics.InstallGraphInfo installGraphInfo: installGraphData) {
            dateRange.add(installGraphInfo.getGraphDate());
            graphPoints.add(new GraphPoint(index++, installGraphInfo.getAppInstalls()));
        }
        return new GraphSeries(dateRange, graphPoints);
    }


    @Override
    void showContent() {
        if (isAdded() && rootView != null) {
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_graph_main_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    void showError() {
        if (isAdded() && rootView != null) {
            rootView.findViewById(R.id.bake_graph_main_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
            // The retry listener is reattached on each error and reloads with the current date
            // range. The message depends on connectivity at the moment the error is shown.
            rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
            ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(AppUtils.isNetworkConnected(getActivity()) ? R.string.error_try_again : R.string.no_internet_message);
        }
    }

    private void onRetryClicked(View view) {
        loadAnalytics(retrofit);
    }
    // endregion
}
