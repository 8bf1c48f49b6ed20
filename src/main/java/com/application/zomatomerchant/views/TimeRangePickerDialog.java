/*
 * Lets the user pick a start time and, optionally, an end time in up to two alert dialogs, each
 * showing a TimePicker from the same single-picker layout. Callers set the start and end
 * Calendars, hasNext and showEndToggle, then call showDialog. It seeds the pickers, decides
 * whether the start page shows its check-box row, and shows the start page. The start page's
 * positive button opens the end page only when hasNext is on and the toggle is checked; otherwise
 * it reports the start time with -1 for both end fields. Done on the end page reports both times,
 * and Back rebuilds the flow from the stored Calendars.
 */
package com.application.zomatomerchant.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.application.zomatomerchant.R;

import java.util.Calendar;

public class TimeRangePickerDialog {
    private final TimeSelectionListener listener;
    private final Context context;
    private Calendar startTime;
    private Calendar endTime;
    private boolean hasNext = true;
    /**
     * Matters only when hasNext is true; it decides whether the user may skip the end time through
     * the check box on the start page.
     */
    private boolean showEndToggle = false;

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setShowEndToggle(boolean showEndToggle) {
        this.showEndToggle = showEndToggle;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    private int titleRes = R.string.start_time;

    public TimeRangePickerDialog(Context context, TimeSelectionListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /**
     * Each call inflates new views, so picker positions chosen during an earlier showing are lost;
     * only startTime and endTime seed them.
     */
    public void showDialog() {
        View startTimeView = View.inflate(context, R.layout.time_pickers_single, null);
        View endTimeView = View.inflate(context, R.layout.time_pickers_single, null);
        final TimePicker start = (TimePicker) startTimeView.findViewById(R.id.time_pickers_single_picker);
        final TimePicker end = (TimePicker) endTimeView.findViewById(R.id.time_pickers_single_picker);
        if (startTime != null) {
            // HOUR_OF_DAY gives a 0 to 23 hour, which is what the picker takes whether it displays
            // 12 or 24 hour time.
            start.setCurrentHour(startTime.get(Calendar.HOUR_OF_DAY));
            start.setCurrentMinute(startTime.get(Calendar.MINUTE));
        }
        if (hasNext) {
            if (endTime != null) {
                end.setCurrentHour(endTime.get(Calendar.HOUR_OF_DAY));
                end.setCurrentMinute(endTime.get(Calendar.MINUTE));
            }

            /* the end time page never shows the check box */
            endTimeView.findViewById(R.id.time_pickers_single_check_box).setVisibility(View.GONE);

            // When the toggle row is hidden, the end page always follows: the toggle is checked
            // and cannot be clicked.
            if (showEndToggle) {
                // Showing the row lets the user uncheck the toggle and finish on the start page;
                // the row's label is switched to the set_end_date string.
                startTimeView.findViewById(R.id.time_pickers_single_check_box).setVisibility(View.VISIBLE);
                ((TextView) startTimeView.findViewById(R.id.text))
                        .setText(R.string.set_end_date);
            } else {
                startTimeView.findViewById(R.id.time_pickers_single_check_box).setVisibility(View.GONE);
                ((CheckBox) startTimeView.findViewById(R.id.toggle)).setChecked(true);
                ((CheckBox) startTimeView.findViewById(R.id.toggle)).setClickable(false);
            }
        }
        else {
            // Without a next page there is no end time to ask for, so the toggle row is hidden and
            // the start button reports just the start time, because the hasNext check fails first.
            startTimeView.findViewById(R.id.time_pickers_single_check_box).setVisibility(View.GONE);
        }

        final AlertDialog.Builder startTimeAlertDialog = new AlertDialog.Builder(context);
        final AlertDialog.Builder endTimeAlertDialog = new AlertDialog.Builder(context);
        endTimeAlertDialog.setView(endTimeView);
        endTimeAlertDialog.setTitle(R.string.end_time);
        endTimeAlertDialog.setPositiveButton(R.string.Done, (dialog, which) -> confirmRange(start, end, dialog, which));
        endTimeAlertDialog.setNegativeButton(R.string.Back, (dialog, which) -> goBack(dialog, which));
        startTimeAlertDialog.setView(startTimeView);
        startTimeAlertDialog.setTitle(titleRes);
        startTimeAlertDialog.setPositiveButton(hasNext ? R.string.next : R.string.Done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The toggle is read at click time, so a user who unchecks it gets a single-time
                // result even though the button reads next.
                if (hasNext && ((CheckBox) startTimeView.findViewById(R.id.toggle)).isChecked()) {
                    resetEndTime();
                    dialogInterface.dismiss();
                    AlertDialog dialog = endTimeAlertDialog.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.sliding_alert_dialog_animation;
                    dialog.show();
                } else {
                    listener.onTimeSelection(
                            start.getCurrentHour(),
                            start.getCurrentMinute(),
                            -1, -1);
                    dialogInterface.dismiss();
                }
            }

            private void resetEndTime() {
            }
        });

        startTimeAlertDialog.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog dialog = startTimeAlertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.sliding_alert_dialog_animation;
        dialog.show();
    }

    private void confirmRange(TimePicker start, TimePicker end, DialogInterface dialog, int which) {
        listener.onTimeSelection(start.getCurrentHour(), start.getCurrentMinute(),
                end.getCurrentHour(), end.getCurrentMinute());
        dialog.dismiss();
    }

    private void goBack(DialogInterface dialog, int which) {
        dialog.dismiss();
        showDialog();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Lets listeners tell a real time from the -1 placeholder sent for a skipped end time: (-1,
     * -1) gives false, (9, 30) gives true, and a pair with only one -1 also gives false.
     */
    public static boolean isValidPair(int hour, int minute) {
        return hour != -1 && minute != -1;
    }

    /**
     * Hours arrive as 0 to 23 and minutes as 0 to 59 from the pickers; endHour and endMinute are
     * both -1 when no end time was chosen.
     */
    public interface TimeSelectionListener {
        void onTimeSelection(int startHour, int startMinute, int endHour, int endMinute);
    }
}
