/*
 * Drives the open hours screen from the profile hub, where each weekday has a container of range
 * rows and an add icon that opens a start-time dialog followed by an end-time dialog. pickRange
 * fills and confirms both dialogs, so it must be called right after an add icon is pressed. The
 * first test checks that an equal start and end is refused with a toast and adds no row, and that
 * a 10:00 to 14:00 Sunday range is saved and still shown after reopening. The second checks that a
 * range overlapping Monday's evening row merges into it rather than adding a row.
 */
package com.application.zomatomerchant.profile.hours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.ProfileSteps;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Open hours: load, add a range to a closed day, refuse an empty range, save and reload. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OpenHoursTest {

    /** Picks the range in the two-page time picker the add icon opens. */
    static void pickRange(AppHarness harness, int fromHour, int toHour) {
        // The latest alert dialog here is the start picker the add icon just opened; confirming it
        // opens the end picker, so the lookup after idling returns a different dialog.
        AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker startPicker = start.findViewById(R.id.time_pickers_single_picker);
        startPicker.setCurrentHour(fromHour);
        // Minutes are forced to zero so each range is whole hours, e.g. fromHour 10 gives 10:00.
        startPicker.setCurrentMinute(0);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker endPicker = end.findViewById(R.id.time_pickers_single_picker);
        endPicker.setCurrentHour(toHour);
        endPicker.setCurrentMinute(0);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
    }

    @Test
    public void aRangeIsAddedSavedAndReloaded() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.hours_container);
            OpenHoursActivity hours = harness.openNext(OpenHoursActivity.class).get();
            ViewGroup monday = hours.findViewById(R.id.mon_timings);
            ViewGroup sunday = hours.findViewById(R.id.sun_timings);
            assertEquals(2, monday.getChildCount());
            assertEquals(0, sunday.getChildCount());

            ProfileSteps.press(harness, hours, R.id.sun_add_icon);
            // 10 to 10 makes a range of zero length, which the screen answers with a toast instead
            // of a row.
            pickRange(harness, 10, 10);
            assertEquals(hours.getString(R.string.same_time_open_hours_message), ShadowToast.getTextOfLatestToast());
            assertEquals(0, sunday.getChildCount());

            ProfileSteps.press(harness, hours, R.id.sun_add_icon);
            pickRange(harness, 10, 14);
            assertEquals(1, sunday.getChildCount());

            ProfileSteps.press(harness, hours, R.id.save_changes);
            assertEquals(hours.getString(R.string.success_hours_update), ShadowToast.getTextOfLatestToast());
            // The test expects Sunday's entry at index 6 of the stored days array.
            String stored = harness.api.store().object("profile").getAsJsonObject("18201").getAsJsonArray("days").get(6).toString();
            // Compact Gson output puts from and to side by side, so the substring only matches
            // when both times belong to the same range object.
            assertTrue(stored, stored.contains("\"from\":\"10:00\",\"to\":\"14:00\""));

            // The hub opens the screen again, so the Sunday row has to come from the saved data
            // rather than the earlier screen.
            ProfileSteps.press(harness, hub, R.id.hours_container);
            OpenHoursActivity again = harness.openNext(OpenHoursActivity.class).get();
            assertEquals(1, ((ViewGroup) again.findViewById(R.id.sun_timings)).getChildCount());
        }
    }

    @Test
    public void aRangeOverlappingTheSecondRowMergesWithIt() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.hours_container);
            OpenHoursActivity hours = harness.openNext(OpenHoursActivity.class).get();
            ViewGroup monday = hours.findViewById(R.id.mon_timings);

            // Monday is 11:00-15:00 and 19:00-23:00; 18:00-21:00 joins the evening row.
            ProfileSteps.press(harness, hours, R.id.mon_add_icon);
            pickRange(harness, 18, 21);
            // 18:00 to 21:00 overlaps 19:00 to 23:00, so the union 18:00 to 23:00 replaces the
            // evening row, the count stays at 2, and the row reads "06:00 pm - 11:00 pm".
            assertEquals(ProfileSteps.text(monday), 2, monday.getChildCount());
            assertEquals("06:00 pm - 11:00 pm",
                    ((TextView) monday.getChildAt(1).findViewById(R.id.timings_container)).getText().toString());
        }
    }
}
