/*
 * onCreate injects the response cache through a per-activity component, sets the page title and
 * calls loadRevenue. loadRevenue shows progress and runs RevenueFetchTask on the thread pool. The
 * task builds the request URL for the outlet and fetches RevenueDetails off the main thread.
 * onPostExecute hands the result to showRevenue, which either fills the info text and the list
 * through RevenueAdapter or shows a retry box. The retry text depends on connectivity, and tapping
 * the box runs the same load again.
 */
package com.application.zomatomerchant.profile.analytics;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Analytics;
import com.application.zomatomerchant.data.RevenueDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Estimated business of one outlet (res_id, 0 for all outlets): the revenue rows and the info text
 * the server sends for it. Opened from the analytics header and the "eb" deep link.
 */
public class RevenueDetailActivity extends PhiAppCompatActivityWithSimpleToolbar {

    ResponseCache dataFetcher;
    private ActivityComponent component;
    private int restaurantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = ActivityComponent.ComponentFactory.create(this);
        component.injectRevenueDetailActivity(this);
        setContentLayout(R.layout.revenue_detail_activity);

        restaurantId = getIntent().getIntExtra("res_id", 0);
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the page is labelled as all outlets.
        setToolbarTitle(title != null ? title : getString(R.string.all_outlets));
        findViewById(R.id.revenue_retry_container).setOnClickListener(v -> loadRevenue());
        loadRevenue();
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) return component;
        return super.getSystemService(name);
    }

    private void loadRevenue() {
        findViewById(R.id.revenue_progress_container).setVisibility(View.VISIBLE);
        // Hiding the retry box also stops a second tap from starting another load while one is
        // running.
        findViewById(R.id.revenue_retry_container).setVisibility(View.GONE);
        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new RevenueFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showRevenue(RevenueDetails details) {
        findViewById(R.id.revenue_progress_container).setVisibility(View.GONE);
        // Null details and an empty value list both end in the retry state. With no network the
        // text is the no-internet message, otherwise the generic error.
        if (details == null || details.getAnalyticValues().isEmpty()) {
            findViewById(R.id.revenue_retry_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.revenue_retry_text)).setText(
                    AppUtils.isNetworkConnected(this) ? R.string.error_try_again : R.string.no_internet_message);
            return;
        }
        ((TextView) findViewById(R.id.revenue_info_text)).setText(
                details.getInfo_text() == null ? "" : AppUtils.stripHtml(details.getInfo_text()));
        ((ListView) findViewById(R.id.revenue_list)).setAdapter(new RevenueAdapter(details));
    }

    private class RevenueAdapter extends ArrayAdapter<Analytics> {
        RevenueAdapter(RevenueDetails details) {
            super(RevenueDetailActivity.this, R.layout.analytics_snippet, details.getAnalyticValues());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every field is set again below, including the subtitle's
            // visibility, so nothing from an earlier row stays visible.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.analytics_snippet, parent, false);
            Analytics analytics = getItem(position);
            // The shared analytics_snippet layout has a date box and an arrow that these rows do
            // not use. INVISIBLE keeps the arrow's space, so the row layout stays aligned.
            view.findViewById(R.id.date_selection_box_container).setVisibility(View.GONE);
            view.findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
            ((TextView) view.findViewById(R.id.title_analytics)).setText(analytics.getTitle());
            ((TextView) view.findViewById(R.id.number_analytics)).setText(analytics.getValue());
            ((TextView) view.findViewById(R.id.icon_analytics)).setText(
                    analytics.getIconText() == null ? "" : AppUtils.stripHtml(analytics.getIconText()));
            TextView subtitle = (TextView) view.findViewById(R.id.subtitle_analytics);
            subtitle.setText(analytics.getSubString());
            subtitle.setVisibility(analytics.getSubString() == null ? View.GONE : View.VISIBLE);
            return view;
        }
    }

    private class RevenueFetchTask extends AsyncTask<Void, Void, RevenueDetails> {
        @Override
        protected RevenueDetails doInBackground(Void... voids) {
            // Example: restaurantId 0 gives baseUrl + path + "?res_id=0", followed by the app's
            // common query string.
            String url = AppUtils.baseUrl + MerchantRepository.PATH_REVENUE_DETAILS + "?res_id=" + restaurantId
                    + AppUtils.getQueryString(getApplicationContext());
            return (RevenueDetails) dataFetcher.requestHttp(url, "revenue", 86400);
        }

        @Override
        protected void onPostExecute(RevenueDetails details) {
            // The result can arrive after the activity has started finishing. Its views are then
            // left alone.
            if (!isFinishing()) {
                showRevenue(details);
            }
        }
    }
}
