/*
 * Shows a restaurant's analytics as a list, with a header built from the totals and one row per
 * outlet below it. onCreateView injects Retrofit, reads the restaurant from the arguments and
 * starts the inherited loadAnalytics with that Retrofit. The overridden showLoading, showData,
 * showContent and showError hooks switch among the progress, list and empty views, and showData
 * rebuilds the header each time. Tapping the date box opens the inherited date range dialog, Retry
 * reloads, and tapping app installs hands the analytics to the host activity through Listener.
 */
package com.application.zomatomerchant.profile.bake;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeAnalytics;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.views.PressTextColorListener;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class BakeAnalyticsFragment extends BakeAnalyticsFragment2 {
    /**
     * Filled by injection in onCreateView before any load; the first load, the date range dialog
     * and Retry all receive this instance.
     */
    @Inject Retrofit retrofit;
    private View rootView;

    private ListView analyticsList;
    private View headerView;
    /**
     * Host activity, set in onAttach; it is only used when the app installs row is tapped.
     */
    private Listener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Listener fails here at attach time, with a message
            // naming the interface, instead of at the first tap.
            listener = (Listener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "BakeAnalyticsFragment.Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to happen before loadAnalytics below, because that call is passed the
        // retrofit field.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class)
                .injectBakeMembers(this);
        rootView = inflater.inflate(R.layout.bake_analytics_fragment, container, false);
        analyticsList = (ListView) rootView.findViewById(R.id.bake_analytics_list);
        // Runs before loading starts; if the bundle has no "restaurant" entry, the inherited
        // restaurant field keeps whatever value it already had.
        readArguments(getArguments());
        loadAnalytics(retrofit);
        return rootView;
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null && bundle.containsKey("restaurant")) {
            restaurant = (Restaurant) bundle.getSerializable("restaurant");
        }
    }

    @Override
    protected void showData(BakeAnalytics analytics) {
        // A response can arrive after the fragment has left its activity; getActivity() would then
        // be null, so nothing is drawn.
        if (!isAdded()) {
            return;
        }
        // Removing the previous header before adding the new one stops a reload or date change
        // from stacking headers; on the first call headerView is still null.
        analyticsList.removeHeaderView(headerView);
        headerView = buildHeader(analytics);
        analyticsList.addHeaderView(headerView);
        // A new adapter is built on each call, so the outlet rows always match the latest
        // analytics.
        analyticsList.setAdapter(BakeOutletsAdapter.create(getActivity(), analytics
                .getOutletsData()));
    }

    /**
     * Inflates a fresh header and fills the app installs, usage and date box; the disclaimer, the
     * users and sessions pair, and the clickable installs row depend on flags in the data.
     */
    private View buildHeader(BakeAnalytics analytics) {
        View headerView = View.inflate(getActivity(), R.layout.bake_analytics_header, null);
        ((TextView) headerView.findViewById(R.id.top_section_text)).setText(analytics
                .getAppInstallsText());
        ((TextView) headerView.findViewById(R.id.top_section_value)).setText(String.valueOf
                (analytics.getAppInstalls()));

        ((TextView) headerView.findViewById(R.id.bake_analytics_usage_text)).setText(String.valueOf
                (analytics.getUsageText()));

        // The disclaimer view is only made visible when there is text; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(analytics.getDisclaimerText())) {
            headerView.findViewById(R.id.bake_analytics_disclaimer_text).setVisibility(View
                    .VISIBLE);
            ((TextView) headerView.findViewById(R.id.bake_analytics_disclaimer_text)).setText
                    (String.valueOf(analytics.getDisclaimerText()));
        }
        // When users and sessions are hidden, both the doublet container and its separator are
        // removed from the layout, so no empty gap is left.
        if (analytics.shouldShowUsersSessionsData()) {
            ((TextView) headerView.findViewById(R.id.doublet_1_text)).setText(analytics
                    .getUsersText());
            ((TextView) headerView.findViewById(R.id.doublet_1_value)).setText(String.valueOf
                    (analytics.getUsers()));

            ((TextView) headerView.findViewById(R.id.doublet_2_text)).setText(analytics
                    .getSessionsText());
            ((TextView) headerView.findViewById(R.id.doublet_2_value)).setText(String.valueOf
                    (analytics.getSessions()));
        } else {
            headerView.findViewById(R.id.doublet_main_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.bake_analytics_doublet_separator).setVisibility(View
                    .GONE);
        }

        // The date box is shown on every build, and its title shows the range currently loaded.
        headerView.findViewById(R.id.date_selection_box_container).setVisibility(View.VISIBLE);
        ((TextView) headerView.findViewById(R.id.date_selection_box_title)).setText(analytics
                .getFormattedDisplayDurationDate());
        headerView.findViewById(R.id.date_selection_box_container).setOnClickListener(this::onDateSelectionClicked);

        // The installs row gets a click listener and press styling only when date-wise installs
        // exist; otherwise taps on it do nothing.
        if (analytics.shouldShowAppInstallsDateWise()) {
            headerView.findViewById(R.id.top_section_arrow).setVisibility(View.VISIBLE);
            View appInstallsContainer = headerView.findViewById(R.id
                    .bake_analytics_app_installs_container);
            appInstallsContainer.setOnClickListener(v -> {
                onAppInstallsClicked(analytics, v);
            });

            // The touch listener receives dark grey and both top-section text views, so pressing
            // the row affects the value and its label together.
            appInstallsContainer.setOnTouchListener(new PressTextColorListener(ContextCompat
                    .getColor(getContext(),
                            R.color.dark_grey), (TextView) headerView.findViewById(R.id
                    .top_section_value), (TextView) headerView.findViewById(R.id.top_section_text)));
        }
        return headerView;
    }

    private void onDateSelectionClicked(View v) {
        showDateRangeDialog(retrofit);
    }

    private void onAppInstallsClicked(BakeAnalytics data, View v) {
        listener.onAppInstallsSelected(data);
    }

    @Override
    protected void showLoading() {
        // Each state hook checks both that the fragment is attached and that the root view has
        // been inflated, so calls made before onCreateView or after detach do nothing.
        if (isAdded() && rootView != null) {
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_analytics_list).setVisibility(View.GONE);
        }
    }

    @Override
    protected void showContent() {
        if (isAdded() && rootView != null) {
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_analytics_list).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showError() {
        if (isAdded() && rootView != null) {
            rootView.findViewById(R.id.bake_analytics_list).setVisibility(View.GONE);
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
            // The Retry listener is set again on every error, and a tap starts a full reload with
            // the same Retrofit.
            rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
            ((TextView) rootView.findViewById(R.id.empty_view_text))
                    .setText(AppUtils.isNetworkConnected(getActivity()) ? R.string
                            .error_try_again:R.string
                            .no_internet_message);
        }
    }

    private void onRetryClicked(View v) {
        loadAnalytics(retrofit);
    }

    /**
     * Package-private contract that the host activity must implement; onAppInstallsSelected
     * receives the analytics that the header was built from.
     */
    interface Listener {
        void onAppInstallsSelected(BakeAnalytics data);
    }
}
