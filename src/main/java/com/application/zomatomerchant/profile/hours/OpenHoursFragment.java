/*
 * Loads a restaurant's weekly open hours in the background, shows each day's time ranges as
 * removable rows, and lets new ranges be picked and merged into a day. It then sends the edited
 * week through the injected repository. FetchOpenHoursTask fills openHours and renderOpenHours
 * turns it into rows; saveChanges reads the rows back into openHours before calling
 * updateOpenHours. The rows are the working copy: each edit, sort, comparison and save reparses
 * their "start - end" text from 12-hour display form into 24-hour form for Timing. Repository
 * callbacks for type 452 end the save spinner and start a reload.
 */
package com.application.zomatomerchant.profile.hours;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.OpenHours;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.Timing;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.views.TimeRangePickerDialog;
import com.zomato.ui.android.textviews.ZTextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Shows the {@link com.application.zomatomerchant.data.OpenHours} of a restaurant per day and lets them be edited.
 */

public class OpenHoursFragment extends Fragment implements ListChangeListener {

    /**
     * Timing values are written in this 24-hour form, while row text uses FORMAT_12H; for example
     * "09:30 PM" parsed with FORMAT_12H formats here as "21:30". Both formats parse only a time of
     * day, so all parsed values fall on the same day and compare by clock time.
     */
    public static final SimpleDateFormat FORMAT_24H = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat FORMAT_12H = new SimpleDateFormat("hh:mm a");
    /**
     * Injected in onActivityCreated; it receives updateOpenHours and delivers results to this
     * fragment through the ListChangeListener callbacks.
     */
    MerchantRepository hoursPresenter;
    /**
     * Injected in onActivityCreated; FetchOpenHoursTask uses it off the main thread to fetch the
     * open hours.
     */
    ResponseCache networkClient;
    private View rootView;
    /**
     * Display width in pixels, read once; every padding, margin and retry-button size here is a
     * fraction of it.
     */
    private int screenWidth;
    private Activity activity;
    private Restaurant restaurant;
    /**
     * Replaced by each successful fetch. saveChanges overwrites each day's timings in place from
     * the on-screen rows.
     */
    private ArrayList<OpenHours> openHours;
    /**
     * The most recent fetch; a new load cancels it so that only one result is applied.
     */
    private FetchOpenHoursTask loadTask = null;
    /**
     * Set in onDestroy so that late repository callbacks and task results skip touching the views.
     */
    private boolean destroyed = false;

    /**
     * Returns the row's time text, or null when the child at index has no TextView with id
     * timings_container; sortTimingViews then drops that child.
     */
    private static String getChildText(View timingsContainer, int index) {
        return ((ViewGroup) timingsContainer).getChildAt(index).findViewById(R.id.timings_container) != null
                && ((ViewGroup) timingsContainer).getChildAt(index).findViewById(R.id.timings_container)
                instanceof TextView ?
                ((TextView) ((ViewGroup) timingsContainer).getChildAt(index).findViewById(R.id.timings_container))
                        .getText().toString()
                : null;
    }

