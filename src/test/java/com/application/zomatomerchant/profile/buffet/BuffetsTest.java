/*
 * Tests the buffet list and the add and edit screen under the secondary manager profile, reading
 * outlet 18201's buffet_details array from the harness's fake API store to check each save. Each
 * test opens its own AppHarness in try-with-resources and reaches the list from that outlet's hub.
 * The helpers click items in the form's list dialogs, set times in the time-picker dialog, turn
 * every adapter row into text, and click a visible row by its text. One test adds, edits and
 * deletes a buffet; the other adds two in a row from the same screen.
 */
package com.application.zomatomerchant.profile.buffet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.ProfileSteps;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buffets: the list, adding one (an incomplete one refused), editing and deleting. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuffetsTest {

    /**
     * Read again on every call, so each assertion sees the store after the latest request.
     */
    private static JsonArray stored(AppHarness harness) {
        return harness.api.store().object("profile").getAsJsonObject("18201").getAsJsonArray("buffet_details");
    }

    /**
     * Builds the item view from the dialog's adapter and passes it to performItemClick, which
     * fires the list's item click listener for that position; idling then lets the form update.
     */
    private static void pickOption(AppHarness harness, int position) {
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        harness.idle();
    }

    /**
     * Sets the given hour with minute 0 and accepts; for example, 19 then 22 give a start of 7 pm
     * and an end of 10 pm.
     */
    private static void pickTime(AppHarness harness, int hour) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.time_pickers_single_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
    }

    /**
     * Asks the adapter for a fresh view at every position, including rows off screen, and joins
     * their text into one string for contains checks.
     */
    private static String rows(BuffetListActivity list) {
        StickyListHeadersListView sticky = list.findViewById(R.id.buffet_details_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sticky.getAdapter().getCount(); i++) {
            out.append(ProfileSteps.text(sticky.getAdapter().getView(i, null, sticky.getWrappedList())));
        }
        return out.toString();
    }

    /** Taps the buffet row on screen that shows the text. */
    private static void openRow(AppHarness harness, BuffetListActivity list, String text) {
        // Unlike rows, only children currently laid out are searched, so the row must be on
        // screen; a row matches when its snippet container's text contains the argument.
        ListView rows = ((StickyListHeadersListView) list.findViewById(R.id.buffet_details_list)).getWrappedList();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i).findViewById(R.id.buffet_snippet_container);
            if (row != null && ProfileSteps.text(row).contains(text)) {
                AppHarness.assertShown(row);
                row.performClick();
                harness.idle();
                return;
            }
        }
        // No visible row matched, so the test fails with the text it looked for.
        throw new AssertionError("No buffet row shows " + text);
    }

    /** Fills the add form with a Friday dinner buffet from 7 to 10 pm at Rs. 499. */
    private static void fillFridaySeafoodNight(AppHarness harness, BuffetAddActivity add) throws Exception {
        // Positions index each dialog's list: meal course item 2 is stored as meal_course 3
        // labelled Dinner, and meal type item 0 is the first choice.
        ProfileSteps.press(harness, add, R.id.meal_course_container);
        pickOption(harness, 2);
        ProfileSteps.press(harness, add, R.id.meal_type_container);
        pickOption(harness, 0);
        // The timing dialog appears twice in a row, first for the start time and then for the end
        // time.
        ProfileSteps.press(harness, add, R.id.timing_container);
        pickTime(harness, 19);
        pickTime(harness, 22);
        // Only Friday is ticked, which is stored with the label Fri.
        ProfileSteps.press(harness, add, R.id.fri_container);
        ((EditText) add.findViewById(R.id.price_edittext)).setText("499");
        ((EditText) add.findViewById(R.id.details_edittext)).setText("Friday seafood night");
    }

    @Test
    public void buffetsAreListedAddedEditedAndDeleted() throws Exception {
        // Try-with-resources closes the harness even when an assertion fails.
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.buffet_container);
            BuffetListActivity list = harness.openNext(BuffetListActivity.class).get();
            String rows = rows(list);
            assertTrue(rows, rows.contains("Coastal lunch spread"));

            // Add: an empty form is refused, a full one is stored.
            ProfileSteps.press(harness, list, R.id.fab_add_buffet);
            BuffetAddActivity add = harness.openNext(BuffetAddActivity.class).get();
            // The empty form is refused with the error toast, and the store keeps its single
            // seeded buffet.
            ProfileSteps.press(harness, add, R.id.add_new_buffet_button);
            assertEquals(add.getString(R.string.buffet_params_error_message), ShadowToast.getTextOfLatestToast());
            assertEquals(1, stored(harness).size());
            fillFridaySeafoodNight(harness, add);
            ProfileSteps.press(harness, add, R.id.add_new_buffet_button);
            assertEquals(2, stored(harness).size());
            // Index 1 is the added buffet; besides the filled values, its JSON must not carry id
            // -1.
            String added = stored(harness).get(1).toString();
            assertTrue(added, added.contains("\"price\":499") && added.contains("\"meal_course\":3")
                    && added.contains("Friday seafood night") && added.contains("\"label\":\"Fri\"")
                    && added.contains("\"meal_course_label\":\"Dinner\"") && !added.contains("\"id\":-1"));

            // The reloaded list is the server's; edit the new buffet's price from it, then delete it.
            list = (BuffetListActivity) harness.open(list.getIntent()).get();
            // Reopening from the list's own intent loads it again from the store, which now shows
            // the new price.
            assertTrue(rows(list), rows(list).contains("Rs. 499"));
            openRow(harness, list, "Friday seafood night");
            BuffetAddActivity edit = harness.openNext(BuffetAddActivity.class).get();
            ((EditText) edit.findViewById(R.id.price_edittext)).setText("549");
            // Updating changes the buffet at index 1 rather than appending another.
            ProfileSteps.press(harness, edit, R.id.update_edited_information_button);
            assertTrue(stored(harness).toString(), stored(harness).get(1).toString().contains("\"price\":549"));
            ProfileSteps.press(harness, edit, R.id.delete_information_button);
            // Delete needs the confirmation's positive button; afterwards only the seeded buffet
            // remains and the edit screen is finishing.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.idle();
            assertEquals(1, stored(harness).size());
            assertTrue(edit.isFinishing());
        }
    }

    @Test
    public void twoBuffetsAddedInARowAreBothKept() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.buffet_container);
            BuffetListActivity list = harness.openNext(BuffetListActivity.class).get();
            ProfileSteps.press(harness, list, R.id.fab_add_buffet);
            BuffetAddActivity add = harness.openNext(BuffetAddActivity.class).get();
            fillFridaySeafoodNight(harness, add);
            ProfileSteps.press(harness, add, R.id.add_new_buffet_button);
            assertEquals(2, stored(harness).size());

            // Still on the add screen: the next buffet differs in its price and details.
            ((EditText) add.findViewById(R.id.price_edittext)).setText("599");
            ((EditText) add.findViewById(R.id.details_edittext)).setText("Saturday grill night");
            // Only price and details differ, so this second add must append a third entry and
            // leave the first added buffet intact, with all three detail texts present.
            ProfileSteps.press(harness, add, R.id.add_new_buffet_button);
            String all = stored(harness).toString();
            assertEquals(all, 3, stored(harness).size());
            assertTrue(all, all.contains("Coastal lunch spread") && all.contains("Friday seafood night")
                    && all.contains("Saturday grill night"));
        }
    }
}
