/*
 * Shows a restaurant's page-view counts as a line chart over a chosen date range, with a daily,
 * weekly or monthly granularity switch. onCreate reads the range, date limits, title and
 * restaurant id from the launching Intent, builds the date part of the query, lays out the header
 * and starts a background fetch. Every later change of range or granularity follows the same
 * order: update the fields, rebuild the date query if the dates changed, refresh the header into a
 * loading state, then load again. The fetch task stores the response in the shared pageViews field
 * on a worker thread and reads it back on the UI thread to plot series and legends, or to show a
 * retry placeholder.
 */
package com.application.zomatomerchant.profile.analytics;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.databinding.LineGraphBinding;
import com.application.zomatomerchant.data.ChartData;
import com.application.zomatomerchant.data.ChartDetail;
import com.application.zomatomerchant.data.ExtraChartInfo;
import com.application.zomatomerchant.data.LegendKey;
import com.application.zomatomerchant.data.PageViews;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.utils.StringUtils;
import com.application.zomatomerchant.views.DateRangePickerDialog;
import com.application.zomatomerchant.views.graph.GraphContract;
import com.application.zomatomerchant.views.graph.GraphPoint;
import com.application.zomatomerchant.views.graph.GraphSeries;
import com.zomato.app.resources.AppResources;
import com.zomato.app.resources.HtmlTextUtils;
import com.zomato.ui.android.textviews.ZTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows graph of page views data on a daily/weekly/monthly basis fetched for
 * the selected restaurant
 */
public class PageViewsDetailActivity extends PhiAppCompatActivityWithSimpleToolbar implements Refreshable {
    /**
     * Performs the request in fetchPageViews. Nothing in this class assigns it, so it must already
     * be set when the first fetch starts at the end of onCreate, right after the component
     * injection.
     */
    ResponseCache dataFetcher;

    /**
     * Zero means no single restaurant. The header then shows the all-outlets text, and the request
     * sends res_id=0.
     */
    private int restaurantId;
    private ActivityComponent component;

    LineGraphBinding binding;
    /**
     * Root of the bound layout. Every view lookup in this class, including those made by the fetch
     * task, goes through it.
     */
    View rootView;
    /**
     * Written by the fetch task on a worker thread and read in onPostExecute on the UI thread. A
     * request that throws leaves whatever an earlier successful fetch stored here.
     */
    private PageViews pageViews;
    /**
     * Together with endDate, bounds the shown range. formatDate reads them for the header text,
     * buildDateQuery reads them for the request, and showDatePicker reads them for its initial
     * selection.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Holds the form "&start_date=yyyy-MM-dd&end_date=yyyy-MM-dd" and is appended as-is to the
     * request URL, so it must be built before the first fetch.
     */
    private String dateQuery;
    private boolean isLoaded = false;
    /**
     * Pixel width of the default display. All header spacing is derived from it: width/20,
     * width/40, width/80 and width/7. For example, 1080 px gives margins of 54, 27 and 13 and a
     * 154 px date bar height.
     */
    private int screenWidth;
    /**
     * Limits for the date picker, in dateFormatPattern form. An empty string means the Intent did
     * not supply the limit, and showDatePicker then uses its defaults.
     */
    private String minDate = "";
    private String maxDate = "";
    private String preselectedStartDate = "";
    private String preselectedEndDate = "";
    /**
     * Replaced in onCreate only by a non-blank title extra.
     */
    private String pageTitle = AppResources.getString(R.string.page_views);

    /**
     * Keys of the Intent extras read in onCreate.
     */
    private final String minDateKey = "min_date";
    private final String maxDateKey = "max_date";
    private final String preselectedStartKey = "preselected_start_date";
    private final String preselectedEndKey = "preselected_end_date";
    private final String actionBarTitleKey = "actionbar_title";
    private final String startDateKey = "start_date";
    private final String endDateKey = "end_date";
    /**
     * Shared by the request's date parameters and by the parsing of the min and max limits, so
     * both use the same textual form.
     */
    private final String dateFormatPattern = "yyyy-MM-dd";

