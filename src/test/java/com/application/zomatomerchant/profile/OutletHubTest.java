/*
 * Robolectric tests of the outlet hub reached through ProfileSteps from sign-in. One test checks
 * the outlet's name and address, then presses each hub row and checks which screen it starts and
 * that the screen opens. The other edits the latitude and longitude on the map screen: it checks a
 * non-number is refused, a valid pair is stored on the server, and the hub reopens the screen with
 * the saved values.
 */
package com.application.zomatomerchant.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.buffet.BuffetListActivity;
import com.application.zomatomerchant.profile.dishes.SignatureDishesActivity;
import com.application.zomatomerchant.profile.hours.OpenHoursActivity;
import com.application.zomatomerchant.profile.information.RestaurantInformationActivity;
import com.application.zomatomerchant.profile.map.MapPaneActivity;
import com.application.zomatomerchant.profile.menu.AddMenuActivity;
import com.application.zomatomerchant.profile.photos.ManagePhotosActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The outlet hub ("Manage outlet") and its location editor, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OutletHubTest {

    @Test
    public void theHubShowsTheOutletAndOpensEachOfItsScreens() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            String shown = ProfileSteps.text(hub.getWindow().getDecorView());
            // The trailing newline requires a text view whose text ends exactly with the name,
            // since each collected text is followed by a newline.
            assertTrue(shown, shown.contains("Lakeside Kitchen\n"));
            assertTrue(shown, shown.contains("Harbour Road, Port Avery"));
            // Each pair holds a hub view id and the activity class its tap must start; the loop
            // below walks them in this order.
            Object[][] rows = {
                    {R.id.managePhotos, ManagePhotosActivity.class},
                    {R.id.managers, ManagersListActivity.class},
                    {R.id.signature_dishes_container, SignatureDishesActivity.class},
                    {R.id.add_menu_container, AddMenuActivity.class},
                    {R.id.information_container, RestaurantInformationActivity.class},
                    {R.id.hours_container, OpenHoursActivity.class},
                    {R.id.buffet_container, BuffetListActivity.class},
                    {R.id.editActions, MapPaneActivity.class}};
            for (Object[] row : rows) {
                ProfileSteps.press(harness, hub, (Integer) row[0]);
                // Takes the intent this tap started so it can be checked and then opened.
                Intent started = harness.nextStartedActivity();
                // The message is the view id's resource entry name, so a failure names the row
                // that started the wrong screen.
                assertEquals(hub.getResources().getResourceEntryName((Integer) row[0]), row[1], harness.activityClass(started));
                // Opening the intent runs the screen's start-up, so a screen that throws while
                // opening fails here; the message names its class.
                Activity screen = harness.open(started).get();
                assertTrue(screen.getClass().getSimpleName(), screen.getWindow().getDecorView().getWidth() >= 0);
            }
        }
    }

    @Test
    public void theLocationIsSavedAndANonNumberRefused() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.editActions);
            Activity map = harness.openNext(MapPaneActivity.class).get();
            EditText latitude = map.findViewById(R.id.map_latitude);
            EditText longitude = map.findViewById(R.id.map_longitude);
            // The field first shows the stored latitude before any edit.
            assertEquals("12.9716", latitude.getText().toString());

            latitude.setText("north");
            ProfileSteps.press(harness, map, R.id.map_save);
            assertEquals(map.getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast());
            // A latitude that is not a number shows the invalid-location toast and keeps the
            // screen open.
            assertTrue(!map.isFinishing());

            latitude.setText("12.9801");
            longitude.setText("77.6012");
            ProfileSteps.press(harness, map, R.id.map_save);
            assertEquals(map.getString(R.string.success_information_update), ShadowToast.getTextOfLatestToast());
            // A valid pair shows the success toast and finishes the screen.
            assertTrue(map.isFinishing());
            JsonObject stored = harness.api.store().object("profile").getAsJsonObject("18201").getAsJsonObject("location");
            // The stored latitude must equal the entered value within 1e-9.
            assertEquals(12.9801, stored.get("latitude").getAsDouble(), 1e-9);

            // The hub is still open under the finished map screen, so it is pressed again, and the
            // reopened screen must show the saved longitude.
            ProfileSteps.press(harness, hub, R.id.editActions);
            Activity again = harness.openNext(MapPaneActivity.class).get();
            assertEquals("77.6012", ((EditText) again.findViewById(R.id.map_longitude)).getText().toString());
        }
    }
}
