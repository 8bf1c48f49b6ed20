/*
 * Shows a restaurant owner's analytics: a header with revenue figures and the outlet's name, then
 * a list whose first row is a date-range selector and whose other rows are per-metric entries. A
 * load starts in updateRestaurant or reloadAnalytics, which run FetchAnalyticsTask off the main
 * thread to fetch the response through cacheLoader into analyticsData. When the task completes, it
 * resets startDate and endDate from that response, and populateViews fills the header and the
 * list. Choosing a range rewrites startDate and endDate, setupLayout turns them into the dateQuery
 * string, and a forced updateRestaurant reloads with it. Metric rows, the revenue block and
 * incoming deep links open page-view, calls and revenue detail screens. The fragment registers
 * with MerchantApp so restaurant changes arrive through setResults, and it unregisters in
 * onDestroy.
 */
package com.application.zomatomerchant.profile.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Analytics;
import com.application.zomatomerchant.data.AnalyticsCollection;
import com.application.zomatomerchant.data.AnalyticsInfo;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.calls.CallsActivity;
import com.application.zomatomerchant.utils.StringUtils;
import com.application.zomatomerchant.views.DateRangePickerDialog;
import com.zomato.app.resources.HtmlTextUtils;
import com.zomato.ui.android.textviews.ZTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Fragment class for showing analytics to Restaurants Owner */
public class AnalyticsFragment extends androidx.fragment.app.Fragment
        implements ResultsListener, DeepLinkHandler {
    private final long defaultColor = -1702967296L;
    /**
     * Read only when building the res_list extra for the page-views screen.
     */
    private ArrayList<Restaurant> restaurants;
    private View rootView;
    /**
     * Source of the analytics response; it is package-private so AnalyticsFieldSetter can assign
     * it, and it must be set before FetchAnalyticsTask runs.
     */
    ResponseCache cacheLoader;
    /**
     * startDate and endDate stay null until selectDateRange first runs after a completed load;
     * until then buildDateQuery yields an empty query.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Display width in pixels, the base for the paddings, margins and heights set in code; e.g.
     * 1080 gives 54 for screenWidth / 20.
     */
    private int screenWidth;
    /**
     * Host activity, package-private so AnalyticsFieldSetter can set it; onActivityCreated
     * dereferences it right after injection, so it must be non-null by then.
     */
    Activity activity;
    /**
     * Outlet whose analytics are shown; while it is null, requests and detail screens use res_id
     * 0.
     */
    private Restaurant restaurant = null;
    private View headerView;
    private LayoutInflater inflater;
    private AnalyticsCollection analyticsData;
    /**
     * Non-null while a load is pending; each new load cancels the old task first, and applyResult
     * clears the field.
     */
    private FetchAnalyticsTask fetchTask = null;
    /**
     * Set in onDestroy so a load finishing afterwards leaves the views alone.
     */
    private boolean destroyed = false;
    /**
     * Pattern shared by the server's date strings and the start_date/end_date query values.
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Suffix appended to the request URL, rebuilt by buildDateQuery on every setupLayout.
     */
    private String dateQuery;
    /**
     * Metric keys whose rows open the page-views detail screen.
     */
    private String pageViewsKey = "PAGEVIEWS";
    private String uniqueVisitorsKey = "UNIQUE_VISITORS";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept for inflating headerView later in onActivityCreated.
        this.inflater = inflater;
        // Inflated without a parent, so the root's layout_ attributes from XML are not applied.
        rootView = inflater
                .inflate(R.layout.analytics_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs first because the code below relies on activity, and later cacheLoader, already
        // being set.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectAnalyticsMembers(this);
        Bundle args = getArguments();
        // Without the argument restaurant stays null and the request uses res_id 0.
        if (args != null && args.containsKey("restaurant")) {
            restaurant = (Restaurant) args.getSerializable("restaurant");
        }
        screenWidth = activity.getWindowManager()
                .getDefaultDisplay().getWidth();
        headerView = inflater.inflate(R.layout.analytics_header, null);
        // Here no range exists yet, so setupLayout's buildDateQuery sets dateQuery to an empty
        // string; updateRestaurant then repeats setupLayout and starts the first load, forced so
        // it happens even with a null restaurant.
        setupLayout();
        updateRestaurant(restaurant, true);
        // Paired with unregisterListener in onDestroy; restaurant changes then arrive through
        // setResults.
        MerchantApp.registerListener(this);
    }

    public AnalyticsFragment() {
    }

    @Override
    public void handleUri(Uri uri) {
        // applyResult calls this with the intent's data after every completed load, so the revenue
        // screen opens again on each reload while the activity's intent still carries that Uri.
        if (DeepLinkUris.EVENT_BOOKING.equals(uri)) {
            openRevenueDetail();
        } else if (DeepLinkUris.PAGE_VIEWS.equals(uri)) {
        }
    }

    @Override
    public boolean isSupportedUri(Uri uri) {
        // Accepts the base analytics Uri as well as the two sub-screen Uris checked in handleUri.
        return DeepLinkUris.ANALYTICS.equals(uri) ||
                DeepLinkUris.EVENT_BOOKING.equals(uri) ||
                DeepLinkUris.PAGE_VIEWS.equals(uri);
    }

    /** Sets the start and end dates for the given range option */
    private void selectDateRange(String option) {
        // Both start at the current moment and each option then shifts them; an unrecognised
        // option leaves both at now. Time of day is carried along but only the date part is ever
        // formatted.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        // default derives the range from the last response through initStartDate and initEndDate,
        // so it must run after analyticsData is loaded, as applyResult does.
        if (option.equals("default")) {
            initStartDate();
            initEndDate();
        } else if (option.equals("yesterday")) {
            // Both move back one day, giving a one-day range for yesterday.
            startDate.add(Calendar.DAY_OF_YEAR, -1);
            endDate.add(Calendar.DAY_OF_YEAR, -1);
        } else if (option.equals("week")) {
            // The start moves back a week, then its DAY_OF_WEEK is set to that field's actual
            // minimum, resolved in a week that starts on Saturday. The end is recomputed as six
            // days later, so the range spans seven calendar days inclusive.
            startDate.add(Calendar.WEEK_OF_YEAR, -1);
            endDate.add(Calendar.WEEK_OF_YEAR, -1);
            startDate.setFirstDayOfWeek(Calendar.SATURDAY);
            startDate.set(Calendar.DAY_OF_WEEK, startDate
                    .getActualMinimum(Calendar.DAY_OF_WEEK));
            // Counted from the start itself, so a week spanning New Year ends in the new year.
            endDate.setTime(startDate.getTime());
            endDate.add(Calendar.DAY_OF_YEAR, 6);
        } else if (option.equals("month")) {
            // Both move back a month; the start becomes the 1st and the end the last day of that
            // month, so the range is the whole previous month, whatever its length.
            startDate.add(Calendar.MONTH, -1);
            endDate.add(Calendar.MONTH, -1);
            startDate.set(Calendar.DAY_OF_MONTH, 1);
            endDate.set(Calendar.DAY_OF_MONTH, endDate
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * With no response or no info block, the start is 32 days back. Otherwise it is the
     * preselected start date, or it stays at now when that value is blank or cannot be parsed.
     */
    private void initStartDate() {
        if (analyticsData == null ||
                analyticsData.getAnalyticsInfo() == null) {
            startDate.add(Calendar.DAY_OF_YEAR, -32);
        } else {
            Date sDate = new Date();
            String preSelectedStartDate =
                    analyticsData.getAnalyticsInfo().getPreSelectedStartDate();
            if (!StringUtils.isBlank(preSelectedStartDate)) {
                // parseDate returns null on bad input, and the check below then keeps the current
                // start.
                sDate = parseDate(preSelectedStartDate, dateFormat);
            }
            if (sDate != null) {
                startDate.setTime(sDate);
            }
        }
    }

    /**
     * Mirrors initStartDate: with no info block the end is two days back from now; otherwise it is
     * the preselected end date, or now when that value is blank or cannot be parsed.
     */
    private void initEndDate() {
        if (analyticsData != null && analyticsData.getAnalyticsInfo() != null) {
            String preSelectedEndDate = analyticsData.getAnalyticsInfo().getPreSelectedEndDate();
            Date eDate = new Date();
            if (!StringUtils.isBlank(preSelectedEndDate)) {
                eDate = parseDate(preSelectedEndDate, dateFormat);
            }
            if (eDate != null) {
                endDate.setTime(eDate);
            }
        } else {
            endDate.add(Calendar.DAY_OF_YEAR, -2); // Default maxDate
        }
    }

    /** Parse the given date with the given format; null if it cannot be parsed */
    private Date parseDate(String stringDate, String format) {
        // A new SimpleDateFormat with the default locale is made per call; a ParseException is
        // logged and yields null instead of propagating.
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(stringDate);
        } catch (ParseException e) {
            AppUtils.logException(e);
        }
        return date;
    }

    /** Format the startDate and endDate according to predefined format */
    private String formatDate(boolean option) {
        // true formats startDate and false formats endDate; the doubled quote is
        // SimpleDateFormat's escape for a literal apostrophe, so the two-digit year appears after
        // an apostrophe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM ''yy",
                Locale.getDefault());
        String dateConcated;
        if (option) {
            dateConcated = dateFormat.format(startDate.getTime());
        } else {
            dateConcated = dateFormat.format(endDate.getTime());
        }
        return dateConcated;
    }

    /** Build the query to be passed according to the date selected */
    private void buildDateQuery() {
        // The result starts with & so it can follow entity_type directly in the request URL; with
        // either date missing it is empty and the request carries no dates.
        try {
            if (startDate != null && endDate != null) {
                SimpleDateFormat dateFormatFinal =
                        new SimpleDateFormat(dateFormat, Locale.getDefault());
                dateQuery = "&start_date=";
                dateQuery += dateFormatFinal.format(startDate.getTime());
                dateQuery += "&end_date=";
                dateQuery += dateFormatFinal.format(endDate.getTime());
            } else {
                dateQuery = "";
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /** Method to set the layout of the screen */
    private void setupLayout() {
        // Every call first shows the progress view and hides both the content and the no-data
        // view; populateViews later swaps them back.
        rootView.findViewById(R.id.analytics_progress_container)
                .setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.analytics_view_container)
                .setVisibility(View.GONE);
        rootView.findViewById(R.id.analytics_no_data_container)
                .setVisibility(View.GONE);
        View headerTitle = headerView.findViewById(R.id.doublet_title_container);
        // Spacing scales with screen width: at 1080 px, screenWidth / 20 is 54, screenWidth / 80
        // is 13 after integer division, and screenWidth * 3 / 40 is 81.
        headerTitle.setPadding(screenWidth / 20,
                screenWidth / 20, screenWidth / 20, 0);
        View headerContent = headerView.findViewById(R.id.doublet_main_container);
        headerContent.setPadding(screenWidth
                        / 20, screenWidth / 20,
                screenWidth / 20, screenWidth / 20);
        LinearLayout.LayoutParams doublet1Params =
                (LinearLayout.LayoutParams) headerView.findViewById(R.id.doublet_1_value)
                .getLayoutParams();
        doublet1Params.topMargin = screenWidth / 80;
        LinearLayout.LayoutParams doublet2Params =
                (LinearLayout.LayoutParams) headerView.findViewById(R.id.doublet_2_value)
                .getLayoutParams();
        doublet2Params.topMargin = screenWidth / 80;
        LinearLayout.LayoutParams estimatedBusinessParams =
                (LinearLayout.LayoutParams) headerView
                .findViewById(R.id.estimated_business_container).getLayoutParams();
        estimatedBusinessParams.topMargin = screenWidth * 3 / 40;
        View noDataContainer = rootView.findViewById(R.id.analytics_no_data_container);
        View noDataText =  noDataContainer.findViewById(R.id.analytics_no_data_text);
        noDataText.setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
        View retryContainer = noDataContainer.findViewById(R.id.analytics_no_data_retry_container);
        // The retry target is a square one seventh of the width, e.g. 154 px at 1080.
        retryContainer.getLayoutParams().height = screenWidth / 7;
        retryContainer.getLayoutParams().width = screenWidth / 7;
        // Retry reloads without calling setupLayout, so dateQuery is not rebuilt and the last
        // requested range is fetched again.
        retryContainer.setOnClickListener(v -> reloadAnalytics(v));
        // Runs on every call, so the header shows the current restaurant before its data arrives.
        // buildDateQuery here is what turns a newly chosen range into the query the next load
        // uses.
        bindRestaurantInfo();
        buildDateQuery();
    }

    /** Method to reload the analytics on "Retry" */
    private void reloadAnalytics(View v) {
        rootView.findViewById(R.id.analytics_no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.analytics_progress_container)
                .setVisibility(View.VISIBLE);
        // Cancelling with interruption stops a load in flight, and its applyResult then returns on
        // isCancelled, so only the newest task updates the views.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = new FetchAnalyticsTask();
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Only restaurant and makeDefaultRestaurant are used; the latter becomes the force flag.
     */
    @Override
    public void setResults(
            Restaurant restaurant, boolean isPendingOrder, boolean show,
            boolean makeDefaultRestaurant
    ) {
        updateRestaurant(restaurant, makeDefaultRestaurant);
    }

    /** Update the restaurant Analytics according to the preferred restaurant */
    private void updateRestaurant(Restaurant restaurant, boolean forceUpdate) {
        // Without force, the reload is skipped when both restaurants are null or the same outlet
        // arrives again. Example with current A, new A and force false: both clauses are true, so
        // it returns. With current A and new B, equals fails and the reload proceeds; a change
        // from null to an outlet or from an outlet to null also reloads.
        if ((this.restaurant != null || restaurant == null)
                && ((this.restaurant == null || this.restaurant.equals(restaurant)) && !forceUpdate))
            return;
        // Assigned before setupLayout so bindRestaurantInfo shows the new outlet.
        this.restaurant = restaurant;
        setupLayout();
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = new FetchAnalyticsTask();
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Loads the analytics data in the background */
    private class FetchAnalyticsTask extends AsyncTask<Object, Void, Void> {
        /**
         * Runs on a pool thread. res_id falls back to 0 without a restaurant, dateQuery (possibly
         * empty) adds the range, and the shared query string follows.
         */
        protected Void loadAnalytics(Object... params) {
            try {
                String url = AppUtils.baseUrl + "getanalytics.json" + "?res_id="
                        + (restaurant == null ? 0 : restaurant.getResId())
                        + "&entity_type=RESTAURANT" + dateQuery
                        + AppUtils.getQueryString(activity.getApplicationContext());
                // The cast applies before the division, but 86,400,000 fits in an int, so the last
                // argument is 86,400, one day in seconds. If anything throws, it is logged and
                // analyticsData keeps its previous value.
                analyticsData = (AnalyticsCollection) cacheLoader
                        .loadCached(url, "analytics", (int) DateUtils.DAY_IN_MILLIS / 1000);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return null;
        }

        protected void applyResult(Void v) {
            // Returns when the fragment is detached, the task was cancelled or onDestroy has
            // already run, so nothing touches views that may no longer be usable.
            if (!isAdded() || isCancelled() || destroyed) {
                return;
            }
            // Cleared so the next load does not cancel a task that has already finished.
            fetchTask = null;
            // Dates are reset from the fresh response before populateViews, because the date row
            // formats startDate and endDate and the pickers read them.
            selectDateRange("default");
            populateViews();
            // The deep link is replayed only when hosted by AnalyticsActivity with a data Uri, and
            // only after the data exists, so openRevenueDetail can read revenue titles.
            if (activity.getIntent() != null &&
                    activity instanceof AnalyticsActivity &&
                    activity.getIntent() !=null &&
                    activity.getIntent().getData() != null) {
                handleUri(activity.getIntent().getData());
            }
        }

        @Override
        protected Void doInBackground(Object... params) {
            return loadAnalytics(params);
        }

        @Override
        protected void onPostExecute(Void v) {
            applyResult(v);
        }
    }

    public void showDateOptionsDialog() {
        // The option order must match the indices in onDateOptionSelected: 0 yesterday, 1 last
        // week, 2 last month, 3 custom.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] options = new String[]{getString(R.string.yesterday),
                getString(R.string.last_week), getString(R.string.last_month),
                getString(R.string.Custom)};
        builder.setTitle(R.string.Select_dates).setItems(options, (dialog, which) -> onDateOptionSelected(dialog, which));
        builder.create().show();
    }

    /**
     * Presets set the dates, rebuild dateQuery through setupLayout, then force a reload, whose own
     * setupLayout repeats that work. The custom entry dismisses the list before opening the range
     * picker, and any other index does nothing.
     */
    private void onDateOptionSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                selectDateRange("yesterday");
                setupLayout();
                updateRestaurant(restaurant, true);
                break;
            case 1:
                selectDateRange("week");
                setupLayout();
                updateRestaurant(restaurant, true);
                break;
            case 2:
                selectDateRange("month");
                setupLayout();
                updateRestaurant(restaurant, true);
                break;
            case 3:
                dialog.dismiss();
                showCustomDatePicker();
                break;
        }
    }

    public void showCustomDatePicker() {
        // Needs startDate and endDate to be non-null; on the path through the date row this holds,
        // because that row exists only after a completed load has set them.
        DateRangePickerDialog datePicker =
                new DateRangePickerDialog(activity,
                        (startYear, startMonth, startDay,
                                endYear, endMonth, endDay) ->
                                onCustomDatesSelected(startYear, startMonth, startDay,
                                        endYear, endMonth, endDay)
                );
        datePicker.setStartDate(startDate.getTime());
        datePicker.setEndDate(endDate.getTime());
        // Limits are passed only when the response has an info block; otherwise no min or max is
        // set here.
        if (analyticsData != null && analyticsData.getAnalyticsInfo() != null) {
            long maxDate;
            String maxEndDate = analyticsData.getAnalyticsInfo().getMaxEndDate();
            if (!HtmlTextUtils.isBlank(maxEndDate)) {
                maxDate = AppUtils.parseDate(maxEndDate, dateFormat);
                // A zero from AppUtils.parseDate is treated as a failed parse and, like a blank
                // value, falls back to two days before now, the same offset initEndDate uses.
                if (maxDate == 0) {
                    maxDate = System.currentTimeMillis() - (DateUtils.DAY_IN_MILLIS * 2);
                }
            } else {
                maxDate = System.currentTimeMillis() - (DateUtils.DAY_IN_MILLIS * 2);
            }
            datePicker.setMaxDate(maxDate);

            String minStartDate = analyticsData.getAnalyticsInfo()
                    .getMinStartDate();
            // A minimum is set only for a non-blank value, and a zero parse result falls back to
            // AppUtils.getMinDate().
            if (!HtmlTextUtils.isBlank(minStartDate)) {
                long minStartDateLong =
                        AppUtils.parseDate(minStartDate, dateFormat);
                long minDate = minStartDateLong;
                if (minStartDateLong == 0) {
                    minDate = AppUtils.getMinDate();
                }
                datePicker.setMinDate(minDate);
            }
        }
        datePicker.showDialog();
    }

    private void onCustomDatesSelected(
            int startYear, int startMonth, int startDay,
            int endYear, int endMonth, int endDay
    ) {
        // Calendar.set(year, month, day) keeps the existing time-of-day fields. The values are
        // stored before the check, so a rejected pair remains in startDate and endDate until the
        // next completed load resets them.
        startDate.set(startYear, startMonth, startDay);
        endDate.set(endYear, endMonth, endDay);
        // A start equal to the end is accepted as a one-day range; otherwise a toast reports the
        // error and no load starts.
        if (startDate.before(endDate) || startDate.equals(endDate)) {
            setupLayout();
            updateRestaurant(restaurant, true);
        } else {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.dates_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    /** Class for handling the UI */
    private class AnalyticsAdapter extends ArrayAdapter<Object> {

        /**
         * Rows come from analyticsData rather than the ArrayAdapter's own list, which is why
         * getCount and getItem are overridden.
         */
        public AnalyticsAdapter(
                Context context, int resource
        ) {
            super(context, resource);
        }

        @Override
        public Object getItem(int position) {
            return getAnalyticsAt(position);
        }

        @Override
        public int getCount() {
            // One extra slot holds the date row at position 0, so 3 metrics give a count of 4;
            // with no data the count is 0.
            int size = 0;
            if (analyticsData != null &&
                    analyticsData.getAnalytics() != null
                    && !analyticsData.getAnalytics().isEmpty()) {
                size = analyticsData.getAnalytics().size() + 1;
            }
            return size;
        }

        public Analytics getAnalyticsAt(int i) {
            // Shifts past the date row: position 1 maps to index 0 and position 3 to index 2.
            return analyticsData.getAnalytics().get(i - 1);
        }

        @Override
        public View getView(
                int position, View convertView, ViewGroup parent
        ) {
            View v = convertView;
            // A recycled view is reused only if it has the snippet title; new views get their
            // width-based margins once, when inflated.
            if (v == null || v.findViewById(R.id.title_analytics) == null) {
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.analytics_snippet, null);
                // The top separator starts hidden, and the date row turns it on.
                v.findViewById(R.id.analytics_separator_top).setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)
                        v.findViewById(R.id.icon_analytics)
                .getLayoutParams()).setMargins(
                        screenWidth / 20, 0, screenWidth / 40, 0);
                ((LinearLayout.LayoutParams)v.findViewById(R.id.right_arrow)
                        .getLayoutParams())
                        .setMargins(screenWidth / 40, 0, screenWidth / 20, 0);
                ((RelativeLayout.LayoutParams)
                        v.findViewById(R.id.text_layout_analytics)
                        .getLayoutParams())
                        .setMargins(0, screenWidth / 40, 0, screenWidth / 40);
                ((LinearLayout.LayoutParams)v
                        .findViewById(R.id.date_selection_box_title)
                        .getLayoutParams())
                        .setMargins(screenWidth / 20, 0, screenWidth / 40, 0);
            }
            // Each view holds both the metric snippet and the date box. Each branch sets both
            // visibilities and replaces the click listener, since a recycled view may come from
            // the other row kind.
            if (getViewType(position) < 2) {
                v.findViewById(R.id.analytics_snippet_root).setMinimumHeight(screenWidth / 7);
                Analytics analytic = getAnalyticsAt(position);
                v.findViewById(R.id.date_selection_box_container)
                        .setVisibility(View.GONE);
                v.findViewById(R.id.analytics_snippet_root)
                        .setVisibility(View.VISIBLE);
                // Page-view and unique-visitor metrics open the detail screen and CALLS opens the
                // calls screen. Other keys are not clickable, and their arrow is INVISIBLE so the
                // layout keeps its space.
                if (analytic.getKey().equals(pageViewsKey) ||
                        analytic.getKey().equals(uniqueVisitorsKey)) {
                    v.findViewById(R.id.analytics_snippet_root)
                            .setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.whitebuttoncustomback));
                    v.setOnClickListener(vv -> openAnalytics(analytic, vv));
                    v.findViewById(R.id.right_arrow)
                            .setVisibility(View.VISIBLE);
                } else if (analytic.getKey().equals("CALLS")) {
                    v.findViewById(R.id.analytics_snippet_root)
                            .setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.whitebuttoncustomback));
                    v.setOnClickListener(vv -> openCalls(vv));
                    v.findViewById(R.id.right_arrow)
                            .setVisibility(View.VISIBLE);
                } else {
                    // Clearing the listener matters for recycled views that were clickable before.
                    v.setOnClickListener(null);
                    v.findViewById(R.id.right_arrow)
                            .setVisibility(View.INVISIBLE);
                }
                // Below, the value colour is the server string with every 0x removed, passed to
                // Color.parseColor, which throws IllegalArgumentException for anything but a
                // #-prefixed hex or a known colour name.
                v.findViewById(R.id.analytics_snippet_root).setMinimumHeight(screenWidth / 7);
                ((TextView) v.findViewById(R.id.icon_analytics)).setText(
                        AppUtils.stripHtml(analytic.getIconText()));
                ((TextView) v.findViewById(R.id.title_analytics))
                        .setText(analytic.getTitle());
                ((TextView) v.findViewById(R.id.number_analytics))
                        .setText(analytic.getValue());
                ((TextView) v.findViewById(R.id.number_analytics)).setTextColor(
                        Color.parseColor(analytic.getColor().replace("0x", "")));
                // Only the first metric row shows the tab_to_view subtitle; other rows hide it so
                // recycled views do not keep it.
                if (position == 1) {
                    ((TextView) v.findViewById(R.id.subtitle_analytics))
                            .setText(activity.getResources()
                                    .getString(R.string.tab_to_view));
                    v.findViewById(R.id.subtitle_analytics)
                            .setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.subtitle_analytics).setVisibility(View.GONE);
                }
                if (position == 0) {
                    v.findViewById(R.id.analytics_separator_top).setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) v
                            .findViewById(R.id.analytics_separator_top)
                            .getLayoutParams()).height = screenWidth * 3 / 40;
                }
            } else if (getViewType(position) == 2) {
                // The date row is a tappable box showing the range as start - end in formatDate's
                // pattern, with the snippet part hidden.
                v.findViewById(R.id.date_selection_box_container)
                        .setMinimumHeight(screenWidth / 7);
                v.findViewById(R.id.date_selection_box_container)
                        .setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.whitebuttoncustomback));
                v.findViewById(R.id.analytics_separator_top).setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams)v.findViewById(R.id.date_selection_box_down_arrow)
                        .getLayoutParams()).rightMargin = screenWidth / 20;
                ((LinearLayout.LayoutParams)v
                        .findViewById(R.id.analytics_separator_top)
                        .getLayoutParams()).height = screenWidth * 3 / 40;
                v.findViewById(R.id.date_selection_box_container)
                        .setVisibility(View.VISIBLE);
                v.findViewById(R.id.analytics_snippet_root).setVisibility(View.GONE);
                ((TextView)v.findViewById(R.id.date_selection_box_title))
                        .setText(formatDate(true) + " - " + formatDate(false));
                // The click goes through onDateSelectionClicked, which chooses between the custom
                // picker and the preset list.
                v.setOnClickListener(view -> openDateSelection(view));
            }
            return v;
        }

        private void openAnalytics(Analytics analytic, View vv) {
            openPageViewsDetail(analytic);
        }

        /**
         * res_id 0 is sent when no restaurant is selected; the slide transition follows
         * startActivity so it applies to this launch.
         */
        private void openCalls(View vv) {
            Intent callsIntent = new Intent(activity.getApplicationContext(),
                    CallsActivity.class)
                    .putExtra("res_id", restaurant == null ? 0 : restaurant.getResId());
            startActivity(callsIntent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        private void openDateSelection(View view) {
            onDateSelectionClicked();
        }

        /**
         * Position 0 is the date row (2); every other position is a metric row (1).
         */
        public int getViewType(int position) {
            if (position == 0) {
                return 2;
            }
            return 1;
        }
    }

    /**
     * Reached from the EVENT_BOOKING deep link and from the estimated-business block. The title is
     * the first revenue entry's title, or the all_outlets string before any response exists.
     */
    private void openRevenueDetail() {
        Intent revenueDetailIntent = new Intent(
                activity.getApplicationContext(),
                RevenueDetailActivity.class)
                .putExtra("res_id", restaurant == null ? 0 : restaurant.getResId())
                .putExtra("title", analyticsData == null ? activity.getResources()
                        .getString(R.string.all_outlets) :
                        analyticsData.getRevenue().get(0).getTitle());
        startActivity(revenueDetailIntent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onDestroy() {
        // Set before unregistering so a load that completes afterwards is ignored by applyResult.
        destroyed = true;
        MerchantApp.unregisterListener(this);
        super.onDestroy();
    }

    /** Redirect to another activity that has the data of the {@link Analytics}  */
    private void openPageViewsDetail(Analytics analytics) {
        // Needs a response with an info block; otherwise the tap has no effect.
        if (analytics != null && analyticsData != null &&
                analyticsData.getAnalyticsInfo() != null) {
            AnalyticsInfo analyticsInfo = analyticsData.getAnalyticsInfo();
            // The Calendars go as Serializable extras, along with the server's min, max and
            // preselected dates as strings, and key and title name the metric. res_list is the
            // first entry of restaurants, or 0 when the list is null, empty or starts with null.
            Intent pageViewsIntent =
                    new Intent(activity.getApplicationContext(),
                            PageViewsDetailActivity.class)
                            .putExtra("start_date", startDate)
                            .putExtra("end_date", endDate)
                            .putExtra("res_id", restaurant == null ? 0 : restaurant.getResId())
                            .putExtra("min_date", analyticsInfo.getMinStartDate())
                            .putExtra("max_date", analyticsInfo.getMaxEndDate())
                            .putExtra("preselected_start_date",
                                    analyticsInfo.getPreSelectedStartDate())
                            .putExtra("preselected_end_date",
                                    analyticsInfo.getPreSelectedEndDate())
                            .putExtra("key", analytics.getKey())
                            .putExtra("actionbar_title", analytics.getTitle())
                            .putExtra("res_list", (restaurants !=null &&
                                    !restaurants.isEmpty() && restaurants.get(0) != null) ?
                                    restaurants.get(0).getResId() : 0);
            startActivity(pageViewsIntent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /** Call back for clicking the date selection box */
    private void onDateSelectionClicked() {
        // Nothing happens until a response with an info block exists. shouldShowUniqueViews
        // chooses between the free range picker and the preset list; updateEstimatedBusiness uses
        // the same flag to hide the estimated-business block.
        if (analyticsData != null
                && analyticsData.getAnalyticsInfo() != null) {
            if (analyticsData.getAnalyticsInfo().shouldShowUniqueViews()) {
                showCustomDatePicker();
            } else {
                showDateOptionsDialog();
            }
        }
    }

    /** Method for populating the views on the screen  */
    private void populateViews() {
        // Missing or empty metrics, or a missing revenue list, show the no-data view with its
        // retry button instead of the list.
        if (analyticsData == null || analyticsData.getAnalytics() == null
                || analyticsData.getAnalytics().isEmpty() ||
                analyticsData.getRevenue() == null ||
                analyticsData.getRevenue().size() < 0) {
            rootView.findViewById(R.id.analytics_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.analytics_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.analytics_no_data_container).setVisibility(View.VISIBLE);
            return;
        }
        AnalyticsAdapter adapter = new AnalyticsAdapter(
                activity,
                R.layout.analytics_snippet);
        // populateViews runs after every load, so the header is added only once; a second
        // addHeaderView would show it twice.
        if (((ListView) rootView.findViewById(R.id.analytics_list))
                .getHeaderViewsCount() < 1)
            ((ListView) rootView.findViewById(R.id.analytics_list))
                    .addHeaderView(headerView);
        // A bottom padding of screenWidth * 3 / 40 (81 px at 1080) with clipping off lets the last
        // rows scroll into the padded area instead of being cut off at it.
        rootView.findViewById(R.id.analytics_list).setPadding
                (0, 0, 0, screenWidth * 3 / 40);
        ((ListView) rootView.findViewById(R.id.analytics_list))
                .setClipToPadding(false);

        ((ListView) rootView.findViewById(R.id.analytics_list)).setAdapter(adapter);
        // The first revenue entry fills one figure and the header title, and a second entry fills
        // the other figure. Further entries are not shown, and an empty list leaves the header
        // texts as they were.
        if (analyticsData.getRevenue().size() > 0) {
            ((TextView) headerView.findViewById(R.id.doublet_1_text)).setText(
                    analyticsData.getRevenue().get(0).getSubString());
            ((TextView) headerView.findViewById(R.id.doublet_1_value)).setText(
                    analyticsData.getRevenue().get(0).getValue());
            ((TextView) headerView.findViewById(R.id.doublet_title_text)).setText(
                    analyticsData.getRevenue().get(0).getTitle());
            if (analyticsData.getRevenue().size() > 1) {
                ((TextView) headerView.findViewById(R.id.doublet_2_text)).setText(
                        analyticsData.getRevenue().get(1).getSubString());
                ((TextView) headerView.findViewById(R.id.doublet_2_value)).setText(
                        analyticsData.getRevenue().get(1).getValue());
            }
        }
        rootView.findViewById(R.id.analytics_progress_container).setVisibility(View.GONE);
        final AnalyticsInfo analyticsInfo = analyticsData.getAnalyticsInfo();
        // Without an info block, the estimated-business container keeps its previous visibility.
        if (analyticsInfo != null) {
            updateEstimatedBusiness(analyticsInfo.shouldShowUniqueViews());
        }
        rootView.findViewById(R.id.analytics_view_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.analytics_no_data_container).setVisibility(View.GONE);
    }

    /** Display the estimated Business according to the value got from backend*/
    private void updateEstimatedBusiness(boolean shouldShowUniqueViews) {
        LinearLayout estimatedBusinessContainer =
                (LinearLayout) headerView.findViewById(R.id.estimated_business_container);
        // The block is shown, and opens the revenue screen on tap, only when shouldShowUniqueViews
        // is false.
        if (!shouldShowUniqueViews) {
            estimatedBusinessContainer.setVisibility(View.VISIBLE);
            estimatedBusinessContainer.setOnClickListener(v -> onBusinessClick(v));

        } else {
            estimatedBusinessContainer.setVisibility(View.GONE);
        }
    }

    /** Call back for clicking on the estimated business container */
    private void onBusinessClick(View view) {
        openRevenueDetail();
    }

    /** Method to bind the restaurant Information */
    private void bindRestaurantInfo() {
        // Only non-blank fields are written, so a blank name or locality leaves whatever text the
        // reused header already holds.
        if (restaurant != null) {
            if (!StringUtils.isBlank(restaurant.getResName())) {

                ((ZTextView) headerView.findViewById(R.id.rest_name))
                    .setText(restaurant.getResName());
            }
            if (!StringUtils.isBlank(restaurant.getLocality())) {
                ((ZTextView) headerView.findViewById(R.id.rest_location))
                    .setText(restaurant.getLocality());
            }
        }
    }
}