    // The initial range value for the graph to be shown - daily/weekly/monthly
    // Default set to Daily
    private String timeRange = "DAILY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        component = ActivityComponent.ComponentFactory.create(this);
        component.injectPageViewsDetailActivity(this);

        // rootView must be taken from the binding before refreshHeader runs, because every lookup
        // depends on it.
        binding  = DataBindingUtil.setContentView(this, R.layout.graph_activity);
        rootView = binding.getRoot();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        Intent data = getIntent();

        // Both Calendar extras must be present to be used. If either is missing, the range falls
        // back to the last month ending now.
        if (data.getSerializableExtra(startDateKey) != null && data.getSerializableExtra(endDateKey) != null) {
            startDate = (Calendar) data.getSerializableExtra(startDateKey);
            endDate = (Calendar) data.getSerializableExtra(endDateKey);
        } else {
            endDate = Calendar.getInstance();
            startDate = Calendar.getInstance();
            startDate.add(Calendar.MONTH, - 1);
            startDate.setTime(startDate.getTime());
        }

        if (data.getStringExtra(preselectedStartKey) != null) {
            preselectedStartDate = data.getStringExtra(preselectedStartKey);
        }

        if (data.getStringExtra(preselectedEndKey) != null) {
            preselectedEndDate = data.getStringExtra(preselectedEndKey);
        }

        if (data.getStringExtra(minDateKey) != null) {
            minDate = data.getStringExtra(minDateKey);
        }

        if (data.getStringExtra(maxDateKey) != null) {
            maxDate = data.getStringExtra(maxDateKey);
        }

        // A blank or missing title keeps the default page-views string.
        String title = data.getStringExtra(actionBarTitleKey);
        if (!HtmlTextUtils.isBlank((CharSequence) title)) {
            pageTitle = title;
        }

        // Restaurant resolution order: the "res_id" extra; if that is 0 and the cache holds
        // exactly one restaurant, that restaurant's id; otherwise a non-zero "res_list" int extra;
        // else it stays 0.
        restaurantId = data.getIntExtra("res_id", 0);
        if (restaurantId == 0) {
            if (RestaurantCache.getRestaurants() != null && RestaurantCache.getRestaurants().size() == 1) {
                restaurantId = RestaurantCache.getRestaurants().get(0).getId();
            } else {
                if (data.getIntExtra("res_list", 0) != 0) {
                    restaurantId = data.getIntExtra("res_list", 0);
                }
            }
        }

