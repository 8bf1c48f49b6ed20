/*
 * Checks the two range pickers, each of which shows one AlertDialog page at a time. The start
 * page's positive button either reports the result or replaces the page with an end page. The
 * callback lambdas write into picked, which setUp resets so each test sees only its own result.
 * latest reads the newest dialog Robolectric recorded, and press clicks a button and then drains
 * the main looper, so page switches and callbacks have run before any assertion. End fields that
 * were never chosen arrive as -1.
 */
package com.application.zomatomerchant.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.application.zomatomerchant.R;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RangePickerDialogsTest {
    private Activity activity;
    /**
     * Filled by a picker's callback in start-then-end order: six date fields or four time fields.
     */
    private int[] picked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picked = null;
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // AlertDialog dismisses itself through a message posted to the main looper, so without
        // this idle the old page could still be the latest or still be showing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateRangeGoesFromStartPageToEndPageAndReportsBothDates() {
        DateRangePickerDialog dialog = new DateRangePickerDialog(activity,
                (sy, sm, sd, ey, em, ed) -> picked = new int[]{sy, sm, sd, ey, em, ed});
        // The deprecated Date constructor counts years from 1900 and months from zero, so this
        // means 10 March 2024.
        dialog.setStartDate(new Date(124, Calendar.MARCH, 10));
        dialog.setEndDate(new Date(124, Calendar.MARCH, 20));
        dialog.showDialog();

        AlertDialog startPage = latest();
        DatePicker start = startPage.findViewById(R.id.date_picker_single_picker);
        assertEquals(2024, start.getYear());
        assertEquals(Calendar.MARCH, start.getMonth());
        assertEquals(10, start.getDayOfMonth());
        // The start day is moved to the 12th, so the end page's minimum and the reported start
        // both follow the picked day rather than the preset one.
        start.updateDate(2024, Calendar.MARCH, 12);

        press(startPage, DialogInterface.BUTTON_POSITIVE);
        AlertDialog endPage = latest();
        // The end page is a new dialog, not the start page with different contents.
        assertNotSame(startPage, endPage);
        DatePicker end = endPage.findViewById(R.id.date_picker_single_picker);
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(end.getMinDate());
        // the end page cannot go before the chosen start day
        assertEquals(12, min.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, min.get(Calendar.MONTH));

        press(endPage, DialogInterface.BUTTON_POSITIVE);
        // The end page was left untouched, so the end fields keep the preset 20 March.
        assertArrayEquals(new int[]{2024, Calendar.MARCH, 12, 2024, Calendar.MARCH, 20}, picked);
    }

    @Test
    public void singleDateReportsNoEndAndBackRebuildsTheStartPage() {
        DateRangePickerDialog dialog = new DateRangePickerDialog(activity,
                (sy, sm, sd, ey, em, ed) -> picked = new int[]{sy, sm, sd, ey, em, ed});
        dialog.setStartDate(new Date(124, Calendar.JUNE, 1));
        // Without a next page, the start page's positive button reports the result directly.
        dialog.setHasNext(false);
        dialog.showDialog();
        AlertDialog page = latest();
        press(page, DialogInterface.BUTTON_POSITIVE);
        // No second page was opened, so the start page is still the latest dialog.
        assertSame(page, latest());
        assertArrayEquals(new int[]{2024, Calendar.JUNE, 1, -1, -1, -1}, picked);

        DateRangePickerDialog twoPages = new DateRangePickerDialog(activity,
                (sy, sm, sd, ey, em, ed) -> picked = new int[]{sy, sm, sd, ey, em, ed});
        // No dates are set here, and the end page still opens because setHasNext was not called on
        // this dialog.
        twoPages.showDialog();
        AlertDialog startPage = latest();
        press(startPage, DialogInterface.BUTTON_POSITIVE);
        AlertDialog endPage = latest();
        // Negative on the end page goes back. The start page is rebuilt as a new dialog and shown,
        // rather than the old one being shown again.
        press(endPage, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog rebuilt = latest();
        assertNotSame(endPage, rebuilt);
        assertNotSame(startPage, rebuilt);
        assertTrue(rebuilt.isShowing());
    }

    @Test
    public void timeRangeOpensTheEndPageOnlyWhenTheToggleIsChecked() {
        TimeRangePickerDialog dialog = new TimeRangePickerDialog(activity,
                (sh, smin, eh, emin) -> picked = new int[]{sh, smin, eh, emin});
        // Shows the checkbox that decides whether an end page follows the start page.
        dialog.setShowEndToggle(true);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 30);
        dialog.setStartTime(start);
        dialog.showDialog();
        AlertDialog startPage = latest();
        press(startPage, DialogInterface.BUTTON_POSITIVE);
        // With the toggle unchecked, only 9:30 is reported, and isValidPair rejects the -1 end
        // pair.
        assertArrayEquals(new int[]{9, 30, -1, -1}, picked);
        assertFalse(TimeRangePickerDialog.isValidPair(picked[2], picked[3]));

        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 18);
        end.set(Calendar.MINUTE, 15);
        dialog.setEndTime(end);
        // Showing the same object again builds a new start page, with an end time preset to 18:15.
        dialog.showDialog();
        startPage = latest();
        ((CheckBox) startPage.findViewById(R.id.toggle)).setChecked(true);
        press(startPage, DialogInterface.BUTTON_POSITIVE);
        AlertDialog endPage = latest();
        assertNotSame(startPage, endPage);
        TimePicker endPicker = endPage.findViewById(R.id.time_pickers_single_picker);
        // Only the minute changes, so the reported end time is 18:45: the hour from the preset and
        // the minute from here.
        endPicker.setCurrentMinute(45);
        press(endPage, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new int[]{9, 30, 18, 45}, picked);
        assertTrue(TimeRangePickerDialog.isValidPair(picked[2], picked[3]));
    }
}
