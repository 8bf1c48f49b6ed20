/*
 * One Robolectric test covering a manager's whole life on an outlet: listed, added through the add
 * screen, shown in details and removed after a confirmation. Navigation runs through ProfileSteps
 * from sign-in to the outlet hub. manages reads the harness API's store, so each add and remove is
 * checked on the server side and not only on screen.
 */
package com.application.zomatomerchant.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Managers: the list, adding one (AddManagerActivity), the details and removing one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ManagersTest {

    /**
     * True only when the outlet whose restaurant.id equals resId lists a manager with this
     * user_id. It returns false when no outlet has that id or the outlet has no such manager.
     */
    private static boolean manages(AppHarness harness, int resId, int userId) {
        for (JsonElement outlet : harness.api.store().array("restaurants")) {
            if (outlet.getAsJsonObject().getAsJsonObject("restaurant").get("id").getAsInt() != resId) continue;
            for (JsonElement m : outlet.getAsJsonObject().getAsJsonArray("managers")) {
                if (m.getAsJsonObject().get("user_id").getAsInt() == userId) return true;
            }
        }
        return false;
    }

    @Test
    public void managersAreListedAddedAndRemoved() throws Exception {
        // Try-with-resources closes the harness even when an assertion fails part way through.
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen Express");
            ProfileSteps.press(harness, hub, R.id.managers);
            ManagersListActivity list = harness.openNext(ManagersListActivity.class).get();
            ListView managers = list.findViewById(R.id.list_manager);
            // The first argument prints every row's text when the expected manager is missing.
            assertTrue(ProfileSteps.rows(managers), ProfileSteps.rows(managers).contains("Arjun Das"));

            // Add: saving without an e-mail is refused; with one and an outlet ticked it is stored.
            ProfileSteps.press(harness, list, R.id.manager_add_fab);
            AddManagerActivity add = harness.openNext(AddManagerActivity.class).get();
            AppHarness.assertShown(add.findViewById(R.id.toolbar_simple_title));
            assertEquals("", ((EditText) add.findViewById(R.id.add_manager_email)).getText().toString());
            ProfileSteps.press(harness, add, R.id.add_manager_save);
            // With the e-mail left empty, save is refused with the "incomplete" toast, and the
            // screen stays open.
            assertEquals(add.getString(R.string.add_manager_incomplete), ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.add_manager_email)).setText("chef@lakeside-kitchen.example");
            ListView outlets = add.findViewById(R.id.add_manager_restaurants);
            // Ticks the outlet row by scrolling it into view and tapping it; saving also needs an
            // outlet chosen.
            ProfileSteps.pressRow(harness, outlets, "Lakeside Kitchen Express");
            ProfileSteps.press(harness, add, R.id.add_manager_save);
            assertTrue(add.isFinishing());
            // The save created a user in the store for the e-mail address; its id is what the
            // outlet's managers list must hold.
            int chef = harness.api.store().userByEmail("chef@lakeside-kitchen.example").get("id").getAsInt();
            assertTrue(manages(harness, 18202, chef));
            // The list screen's ListView is read again after returning, and rebinding its rows
            // must show the new manager's e-mail.
            assertTrue(ProfileSteps.rows(managers), ProfileSteps.rows(managers).contains("chef@lakeside-kitchen.example"));

            // Details and removal.
            ProfileSteps.pressRow(harness, managers, "Arjun Das");
            ManagerDetailsActivity details = harness.openNext(ManagerDetailsActivity.class).get();
            String shown = ProfileSteps.text(details.getWindow().getDecorView());
            assertTrue(shown, shown.contains("manager@lakeside-kitchen.example"));
            ProfileSteps.press(harness, details, R.id.delete_manager);
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            // Only the dialog's positive button removes the manager; user 41002 must then be gone
            // from outlet 18202 in the store.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.idle();
            assertFalse(manages(harness, 18202, 41002));
        }
    }
}