        // Order matters. The fetch concatenates dateQuery, and refreshHeader switches on the
        // progress view that the fetch result later hides.
        buildDateQuery();
        setToolbarTitle(pageTitle);
        refreshHeader();
        loadPageViews();
    }

    @Override
    public Object getSystemService(String name) {
        // Returns the activity component when the requested name matches it, so code holding this
        // context can reach the component through getSystemService. Every other name goes to the
        // default lookup.
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) return component;
        return super.getSystemService(name);
    }

    /**
     * Formats the start or end date as per the option date unit used by
     * caller. Helps in adjusting the display of X axis label text or the
     * center date range display button
     *
     * @param start: START OR END
     * @param optionDateUnit: 							XVALUE UNIT "date" | "month" | "day"
     * @return A string containing a date with formatting in accordance with the
     * unit passed
     */
    private String formatDate(boolean start, String optionDateUnit) {
        // This default pattern is used for any unit other than "date", "month" or "day"; the
        // header passes "elseCase" to get it. It yields weekday, day, short month, a literal
        // apostrophe (written '') and a two-digit year, all in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM ''yy", Locale.getDefault());

        // The two branches differ only in which Calendar they format: start reads startDate, the
        // other reads endDate.
        if (start) {
            if (optionDateUnit.equals("date")) {
                format = new SimpleDateFormat("dd", Locale.getDefault());
                return format.format(startDate.getTime());
            } else if (optionDateUnit.equals("month")) {
                format = new SimpleDateFormat("MMM''yy\nEEE", Locale.getDefault());
                return format.format(startDate.getTime());
            } else if (optionDateUnit.equals("day")) {
                format = new SimpleDateFormat("EEE", Locale.getDefault());
                return format.format(startDate.getTime());
            } else {
                return format.format(startDate.getTime());
            }
        } else {
            if (optionDateUnit.equals("date")) {
                format = new SimpleDateFormat("dd", Locale.getDefault());
                return format.format(endDate.getTime());
            } else if (optionDateUnit.equals("month")) {
                format = new SimpleDateFormat("MMM''yy\nEEE", Locale.getDefault());
                return format.format(endDate.getTime());
            } else if (optionDateUnit.equals("day")) {
                format = new SimpleDateFormat("EEE", Locale.getDefault());
                return format.format(endDate.getTime());
            } else {
                return format.format(endDate.getTime());
            }
        }
    }

    private void buildDateQuery() {
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

            SimpleDateFormat requiredFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
            // Only requiredFormat feeds the query. If formatting throws, the catch below logs the
            // error and dateQuery keeps its previous value.
            dateQuery = "&start_date=" + requiredFormat.format(startDate.getTime());
            dateQuery += "&end_date=" + requiredFormat.format(endDate.getTime());

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Refreshes the header card with correct scaling information and the date
     * range button with the correct limits.
     */
    private void refreshHeader() {
        // Refresh the margin top for the header views to match with current screen dimens
        rootView.findViewById(R.id.graph_progress_container).setVisibility(View.VISIBLE);
        // Every call puts the screen into the loading state. This is why each path that re-fetches
        // calls it first; displayPageViews then hides the progress view when the result arrives.
        rootView.findViewById(R.id.graph_no_data_container).setVisibility(View.GONE);

        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.date_view_graph).getLayoutParams()).setMargins(0, (screenWidth/20), 0, 0);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.date_graph).getLayoutParams()).leftMargin = screenWidth/20;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.page_views_text).getLayoutParams()).setMargins(screenWidth/20, screenWidth/80, 0, 0);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.page_views_value).getLayoutParams()).setMargins(screenWidth/20, 0, 0, screenWidth/20);

        // The same view whose margins were set above now receives the title resolved in onCreate.
        ZTextView pageTitleView = (ZTextView) rootView.findViewById(R.id.page_views_text);
        pageTitleView.setText(pageTitle);

        // Padding on all four sides of the chart is width/20, matching the header margins.
        rootView.findViewById(R.id.cubiclinechart).setPadding(screenWidth/20, screenWidth/20, screenWidth/20, screenWidth/20);

        // Set header date in the format Thu 28 Jul '14 - Fri 29 Aug '14
        rootView.findViewById(R.id.date_view_graph).getLayoutParams().height = screenWidth/7;
        // The date bar is shown and given its click handler again on each refresh. Setting the
        // listener again simply replaces the earlier one.
        rootView.findViewById(R.id.date_view_graph).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.date_graph)).setText(formatDate(true, "elseCase") + " - " + formatDate(false, "elseCase"));
        rootView.findViewById(R.id.date_view_graph).setOnClickListener(this::onDateClicked);

        // Set defaults on toggle button texts as per selected range
        String s = "";

        // Any timeRange other than DAILY or WEEKLY shows the monthly label.
        if (timeRange.equals("DAILY")) {
            s = getResources().getString(R.string.daily);
        } else if (timeRange.equals("WEEKLY")) {
            s = getResources().getString(R.string.weekly);
        } else {
            s = getResources().getString(R.string.monthly);
        }

        ((TextView) rootView.findViewById(R.id.daily_monthly_text)).setText(s);

        //adjusting margins of icon and text for daily/weekly/monthly on different density devices
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.daily_monthly_icon).getLayoutParams()).setMargins((screenWidth/40), 0, (screenWidth/20), 0);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.header_subtitle).getLayoutParams()).setMargins(screenWidth/20, (screenWidth/40), screenWidth/20, 0);
        // The subtitle falls back to the all-outlets text when the id is 0 or the cache has no
        // restaurant for it.
        if (restaurantId != 0 && RestaurantCache.getRestaurantById(restaurantId) != null)
            ((TextView) rootView.findViewById(R.id.header_subtitle)).setText(RestaurantCache.getRestaurantById(restaurantId).getNameWithAddress());
        else
            ((TextView) rootView.findViewById(R.id.header_subtitle)).setText(getResources().getString(R.string.all_outlets));

        // Size the no-data placeholder and its retry button
        View failurePlaceholder = rootView.findViewById(R.id.graph_no_data_container);
        // The placeholder's text padding and its square retry button (width/7 on each side) follow
        // the same screen-width scale as the header.
        View failureText = failurePlaceholder.findViewById(R.id.graph_no_data_text);
        failureText.setPadding(screenWidth/20, 0, screenWidth/20, screenWidth/20);
        View retry = failurePlaceholder.findViewById(R.id.graph_no_data_retry_container);
        retry.getLayoutParams().height = screenWidth/7;
        retry.getLayoutParams().width = screenWidth/7;
        // Retry reuses the current timeRange and dateQuery, so it repeats the last request
        // unchanged.
        retry.setOnClickListener(this::onRetryClicked);

        // Listeners are rebound each refresh, so the toggle works after any range or granularity
        // change.
        bindToggleListeners();
    }

    private void onDateClicked (View v) {
        showDatePicker();
    }

    private void onRetryClicked (View v) {
        // Swaps the placeholder for the progress view itself rather than calling refreshHeader, so
        // the layout is left as it was. It then starts a task the same way loadPageViews does.
        rootView.findViewById(R.id.graph_no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.graph_progress_container).setVisibility(View.VISIBLE);
        new PageViewsFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void bindToggleListeners() {
        // The icon and the label share one listener, so tapping either opens the same menu.
        View.OnClickListener toggleTimeRangeListener = v -> showTimeRangeMenu(v);

        rootView.findViewById(R.id.daily_monthly_icon).setOnClickListener(toggleTimeRangeListener);
        rootView.findViewById(R.id.daily_monthly_text).setOnClickListener(toggleTimeRangeListener);
    }

    /**
     * Shows the pop-up menu for the time range selection
     *
     * @param view: 		VIEW
     */
    private void showTimeRangeMenu(View view) {
        PopupMenu menu = new PopupMenu(this, view);
        MenuInflater inflator = menu.getMenuInflater();
        inflator.inflate(R.menu.graph_timerange_menu_popup, menu.getMenu());
        // The menu's result flows to onTimeRangeSelected, which triggers the reload.
        menu.setOnMenuItemClickListener(this::onTimeRangeSelected);
        menu.show();
    }

    /**
     * Handles the different range selections and updates the view and the
     * graph accordingly
     *
     * @param item: 			MENUITEM
     * @return true if the item was handled
     */
    private boolean onTimeRangeSelected(MenuItem item) {
        // Each case stores the exact string sent as the type parameter and matched by
        // refreshHeader. Dates and dateQuery stay as they are, and only the granularity changes.
        switch (item.getItemId()) {
            case R.id.daily:
                timeRange = "DAILY";
                refreshHeader();
                loadPageViews();
                return true;

            case R.id.weekly:
                timeRange = "WEEKLY";
                refreshHeader();
                loadPageViews();
                return true;

            case R.id.monthly:
                timeRange = "MONTHLY";
                refreshHeader();
                loadPageViews();
                return true;
        }
        // Unknown item ids return false, so the click is not treated as handled.
        return false;
    }

    public void loadPageViews() {
        // Each call starts a new task on the shared thread pool. Nothing cancels a task already
        // running, so if several are in flight, their results are applied in the order they
        // complete.
        new PageViewsFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Overridden to close the activity with a slide right animation on the back key press
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so the custom transition applies to the closing
        // activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Invalidates the current options menu
     */
    @Override
    public void refresh() {
        // Only rebuilds the options menu; no data is fetched again.
        invalidateOptionsMenu();
    }

    /**
     * Shows the date picker for the selection of custom date ranges for the graph. The restrictions
     * of min days, max days are imposed and adjusted in the fields barring the custom date
     * selection
     **/
    public void showDatePicker() {
        DateRangePickerDialog datePicker = new DateRangePickerDialog(
            this,
            (sYear, sMonth, sDate, eYear, eMonth, eDate) -> {
                // The picker's callback is forwarded unchanged; validation of the chosen range
                // happens in onDateRangeSelected.
                onDateRangeSelected(sYear, sMonth, sDate, eYear, eMonth, eDate);
            }
        );

        // The picker opens with the currently shown range selected.
        datePicker.setStartDate(startDate.getTime());
        datePicker.setEndDate(endDate.getTime());

        // Zero stands for a missing or unusable limit in the checks below.
        long min = 0, max = 0;

        if (!HtmlTextUtils.isBlank((CharSequence) minDate)) {
            min = AppUtils.parseDate(minDate, dateFormatPattern);

        }
        // A parsed minimum that is 0 or equal to the current time falls back to
        // AppUtils.getMinDate().
        if (min > 0 && min != System.currentTimeMillis()) {
            datePicker.setMinDate(min);
        } else {
            datePicker.setMinDate(AppUtils.getMinDate());
        }

        if (!HtmlTextUtils.isBlank((CharSequence) maxDate)) {
            max = AppUtils.parseDate(maxDate, dateFormatPattern);

            if (max == 0) {
                // The fallback maximum is two days before now. 1000*60*60*24*2 = 172,800,000 still
                // fits in an int, so the product does not overflow before it is subtracted from
                // the long time.
                max = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 2;
            }
            datePicker.setMaxDate(max);
        } else {
            // With no max extra, the same two-days-ago cap applies.
            datePicker.setMaxDate(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 2);
        }

        datePicker.showDialog();
    }

    /**
     * Generates the new date query for the custom range and calls the refresh and load requests
     *
     * @param starthYear: 				START YEAR
     * @param startMonth:  				START MONTH
     * @param startDay: 				START DAY
     * @param endYear: 					END YEAR
     * @param endMonth: 				END MONTH
     * @param endDay: 				END DAY
     */
    private void onDateRangeSelected(int starthYear, int startMonth, int startDay,
                                     int endYear, int endMonth, int endDay) {

        // Calendar months are zero-based, and set leaves the hour, minute, second and millisecond
        // untouched. The comparison below is therefore between full instants, not just calendar
        // days.
        startDate.set(starthYear, startMonth, startDay);
        endDate.set(endYear, endMonth, endDay);

        // A valid range rebuilds the query before the header refresh and the load, because the
        // fetch reads dateQuery. An invalid range only shows the toast and makes no request.
        if (startDate.before(endDate) || startDate.equals(endDate)) {
            buildDateQuery();
            refreshHeader();
            loadPageViews();
        } else {
            // Start Date can't be after end date. Show a toast
            Toast.makeText(this, getResources().getString(R.string.dates_error), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Shows the legend if received in response JSON
     *
     * @param legendKeyList: 				LEGENDKEYLIST
     */
    private void showLegends(List<LegendKey> legendKeyList) {
        // A new adapter replaces any legend list set by an earlier response.
        ListView legendListView = findViewById(R.id.legends_listview);
        LegendAdapter legendAdapter = new LegendAdapter(this, legendKeyList);
        legendListView.setAdapter(legendAdapter);
    }

    /**
     * Represents the asynchronous API call for Fetching Page Views
     */
    private class PageViewsFetchTask extends AsyncTask<Object, Void, Void>  {
        /**
         * An inner class that reads restaurantId, timeRange and dateQuery and writes pageViews on
         * the activity; the task's parameters are ignored.
         */
        @Override
        protected Void doInBackground(Object... voids) {
            return fetchPageViews(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so it can update views directly.
            displayPageViews(aVoid);
        }

        protected Void fetchPageViews(Object... voids) {
            try {
                // Built from the base URL, the endpoint with res_id, entity_type and
                // type=timeRange, then dateQuery, then the shared query string from AppUtils.
                String url = AppUtils.baseUrl + "getpageviews.json?res_id=" + restaurantId + "&entity_type=RESTAURANT&&type=" + timeRange + dateQuery + AppUtils.getQueryString(getApplicationContext());
                pageViews = (PageViews) dataFetcher.requestHttp(url, "pageviews", 86400);
            } catch (Exception e) {
                // The exception is only logged, and pageViews is left unchanged for
                // displayPageViews.
                AppUtils.logException(e);
            }
            return null;
        }

        protected void displayPageViews(Void aVoid) {
            // A null response hides the progress view and shows the no-data placeholder with its
            // retry button.
            if (pageViews != null) {
                rootView.findViewById(R.id.graph_progress_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.graph_no_data_container).setVisibility(View.GONE);

                // Response flags decide whether the granularity toggle and the help icon are
                // visible.
                setTimeFilterVisible(pageViews.showTimeFilter());
                setHelpIconVisible(pageViews.showUniqueView());

                buildChart();

                // Legends are set only when the response has at least one key; otherwise any
                // earlier legend list stays.
                if (pageViews.getLegendKeyList() != null && pageViews.getLegendKeyList().size() > 0) {
                    showLegends(pageViews.getLegendKeyList());
                }

                // Show the total page views
                ((TextView) rootView.findViewById(R.id.page_views_value)).setText(String.valueOf(pageViews.getTotalPageViews()));
            } else {
                rootView.findViewById(R.id.graph_progress_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.graph_no_data_container).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows or hides the help icon according to the response flag.
         */
        private void setHelpIconVisible(boolean show) {
            rootView.findViewById(R.id.help_icon).setVisibility(show ? View.VISIBLE : View.GONE);
        }

        private void setTimeFilterVisible(boolean show) {
            IconView dailyMonthlyIcon = (IconView) rootView.findViewById(R.id.daily_monthly_icon);
            ZTextView dailyMonthlyText = (ZTextView) rootView.findViewById(R.id.daily_monthly_text);
            // The icon and the text always share the same visibility.
            int visible = show ? View.VISIBLE : View.GONE;

            dailyMonthlyIcon.setVisibility(visible);
            dailyMonthlyText.setVisibility(visible);
        }

        /**
         * Plots the chart using the page views data
         */
        private void buildChart() {
            // Four parallel lists with one entry per usable series. plotAll relies on them having
            // the same order and length.
            List<GraphSeries> graphSeries = new ArrayList<GraphSeries>();
            List<Integer> color = new ArrayList<Integer>();
            List<Integer> shadeColor = new ArrayList<Integer>();
            List<Boolean> isAreaGraph = new ArrayList<Boolean>();

            try {
                GraphContract cubicLineChartView = (GraphContract) ButterKnife.findById(PageViewsDetailActivity.this, R.id.cubiclinechart);
                ZTextView legendview = (ZTextView) findViewById(R.id.chart_nocontent_text);
                ChartDetail chartdetail;
                ExtraChartInfo currChartInfo;

                // A missing or empty series list hides the chart and shows the no-content text
                // instead.
                if (pageViews.getChartDetailArrayList() == null || pageViews.getChartDetailArrayList().size() < 1) {
                    //chart not received ,display no data available
                    cubicLineChartView.setChartVisible(false);
                    legendview.setVisibility(View.VISIBLE);
                    return;
                } else {
                    for (int j = 0; j < pageViews.getChartDetailArrayList().size(); j++) {
                        chartdetail = pageViews.getChartDetailArrayList().get(j);
                        currChartInfo = chartdetail.getExtraChartInfo();
                        // Series without extra chart info are skipped and add nothing to any of
                        // the four lists.
                        if (chartdetail != null && currChartInfo != null) {
                            ArrayList<String> labelsArray = new ArrayList<String>();
                            ArrayList<String> yAxisPoints = new ArrayList<String>();
                            ArrayList<String> yAxisDisplayPoints = new ArrayList<String>();
                            List<Integer> index = new ArrayList<>();
                            // Each data point supplies an x label, a y value as a string, a plot
                            // index and a display value.
                            for (int i = 0; i < chartdetail.getChartDataArrayList().size(); i++) {
                                ChartData data = chartdetail.getChartDataArrayList().get(i);
                                labelsArray.add(data.getxValues());
                                yAxisPoints.add(data.getyValues());
                                index.add(data.getIndex());
                                yAxisDisplayPoints.add(data.getDisplayValues());
                            }

                            List<GraphPoint> pointsList = com.google.common.collect.Lists.newArrayListWithCapacity(yAxisPoints.size());
                            int i = 0;
                            for (String yAxisPoint : yAxisPoints) {
                                // Each y string is parsed as a float and truncated toward zero, so
                                // "12.9" is plotted as 12. A non-numeric string throws, is logged
                                // by the catch below and ends plotting of the remaining series.
                                // Every point in a series gets the same tooltip colour and text.
                                pointsList.add(new GraphPoint(index.get(i++), (int) Float.parseFloat(yAxisPoint), currChartInfo.getTooltipColor(), currChartInfo.getTooltipText()));
                            }

                            graphSeries.add(new GraphSeries(labelsArray, pointsList));

                            // A blank stroke colour is replaced before parsing. If parsing then
                            // gives 0, the series is drawn in Color.BLACK.
                            if (HtmlTextUtils.isBlank((CharSequence) currChartInfo.getStrokeColor()))
                                currChartInfo.setStrokeColor(AppResources.getString(R.color.black));

                            int colorInt = AppUtils.parseColor(currChartInfo.getStrokeColor());
                            if (colorInt == 0)
                                colorInt = Color.BLACK;
                            color.add(colorInt);

                            isAreaGraph.add(currChartInfo.isAreaGraph());

                            // A blank shade colour inherits the stroke colour, so the area fill
                            // matches the line unless the response says otherwise.
                            if (StringUtils.isBlank(currChartInfo.getShadeColor())) {
                                currChartInfo.setShadeColor(currChartInfo.getStrokeColor());
                            }

                            int shaderColorInt = AppUtils.parseColor(currChartInfo.getShadeColor());
                            if (shaderColorInt == 0)
                                shaderColorInt = R.color.color_transparent;

                            shadeColor.add(shaderColorInt);
                        }

                        // These calls sit inside the loop, so the chart is reinitialised and
                        // replotted after each series with the lists built so far. The last pass
                        // draws every usable series.
                        legendview.setVisibility(View.GONE);
                        cubicLineChartView.setChartVisible(true);
                        cubicLineChartView.initChart();
                        cubicLineChartView.plotAll(graphSeries, color, shadeColor, isAreaGraph, pageViews.showUniqueView());
                    }
                }
            } catch (Exception e) {
                // Any failure while plotting is only logged; the progress view was already hidden
                // by displayPageViews.
                AppUtils.logException(e);
            }
        }
    }
}
