/*
 * Walks the user through choosing a date range in up to two alert dialogs, each holding one
 * DatePicker inflated from the same single-picker layout. Callers set dates, bounds and flags
 * through the setters, then call showDialog, which builds both pages, seeds them and shows the
 * start page. With hasNext on, the start page's positive button opens the end page, and Done there
 * reports both dates to the listener. With it off, only the start date is reported and the end
 * fields come back as -1.
 */
package com.application.zomatomerchant.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.application.zomatomerchant.R;

import java.util.Calendar;
import java.util.Date;

public class DateRangePickerDialog {
    private final DateSelectionListener listener;
    private final Context context;
    private Date startDate;
    private Date endDate;
    /**
     * -1 marks an unset bound; any other value is taken as epoch milliseconds and applied to both
     * pickers in showDialog.
     */
    private long maxDate = -1;
    private long minDate = -1;
    private boolean hasNext = true;

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    private int titleRes = R.string.start_date;

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public DateRangePickerDialog(Context context, DateSelectionListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Every call inflates fresh pickers, so choices from an earlier showing are not carried over;
     * only startDate and endDate seed them.
     */
    public void showDialog() {
        View startDateView = View.inflate(context, R.layout.date_pickers_single, null);
        View endDateView = View.inflate(context, R.layout.date_pickers_single, null);
        final DatePicker start = (DatePicker) startDateView.findViewById(R.id.date_picker_single_picker);
        final DatePicker end =  (DatePicker) endDateView.findViewById(R.id.date_picker_single_picker);
        if (startDate != null){
            // java.util.Date counts years from 1900, hence the offset; months are zero-based in
            // both Date and DatePicker, so getMonth passes straight through. A date in March 2024
            // gives getYear 124 and getMonth 2, which becomes updateDate(2024, 2, day).
            start.updateDate(startDate.getYear() + 1900, startDate.getMonth(), startDate.getDate());
        }
        if (endDate != null){
            end.updateDate(endDate.getYear() + 1900, endDate.getMonth(), endDate.getDate());
        }
        // If a picker rejects a bound with IllegalArgumentException, setup continues and the
        // dialog still opens with whatever bounds were accepted.
        if (maxDate != -1) {
            try {
                start.setMaxDate(maxDate);
                end.setMaxDate(maxDate);
            } catch (IllegalArgumentException ignored) {}
        }
        if (minDate != -1) {
            try {
                start.setMinDate(minDate);
                end.setMinDate(minDate);
            } catch (IllegalArgumentException ignored) {}
        }

        final AlertDialog.Builder startDateAlertDialog = new AlertDialog.Builder(context);
        final AlertDialog.Builder endDateAlertDialog = new AlertDialog.Builder(context);
        endDateAlertDialog.setView(endDateView);
        endDateAlertDialog.setTitle(R.string.end_date);
        endDateAlertDialog.setPositiveButton(R.string.Done, (dialog, which) -> confirmRange(start, end, dialog, which));
        endDateAlertDialog.setNegativeButton(R.string.Back, (dialog, which) -> goBack(dialog, which));
        startDateAlertDialog.setView(startDateView);
        startDateAlertDialog.setTitle(titleRes);
        startDateAlertDialog.setPositiveButton(hasNext ? R.string.next : R.string.Done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (hasNext) {
                    applyMinDate();
                    dialogInterface.dismiss();
                    AlertDialog dialog = endDateAlertDialog.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.sliding_alert_dialog_animation;
                    dialog.show();
                } else {
                    listener.onDateSelection(start.getYear(), start.getMonth(), start.getDayOfMonth(), -1, -1, -1);
                    dialogInterface.dismiss();
                }
            }

            // Keeps the end picker from going before the chosen start day. The Calendar keeps the
            // current time of day because only year, month and day are set. If the picker rejects
            // that instant, the retry moves it 100000 ms (100 seconds) earlier, and a second
            // rejection leaves the end minimum unchanged.
            private void applyMinDate() {
                Calendar cal = Calendar.getInstance();
                cal.set(start.getYear(), start.getMonth(), start.getDayOfMonth());
                try {
                    end.setMinDate(cal.getTimeInMillis());
                } catch (IllegalArgumentException e){
                    try {
                        end.setMinDate(cal.getTimeInMillis() - 100000);
                    } catch (IllegalArgumentException ignored) {}
                }
            }
        });

        startDateAlertDialog.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog dialog = startDateAlertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.sliding_alert_dialog_animation;
        dialog.show();
    }

    private void confirmRange(DatePicker start, DatePicker end, DialogInterface dialog, int which) {
        listener.onDateSelection(
                start.getYear(), start.getMonth(), start.getDayOfMonth(),
                end.getYear(), end.getMonth(), end.getDayOfMonth()
        );
        dialog.dismiss();
    }

    /**
     * Dismisses the end page and calls showDialog again, which builds new pickers, so the start
     * page reopens at the stored startDate rather than the day just chosen.
     */
    private void goBack(DialogInterface dialog, int which) {
        dialog.dismiss();
        showDialog();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Receives year, zero-based month and day of month for each end of the range; all three end
     * values are -1 when only a start date was asked for.
     */
    public interface DateSelectionListener {
        void onDateSelection(
                int startYear, int startMonth, int startDay,
                int endYear, int endMonth, int endDay);
    }
}
