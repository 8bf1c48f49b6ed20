/*
 * Base fragment that fetches app install analytics for a restaurant over a date range and lets the
 * user change that range. loadAnalytics formats startDate and endDate with the API date format and
 * sends them through Retrofit, together with auth parameters read from the "application_settings"
 * preferences. The result goes to onAnalyticsLoaded, which adopts the dates the server returned
 * and drives the four abstract display hooks. The date dialog either sets a preset week or month
 * range and reloads, or opens a custom range picker whose choice is checked for order before
 * reloading. Subclasses must set restaurant and the date fields, and implement showLoading,
 * showData, showContent and showError.
 */
package com.application.zomatomerchant.profile.bake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeAnalytics;
import com.application.zomatomerchant.views.DateRangePickerDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class BakeAnalyticsFragment2 extends androidx.fragment.app.Fragment {
    /**
     * Null here sends an empty restaurant id.
     */
    protected Restaurant restaurant;
    /**
     * The range sent with each request, where a null date is sent as an empty string. After each
     * successful load, both dates are replaced with the dates in the response.
     */
    protected Calendar startDate;
    protected Calendar endDate;

    protected void loadAnalytics(Retrofit retrofit) {
        showLoading();
        // A null restaurant sends an empty id instead of failing.
        String restaurantId = restaurant == null ? "" : String.valueOf(restaurant.getId());
        SimpleDateFormat formatter = new SimpleDateFormat(BakeAnalytics.API_DATE_FORMAT);
        BakeAnalyticsApi api = retrofit.create(BakeAnalyticsApi.class);
        // Auth parameters are read from the app's private settings store on every call, so the
        // latest stored values are used.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        api.fetchAnalytics(restaurantId, startDate != null ? formatter.format(startDate.getTime()) : "", endDate != null ? formatter.format(endDate.getTime()) : "", ResponseCache.getAuthParams(sharedPreferences), ResponseCache.buildAuthParams(sharedPreferences)).enqueue(new ApiCallback<BakeAnalytics>() {
            @Override
            public void onResult(BakeAnalytics response, Response<BakeAnalytics> resp) {
                // The callback's parsed body goes straight to onAnalyticsLoaded, which treats a
                // null body as an error.
                onAnalyticsLoaded(response);
            }
        });
    }

    void onAnalyticsLoaded(BakeAnalytics response) {
        // The response can arrive after the fragment is detached. Without this check, the display
        // hooks would touch views and resources of a fragment that is no longer attached.
        if (!isAdded()) return;

        if (response != null) {
            // The server's dates replace the requested ones, so the displayed range and later
            // dialogs use the range actually served.
            startDate = parseDate(response.getStartDate());
            endDate = parseDate(response.getEndDate());
            showData(response);
            showContent();
        } else
            showError();

    }

    /**
     * Returns a Calendar set to the parsed date. For a null, empty or unparseable string it
     * returns the current time instead, so callers never receive null.
     */
    protected Calendar parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(date))
                calendar.setTime(new SimpleDateFormat(BakeAnalytics.API_DATE_FORMAT).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Both calendars start at now. For "default", the range runs from 32 days ago to 2 days ago.
     * For "week" and "month", it becomes the previous week or the previous calendar month. Any
     * other type leaves both start and end at now.
     */
    private void setDateRange(String type) {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        if (type.equals("default")) {
            startDate.add(Calendar.DAY_OF_YEAR, -32);
            endDate.add(Calendar.DAY_OF_YEAR, -2);
        } else if (type.equals("week")) {
            // Both dates step back one week. The start then moves to the day-of-week minimum
            // within that week, computed with Saturday as the first day of the week.
            startDate.add(Calendar.WEEK_OF_YEAR, -1);
            endDate.add(Calendar.WEEK_OF_YEAR, -1);
            startDate.setFirstDayOfWeek(Calendar.SATURDAY);
            startDate.set(Calendar.DAY_OF_WEEK, startDate.getActualMinimum(Calendar.DAY_OF_WEEK));
            // Adding days past the year's end rolls into the next year.
            endDate.setTime(startDate.getTime());
            // The end is derived from the start, so the range always spans seven days inclusive
            // wherever today falls in the week.
            endDate.add(Calendar.DAY_OF_YEAR, 6);
        } else if (type.equals("month")) {
            // Stepping back a month from 31 March clamps to the last day of February before the
            // day-of-month is set below.
            startDate.add(Calendar.MONTH, -1);
            endDate.add(Calendar.MONTH, -1);
            startDate.set(Calendar.DAY_OF_MONTH, 1);
            // The start is pinned to day 1 and the end to that month's last day. For example, from
            // 15 March the range is 1 to 28 February, or 29 in a leap year.
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

    }

    protected void showDateRangeDialog(final Retrofit retrofit) {
        if (!isAdded()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The option order must match the case indexes in onDateOptionSelected: 0 is last week, 1
        // is last month, 2 is custom.
        String[] options = {getString(R.string.last_week), getString(R.string.last_month), getString(R.string.Custom)};
        builder.setTitle(R.string.Select_dates).setItems(options, (dialog, which) -> onDateOptionSelected(retrofit, dialog, which));
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The preset choices rewrite startDate and endDate and reload at once. The custom option
     * dismisses the list before opening the range picker.
     */
    private void onDateOptionSelected(Retrofit retrofit, DialogInterface d, int which) {
        switch (which) {
            case 0:
                setDateRange("week");
                loadAnalytics(retrofit);
                break;

            case 1:
                setDateRange("month");
                loadAnalytics(retrofit);
                break;

            case 2:
                d.dismiss();
                showCustomDatePicker(retrofit);
                break;
        }
    }

    /**
     * Requires startDate and endDate to be non-null, because both seed the picker's initial
     * selection.
     */
    public void showCustomDatePicker(Retrofit retrofit) {
        DateRangePickerDialog calendarChooser = new DateRangePickerDialog(getActivity(),
            (sYear, sMonth, sDay, eYear, eMonth, eDay) -> onCustomDatePicked(retrofit, sYear, sMonth, sDay, eYear, eMonth, eDay));
        calendarChooser.setStartDate(startDate.getTime());
        calendarChooser.setEndDate(endDate.getTime());
        // latest selectable date is two days ago
        calendarChooser.setMaxDate(System.currentTimeMillis() - 172800000L);
        calendarChooser.setMaxDate(System.currentTimeMillis() - 172800000L);
        // earliest selectable date is 1 January 2007
        calendarChooser.setMinDate(new Date(107, 0, 1).getTime());
        calendarChooser.setMinDate(new Date(107, 0, 1).getTime());
        calendarChooser.showDialog();
    }

    private void onCustomDatePicked(Retrofit retrofit, int sYear, int sMonth, int sDay, int eYear, int eMonth, int eDay) {
        if (!isAdded()) return;

        // Calendar.set with year, month and day keeps the previous time of day. The month values
        // go straight to Calendar, where January is 0.
        startDate.set(sYear, sMonth, sDay);
        endDate.set(eYear, eMonth, eDay);
        // An end on or after the start reloads. An end before the start only shows a snackbar, and
        // no request is made.
        if (startDate.before(endDate) || startDate.equals(endDate)) {
            loadAnalytics(retrofit);
        } else {
            Snackbar.make(getView(), getString(R.string.dates_error), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The display hooks are called by loadAnalytics and onAnalyticsLoaded. On success, showData
     * runs before showContent.
     */
    abstract void showLoading();

    abstract void showData(BakeAnalytics data);

    abstract void showContent();

    abstract void showError();
}