    /**
     * Both bounds are strict, so a time equal to either end is not "between"; a start of 10:00 AM
     * checked against 10:00 AM - 12:00 PM gives false.
     */
    private static boolean isBetween(Date checkDate, Date startDate, Date endDate) {
        return startDate.before(checkDate) && endDate.after(checkDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters come from the
        // container the fragment manager adds it to.
        rootView = inflater.inflate(R.layout.open_hours_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come first, because loadOpenHours and addListener below use the injected
        // fields.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class)
                .injectOpenHoursFragment(this);
        activity = getActivity();
        // The width is in pixels; on a 1080 px screen the day padding becomes 27 and 54 px.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        Bundle arguments = getArguments();

        if (arguments != null) {
            // A missing or non-Restaurant argument leaves restaurant null. The fetch then returns
            // null, the error path runs, and saveChanges does nothing.
            Serializable arg = arguments.getSerializable("restaurant");
            if (arg instanceof Restaurant) {
                restaurant = (Restaurant) arg;
            }
        }
        // The fetch starts before the views are spaced and wired. Its onPreExecute still runs at
        // once on this thread and hides the scroll container.
        loadOpenHours();
        applyDaySpacing();
        setupClickListeners();
        // Registered here and removed in onDestroy, so save results are only delivered while the
        // fragment exists.
        hoursPresenter.addListener(this);
    }

    /**
     * Applies the same spacing to all seven day blocks: padding of width/20 at the sides and
     * width/40 at top and bottom. Each separator gets a width/20 top margin and each timings list
     * a width/40 bottom margin. On a 1080 px screen that is 54 and 27 px.
     */
    private void applyDaySpacing() {
        int dayBoxSpacing = screenWidth / 40;
        int spacingParent = screenWidth / 20;
        rootView.findViewById(R.id.empty_view_text).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        rootView.findViewById(R.id.monday_container).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.mon_separator).getLayoutParams())
                .setMargins(0, spacingParent, 0, 0);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.mon_timings).getLayoutParams())
                .setMargins(0, 0, 0, dayBoxSpacing);
        rootView.findViewById(R.id.tuesday_container).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.tue_separator).getLayoutParams())
                .setMargins(0, spacingParent, 0, 0);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.tue_timings).getLayoutParams())
                .setMargins(0, 0, 0, dayBoxSpacing);
        rootView.findViewById(R.id.wednesday_container).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.wed_separator).getLayoutParams())
                .setMargins(0, spacingParent, 0, 0);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.wed_timings).getLayoutParams())
                .setMargins(0, 0, 0, dayBoxSpacing);
        rootView.findViewById(R.id.thursday_container).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.thu_separator).getLayoutParams())
                .setMargins(0, spacingParent, 0, 0);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.thu_timings).getLayoutParams())
                .setMargins(0, 0, 0, dayBoxSpacing);
        rootView.findViewById(R.id.friday_container).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.fri_separator).getLayoutParams())
                .setMargins(0, spacingParent, 0, 0);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.fri_timings).getLayoutParams())
                .setMargins(0, 0, 0, dayBoxSpacing);
        rootView.findViewById(R.id.saturday_container).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.sat_separator).getLayoutParams())
                .setMargins(0, spacingParent, 0, 0);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.sat_timings).getLayoutParams())
                .setMargins(0, 0, 0, dayBoxSpacing);
        rootView.findViewById(R.id.sunday_container).setPadding(spacingParent, dayBoxSpacing, spacingParent,
                dayBoxSpacing);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.sun_separator).getLayoutParams())
                .setMargins(0, spacingParent, 0, 0);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.sun_timings).getLayoutParams())
                .setMargins(0, 0, 0, dayBoxSpacing);
    }

    private void setupClickListeners() {
        // Makes the retry target a square one seventh of the screen width, about 154 px on a 1080
        // px screen.
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().height = screenWidth / 7;
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().width = screenWidth / 7;
        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onEmptyViewRetry);
        // Each add icon gets a listener bound to its own day's timings container id, so one
        // handler serves all seven days.
        rootView.findViewById(R.id.mon_add_icon).setOnClickListener(createAddClickListener(R.id.mon_timings));
        rootView.findViewById(R.id.tue_add_icon).setOnClickListener(createAddClickListener(R.id.tue_timings));
        rootView.findViewById(R.id.wed_add_icon).setOnClickListener(createAddClickListener(R.id.wed_timings));
        rootView.findViewById(R.id.thu_add_icon).setOnClickListener(createAddClickListener(R.id.thu_timings));
        rootView.findViewById(R.id.fri_add_icon).setOnClickListener(createAddClickListener(R.id.fri_timings));
        rootView.findViewById(R.id.sat_add_icon).setOnClickListener(createAddClickListener(R.id.sat_timings));
        rootView.findViewById(R.id.sun_add_icon).setOnClickListener(createAddClickListener(R.id.sun_timings));
    }

    private void onEmptyViewRetry(View view) {
        // Hides the offline view before reloading; the task's onPreExecute shows the progress bar
        // again.
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        loadOpenHours();
    }

    private View.OnClickListener createAddClickListener(
        final int timingId) {
        return view -> onAddTimingClicked(timingId, view);
    }

    /**
     * A day holds at most three ranges: the picker opens only while the container has fewer than
     * three rows; otherwise a toast gives the limit message.
     */
    private void onAddTimingClicked(int timingId, View view) {
        final View timings = rootView.findViewById(timingId);
        if (timings instanceof ViewGroup && ((ViewGroup) timings).getChildCount() < 3) {
            showTimingPicker(timings);
        } else {
            Toast.makeText(activity, activity.getString(R.string.max_open_hours_message), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Called from the binder's click listener. It dims the list and shows the progress bar until
     * onItemChanged restores them for type 452. The rows of every day are written into openHours
     * before the whole list is sent with the restaurant id as a string.
     */
    void saveChanges() {
        if (restaurant == null) {
            // Without a restaurant there is no id to save under, so the click is ignored.
            return;
        }
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.hours_scroll_container).setAlpha(0.5f);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        collectDayTimings(R.id.mon_timings);
        collectDayTimings(R.id.tue_timings);
        collectDayTimings(R.id.wed_timings);
        collectDayTimings(R.id.thu_timings);
        collectDayTimings(R.id.fri_timings);
        collectDayTimings(R.id.sat_timings);
        collectDayTimings(R.id.sun_timings);
        hoursPresenter.updateOpenHours(restaurant.getResId() + "", openHours);
    }

    /**
     * Rebuilds one day's Timing list from its rows and writes it into openHours at the day's
     * position. Monday is position 0 through Sunday at 6, so openHours must be ordered Monday
     * first. An unknown id gives -1 and nothing is written.
     */
    private void collectDayTimings(int viewId) {
        int pos;
        switch (viewId) {
            case R.id.mon_timings:
                pos = 0;
                break;
            case R.id.tue_timings:
                pos = 1;
                break;
            case R.id.wed_timings:
                pos = 2;
                break;
            case R.id.thu_timings:
                pos = 3;
                break;
            case R.id.fri_timings:
                pos = 4;
                break;
            case R.id.sat_timings:
                pos = 5;
                break;
            case R.id.sun_timings:
                pos = 6;
                break;
            default:
                pos = -1;
        }
        // An empty container leaves this list empty, so a day with every row deleted is saved with
        // no timings.
        ArrayList<Timing> timings = new ArrayList<>();
        if (rootView.findViewById(viewId) != null && rootView.findViewById(viewId) instanceof ViewGroup
                && ((ViewGroup) rootView.findViewById(viewId)).getChildCount() > 0) {
            ViewGroup parent = (ViewGroup) rootView
                    .findViewById(viewId);
            for (int i = 0; i
                    < ((ViewGroup) rootView.findViewById(viewId)).getChildCount(); i++) {
                if (parent.getChildAt(i).findViewById(R.id.timings_container)
                        != null
                        && parent.getChildAt(i)
                        .findViewById(R.id.timings_container)
                        instanceof TextView) {
                    String timingString = ((TextView) parent
                            .getChildAt(i)
                            .findViewById(R.id.timings_container)).
                            getText().
                            toString();
                    // The separator must match the " - " that createTimingText writes, or the row
                    // cannot be read.
                    String[] timingArray = timingString.split(" - ");
                    if (timingArray.length > 0) {
                        Timing timing = new Timing();
                        try {
                            // Each end is turned from 12-hour display text into 24-hour form; for
                            // example "10:00 AM - 02:30 PM" becomes start 10:00 and end 14:30.
                            Date date1 = FORMAT_12H.parse(timingArray[0]);
                            String time = FORMAT_24H.format(date1);
                            timing.setStartTime(time);
                            date1 = FORMAT_12H.parse(timingArray[1]);
                            time = FORMAT_24H.format(date1);
                            timing.setEndTime(time);
                            timings.add(timing);
                        } catch (ParseException e) {
                            // A row whose text does not parse is left out of the saved list
                            // instead of stopping the save.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        // Before any successful load, openHours is null or empty, so the rows are read but not
        // stored.
        if (pos != -1 && openHours != null && openHours.size() > 0) {
            openHours.get(pos).setTimings(timings);
        }
    }

    private void loadOpenHours() {
        if (loadTask != null) {
            // cancel(true) makes AsyncTask skip onPostExecute for the older task, so a slow
            // earlier response cannot overwrite a newer one.
            loadTask.cancel(true);
        }
        loadTask = new FetchOpenHoursTask();
        // The thread pool executor lets this fetch run next to other AsyncTasks instead of queuing
        // behind them on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy() {
        hoursPresenter.removeListener(this);
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Day index 1 is Monday through 7 for Sunday, the order the layout's containers follow;
     * anything else gives -1.
     */
    private int dayIndexToViewId(int dayIndex) {
        if (dayIndex == 1) {
            return R.id.mon_timings;
        } else if (dayIndex == 2) {
            return R.id.tue_timings;
        } else if (dayIndex == 3) {
            return R.id.wed_timings;
        } else if (dayIndex == 4) {
            return R.id.thu_timings;
        } else if (dayIndex == 5) {
            return R.id.fri_timings;
        } else if (dayIndex == 6) {
            return R.id.sat_timings;
        } else if (dayIndex == 7) {
            return R.id.sun_timings;
        } else {
            return -1;
        }


    }

    /**
     * Clears and refills each day's container from the loaded OpenHours; days missing from the
     * list keep the rows they already show.
     */
    public void renderOpenHours() {
        if (restaurant != null && openHours != null && !openHours.isEmpty()) {
            for (OpenHours openHour : openHours) {
                int viewId = dayIndexToViewId(openHour.getDayIndex());
                if (viewId < 0) {
                    // The first day with an index outside 1..7 ends rendering, so days after it in
                    // the list are not drawn.
                    return;
                }
                ViewGroup dayTimingLayout = ButterKnife.findById(rootView,
                        viewId);
                if (dayTimingLayout != null) {
                    dayTimingLayout.removeAllViews();
                    // Rows are added in the order the loaded list gives; renderOpenHours does not
                    // sort them.
                    for (Timing timing : openHour.getTimings()) {
                        dayTimingLayout.addView(createTimingRow(timing));
                    }
                }
            }
        }
    }

    @Override
    public void onItemInserted(int type, Object data, Object responce) {
        // Only type 452 is handled here. Because the fragment reloads on this callback, the screen
        // shows the server's copy after a save.
        if (type == 452) {
            // The toast is skipped once destroyed, but the reload still starts.
            if (!destroyed && activity != null) {
                Toast.makeText(activity, R.string.success_hours_update, Toast.LENGTH_SHORT).show();
            }
            loadOpenHours();
        }
    }

    @Override
    public void onItemChanged(int type, Object data, Object responce) {
        // Ends the saving state set by saveChanges, restoring full opacity and hiding the progress
        // bar.
        if (type == 452) {
            if (destroyed) {
                return;
            }
            rootView.findViewById(R.id.hours_scroll_container).setAlpha(1.0f);
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemRemoved(int type) {

    }

    /**
     * A Timing is created once per dialog and filled in by applyPickedTiming when a range is
     * chosen. Both pickers start at the current time, so an unchanged pick has equal ends and is
     * rejected there.
     */
    private void showTimingPicker(final View linearLayoutContainer) {
        final Timing timing = new Timing();
        TimeRangePickerDialog dialogTime = new TimeRangePickerDialog(activity, (sHour, sMin, eHour, eMin) ->
                applyPickedTiming(timing, linearLayoutContainer, sHour, sMin, eHour, eMin));
        dialogTime.setHasNext(true);
        dialogTime.setShowEndToggle(false);
        dialogTime.setStartTime(new GregorianCalendar());
        dialogTime.setEndTime(new GregorianCalendar());
        dialogTime.showDialog();
    }

    private void applyPickedTiming(Timing timing,
                                   View linearLayoutContainer, int startHour, int startMin, int endHour, int endMin) {
        // The Time object is used only to format the hour and minute; the fixed day, month and
        // year do not affect the text. Both ends use the same pattern, so equal clock times give
        // equal strings.
        Time time = new Time();
        time.set(0, startMin, startHour, 1, 1, 1);
        String startTimeFormattedTime = time.format("%I:%M %P");
        // Hours and minutes are joined without zero padding, so 9 and 5 give "9:5".
        timing.setStartTime(startHour + ":" + startMin);
        time.set(0, endMin, endHour, 1, 1, 1);
        String endTimeFormattedTime = time.format("%I:%M %P");
        timing.setEndTime(endHour + ":" + endMin);
        // Checks run in order: equal start and end first, then a range reaching into two different
        // rows. Only a range passing both is merged.
        if (startTimeFormattedTime.equals(endTimeFormattedTime)) {
            Toast.makeText(activity, activity.getString(R.string.same_time_open_hours_message), Toast.LENGTH_LONG)
                    .show();
        } else if (overlapsExisting(timing, linearLayoutContainer)) {
            Toast.makeText(activity, activity.getString(R.string.info_hours_overlapping_message), Toast.LENGTH_LONG)
                    .show();
        } else {
            // An empty day needs no merging; the range is simply added in the else branch below.
            if (linearLayoutContainer != null && linearLayoutContainer instanceof ViewGroup
                    && ((ViewGroup) linearLayoutContainer).getChildCount() > 0) {
                ViewGroup parent = (ViewGroup) linearLayoutContainer;
                boolean fits = true;
                for (int i =
                     0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i).findViewById(R.id.timings_container) != null
                            && parent.getChildAt(i).findViewById(R.id.timings_container) instanceof TextView) {
                        String timingString = ((TextView) parent.getChildAt(i).findViewById(R.id
                                .timings_container)).getText().toString();
                        String[] timingArray = timingString.split(" - ");
                        if (timingArray.length > 0) {
                            try {
                                Date existingDate1 = FORMAT_12H.parse(timingArray[0]);
                                Date existingDate2 = FORMAT_12H.parse(timingArray[1]);
                                // The new range is compared through its getStartTimeString and
                                // getEndTimeString values, parsed with FORMAT_12H like the row
                                // text.
                                Date newDate1 = FORMAT_12H.parse(timing.getStartTimeString());
                                Date newDate2 = FORMAT_12H.parse(timing.getEndTimeString());
                                // The new range lies wholly before or wholly after this row (it may
                                // touch it), so the next row is checked. It is added as its own row
                                // only when this holds for every row; the rows are reordered
                                // afterwards by sortTimingViews.
                                if ((newDate1.before(existingDate1) && !newDate2.after(existingDate1))
                                        || (!newDate1.before(existingDate2) && newDate2.after(existingDate2))) {
                                    continue;
                                }
                                fits = false;
                                // Equal ends count as inside or covering, so a range sharing a
                                // start or end with this row is not silently dropped.
                                if (!newDate1.before(existingDate1) && !newDate2.after(existingDate2)) {
                                    // new range lies inside this row; check the next one
                                    continue;
                                } else if (!newDate1.after(existingDate1) && !newDate2.before(existingDate2)) {
                                    ((ViewGroup) linearLayoutContainer).addView(createTimingRow(timing));
                                    ((ViewGroup) linearLayoutContainer).removeView(((ViewGroup) linearLayoutContainer)
                                            .getChildAt(i));
                                    break;
                                } else if (newDate1.before(existingDate1) && newDate2.after(existingDate1)
                                        && newDate2.before(existingDate2)) {
                                    timing.setEndTime(timingArray[1]);
                                    ((ViewGroup) linearLayoutContainer).addView(createTimingRow(timing));
                                    ((ViewGroup) linearLayoutContainer).removeView(((ViewGroup) linearLayoutContainer)
                                            .getChildAt(i));
                                    break;
                                } else if (newDate1.after(existingDate1) && newDate1.before(existingDate2)
                                        && newDate2.after(existingDate2)) {
                                    ((ViewGroup) linearLayoutContainer).removeView(((ViewGroup) linearLayoutContainer)
                                            .getChildAt(i));
                                    timing.setStartTime(timingArray[0]);
                                    ((ViewGroup) linearLayoutContainer).addView(createTimingRow(timing));
                                    break;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // fits stays true only when every row was wholly before or after the new range.
                if (fits) {
                    ((ViewGroup) linearLayoutContainer).addView(createTimingRow(timing));
                }
            } else {
                ((ViewGroup) linearLayoutContainer).addView(createTimingRow(timing));
            }
            // Sorting rebuilds the rows, so a merged row appended at the end moves to its place by
            // start time.
            sortTimingViews(linearLayoutContainer);
        }
    }

    /**
     * Reorders a day's rows by start time and then end time. It reads all row texts, removes every
     * child by taking index 0 once per child, and adds new rows in sorted order. Children without
     * a time TextView are dropped; rows whose text does not parse are not re-added.
     */
    private void sortTimingViews(View timingsContainer) {
        if (timingsContainer != null && timingsContainer instanceof ViewGroup
                && ((ViewGroup) timingsContainer).getChildCount() > 0) {
            int children = ((ViewGroup) timingsContainer).getChildCount();
            List<String> timingStrings = com.google.common.collect.Lists.newArrayListWithCapacity(children);
            for (int i = 0; i < children; i++) {
                String childText = getChildText(timingsContainer, i);
                timingStrings.add(childText);
            }
            for (int i = 0; i < children; i++) {
                ((ViewManager) timingsContainer).removeView(((ViewGroup) timingsContainer).getChildAt(0));
            }
            // compareTimingStrings receives no null here only while each child has a time
            // TextView, because nulls are added to this list above.
            Collections.sort(timingStrings, OpenHoursFragment::compareTimingStrings);
            for (String t : timingStrings) {
                if (t != null) {
                    try {
                        Date date1 = FORMAT_12H.parse(t.split(" - ")[0]);
                        Date date2 = FORMAT_12H.parse(t.split(" - ")[1]);
                        Timing timingNew = new Timing();
                        // Row texts are converted back to 24-hour form so that createTimingRow
                        // shows them the same way as loaded timings.
                        timingNew.setStartTime(FORMAT_24H.format(date1));
                        timingNew.setEndTime(FORMAT_24H.format(date2));
                        ((ViewGroup) timingsContainer).addView(createTimingRow(timingNew));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Orders ranges by start time and, on equal starts, by end time. For example, "10:00 AM -
     * 12:00 PM" sorts before "10:00 AM - 01:00 PM", which sorts before "11:00 AM - 11:30 AM". If
     * either text fails to parse, plain string order is used.
     */
    private static int compareTimingStrings(String s1, String s2) {
        String[] a1 = s1.split(" - ");
        String[] a2 = s2.split(" - ");
        if (a1.length > 0 && a2.length > 0) {
            try {
                Date date1 = FORMAT_12H.parse(a1[0]);
                Date date2 = FORMAT_12H.parse(a1[1]);
                Date date12 = FORMAT_12H.parse(a2[0]);
                Date date22 = FORMAT_12H.parse(a2[1]);
                int c1 = date1.compareTo(date12);
                int c2 = date2.compareTo(date22);
                return c1 == 0 ? c2 : c1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return s1.compareTo(s2);
    }

    /**
     * Returns true only when the new start lies strictly inside one row and the new end lies
     * strictly inside a different row. For example, with rows 10:00 AM - 12:00 PM and 02:00 PM -
     * 04:00 PM, a range of 11:00 AM - 03:00 PM is rejected. A range of 11:00 AM - 01:00 PM passes
     * and is merged by applyPickedTiming. A parse failure counts as no overlap.
     */
    private boolean overlapsExisting(Timing timing, View linearLayoutContainer) {
        try {
            List<String> timingDates = getTimingTexts(linearLayoutContainer);
            boolean contains1, contains2;

            contains1 = false;
            contains2 = false;
            // The loop walks a second list from getTimingTexts, so removing from timingDates does
            // not disturb it.
            for (String time : getTimingTexts(linearLayoutContainer)) {
                Date startDisplayTime = FORMAT_12H.parse(timing.getStartTimeString());
                Date date1 = FORMAT_12H.parse(time.split(" - ")[0]);
                Date date2 = FORMAT_12H.parse(time.split(" - ")[1]);
                if (isBetween(startDisplayTime, date1, date2)) {
                    // The row containing the start is left out of the end check, so a range inside
                    // a single row does not count as overlapping here.
                    timingDates.remove(time);
                    contains1 = true;
                }
            }
            for (String time : timingDates) {
                Date endDisplayTime = FORMAT_12H.parse(timing.getEndTimeString());
                Date date1 = FORMAT_12H.parse(time.split(" - ")[0]);
                Date date2 = FORMAT_12H.parse(time.split(" - ")[1]);
                if (isBetween(endDisplayTime, date1, date2)) {
                    contains2 = true;
                }
            }
            if (contains1 && contains2) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Collects the text of each row that has a time TextView, in row order.
     */
    private List<String> getTimingTexts(View linearLayoutContainer) {
        ViewGroup parent = (ViewGroup) linearLayoutContainer;
        int children = parent.getChildCount();
        List<String> timingDates = com.google.common.collect.Lists.newArrayListWithCapacity(children);
        for (int j = 0; j < children; j++) {
            if (parent.getChildAt(j).findViewById(R.id.timings_container) != null
                    && parent.getChildAt(j).findViewById(R.id.timings_container) instanceof TextView) {
                String timingString = ((TextView) parent
                        .getChildAt(j).findViewById(R.id.timings_container)).getText().toString();
                timingDates.add(timingString);
            }
        }
        return timingDates;
    }

    /**
     * Each row is a horizontal layout holding the time text and a delete icon. The text's id,
     * timings_container, is what every reader of a day's rows looks up inside each child.
     */
    private View createTimingRow(Timing timing) {
        ViewGroup rowLayout = createRowLayout();
        rowLayout.addView(createTimingText(timing));
        rowLayout.addView(createDeleteIcon());
        return rowLayout;
    }

    private ViewGroup createRowLayout() {
        View horizontalLinearLayout;

        LinearLayout linearLayout = new LinearLayout(activity);
        // The stroke background marks each row as a separate box.
        linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_stroke_zhl_button));
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLinearLayout = linearLayout;
        horizontalLinearLayout.setLayoutParams(llParams);
        return (ViewGroup) horizontalLinearLayout;
    }

    /**
     * The text is always "start - end" with " - " between the two times, the separator that every
     * parser here splits on.
     */
    private View createTimingText(Timing timing) {
        ZTextView anotherTV;

        ZTextView textView = new ZTextView(activity);
        textView.setTextViewType(ZTextView.TextStyle.BODY);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setMaxLines(1);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        // A weight of 1 makes the text take the row's spare width, pushing the delete icon to the
        // right end.
        tvParams.weight = 1.0f;
        textView.setHint(getResources().getString(R.string.number));
        textView.setLayoutParams(tvParams);
        // Several rows share this id; it is always looked up inside a single row, never across the
        // whole layout.
        textView.setId(R.id.timings_container);
        // The text is padded by width/20 on the left and width/40 on the other sides.
        textView.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        textView.setText(String.format("%s - %s", timing.getStartTimeString(), timing.getEndTimeString()));
        anotherTV = textView;
        return anotherTV;
    }

    private View createDeleteIcon() {
        IconView anotherTV;
        final IconView textView = new IconView(activity);
        textView.setText(R.string.zicon_cross_circle);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        tvParams.setMargins(0, 0, screenWidth / 20, 0);
        anotherTV = textView;
        anotherTV.setLayoutParams(tvParams);
        // The size from the dimension resource is already in pixels, so it is applied with
        // COMPLEX_UNIT_PX and not scaled again.
        anotherTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
        anotherTV.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.zomato_red));
        // The icon's listener is static and works only through the view tree, so no row needs to
        // know its own position.
        anotherTV.setOnClickListener(OpenHoursFragment::removeTimingRow);
        return anotherTV;
    }

    /**
     * The icon's parent is the row and the row's parent is the day container, so this removes the
     * whole row. The change reaches openHours only when saveChanges next reads the rows.
     */
    private static void removeTimingRow(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup &&
                view.getParent().getParent() != null && view.getParent().getParent()
                instanceof ViewGroup && ((ViewGroup) view.getParent().getParent()).getChildCount() > 0) {
            ((ViewGroup) view.getParent().getParent()).removeView((View) view.getParent());
        }
    }

    /**
     * Returns false when any day's rows differ in count, order or times from the last loaded
     * openHours, and true otherwise. Days missing from openHours are not checked. It also returns
     * true when nothing is loaded or the views are gone.
     */
    public boolean matchesSavedHours() {
        if (restaurant != null && activity != null && openHours != null && rootView != null) {
            for (OpenHours openHour : openHours) {
                ViewGroup dayViewGroup;
                if (openHour.getDayIndex() == 1) {
                    dayViewGroup = ButterKnife.findById(rootView, R.id.mon_timings);

                } else if (openHour.getDayIndex() == 2) {
                    dayViewGroup = ButterKnife.findById(rootView, R.id.tue_timings);
                } else if (openHour.getDayIndex() == 3) {
                    dayViewGroup = ButterKnife.findById(rootView, R.id.wed_timings);
                } else if (openHour.getDayIndex() == 4) {
                    dayViewGroup = ButterKnife.findById(rootView, R.id.thu_timings);
                } else if (openHour.getDayIndex() == 5) {
                    dayViewGroup = ButterKnife.findById(rootView, R.id.fri_timings);
                } else if (openHour.getDayIndex() == 6) {
                    dayViewGroup = ButterKnife.findById(rootView, R.id.sat_timings);
                } else if (openHour.getDayIndex() == 7) {
                    dayViewGroup = ButterKnife.findById(rootView, R.id.sun_timings);
                } else {
                    // A day index outside 1..7 ends the check with true, and later days are not
                    // compared.
                    return true;
                }

                if (dayViewGroup != null) {
                    int activityDayCount = dayViewGroup.getChildCount();
                    if (activityDayCount > 0) {
                        List<Timing> timingsList = com.google.common.collect.Lists.newArrayListWithCapacity(activityDayCount);
                        for (int i = 0; i < activityDayCount; i++) {
                            View localTV = dayViewGroup.getChildAt(i).findViewById(R.id.timings_container);
                            if (localTV instanceof TextView) {
                                final String timingString = ((TextView) localTV).getText().toString();
                                final String[] timingStringArray = timingString.split(" - ");
                                if (timingStringArray.length > 0) {
                                    final Timing timing = new Timing();
                                    timing.setStartTimeString(timingStringArray[0]);
                                    // Each row is read into 24-hour form as in collectDayTimings,
                                    // then copied into a fresh Timing, so both sides are compared
                                    // through the same Timing accessors.
                                    timing.setEndTimeString(timingStringArray[1]);
                                    try {
                                        Date date1 = FORMAT_12H.parse(timingStringArray[0]);
                                        String time = FORMAT_24H.format(date1);
                                        timing.setStartTime(time);
                                        date1 = FORMAT_12H.parse(timingStringArray[1]);
                                        time = FORMAT_24H.format(date1);
                                        timing.setEndTime(time);
                                        Timing timing2 = new Timing();
                                        timing2.setStartTime(timing.getStartTime24format());
                                        timing2.setEndTime(timing.getEndTime24format());
                                        timingsList.add(timing2);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        if (openHour.getTimings() != null) {
                            // Timings are compared by position, so the same ranges in a different
                            // order count as a change.
                            if (timingsList.size() == openHour.getTimings().size()) {
                                for (int i = 0; i < timingsList.size(); i++) {
                                    final Timing timing = openHour.getTimings().get(i);
                                    final Timing timing2 = timingsList.get(i);
                                    if (!timing.getStartTimeString().equals(timing2.getStartTimeString()) ||
                                            !timing.getEndTimeString().equals(timing2.getEndTimeString())) {
                                        return false;
                                    }
                                }
                            } else {
                                return false;
                            }
                        }
                    } else if (openHour.getTimings() != null && !openHour.getTimings().isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private class FetchOpenHoursTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected void onPreExecute() {
            // Shows the spinner and hides both the list and the offline view until the result
            // arrives.
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.hours_scroll_container).setAlpha(1.0f);
            rootView.findViewById(R.id.hours_scroll_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground(Object... args) {
            Object timingList = null;
            try {
                // Without a restaurant no request is made and the result stays null, which
                // onPostExecute treats as a failure.
                if (restaurant != null) {
                    String query = AppUtils.baseUrl +
                            "getrestaurantopenhours.json?" + "res_id" + "=" + restaurant.getResId();
                    timingList = networkClient.requestHttp(query, "open_hours",
                            -1);

                }
            } catch (Exception e) {
                // Any failure in the request becomes a null result, so the error branch of
                // onPostExecute handles it.
                AppUtils.logException(e);
                return null;
            }
            return timingList;
        }

        @Override
        protected void onPostExecute(final Object result) {
            // A task finishing after the fragment was destroyed and detached returns here without
            // touching the views.
            if (destroyed && !isAdded()) {
                return;
            }
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            // Anything other than a list counts as a failure. Only the offline case shows the
            // retry view; when the network is up, a toast is shown and the list stays hidden.
            if (result == null || !(result instanceof ArrayList<?>)) {
                if (AppUtils.isNetworkConnected(activity)) {
                    Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
                    rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.hours_scroll_container).setVisibility(View.GONE);
                }
            } else {
                rootView.findViewById(R.id.hours_scroll_container).setVisibility(View.VISIBLE);
                // The result is taken to be a list of OpenHours. The cast is unchecked, so a wrong
                // element type shows up only when renderOpenHours reads the entries.
                openHours = (ArrayList<OpenHours>) (result);
                renderOpenHours();
            }
        }

    }

}
