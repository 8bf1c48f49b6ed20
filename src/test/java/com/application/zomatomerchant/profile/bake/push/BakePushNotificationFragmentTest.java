/*
 * Exercises the bake push notification list and the new-notification form under Robolectric,
 * checking results against the harness's fake API store. openNotifications reaches the list from
 * the hub. stored finds a notification by its exact text and returns null when none matches, which
 * lets a test prove a removal. send taps the send button and accepts the confirmation dialog. The
 * tests cancel an upcoming notification, build a scheduled one from a template with an option,
 * image and date, and edit an upcoming one before resending a sent one.
 */
package com.application.zomatomerchant.profile.bake.push;

import static com.application.zomatomerchant.profile.bake.BakeSteps.OWNER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.WLA_OUTLET;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertNotShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.current;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapDialogButton;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapInRow;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.bake.BakeSteps;
import com.application.zomatomerchant.profile.bake.BakeTemplatesFragment;
import com.application.zomatomerchant.promotions.specialmenus.CameraActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Push notifications: history and upcoming, cancel; new (template, category, option, image, schedule), edit, resend. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BakePushNotificationFragmentTest {

    /**
     * Started fresh for each test and closed after it.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.start();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private BakeActivity openNotifications() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);
        app.tap(hub.findViewById(R.id.bake_push_notification_container));
        assertTrue(current(hub) instanceof BakePushNotificationFragment);
        return hub;
    }

    /**
     * Compares notification_text exactly; a missing text returns null instead of failing, unlike a
     * lookup by id.
     */
    private JsonObject stored(String text) {
        for (JsonElement e : app.api.store().object("bake").getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().getAsJsonObject("notification");
            if (n.get("notification_text").getAsString().equals(text)) return n;
        }
        return null;
    }

    /**
     * In these tests a send is followed by a confirmation dialog, so its positive button is tapped
     * straight away.
     */
    private void send(BakeActivity hub) {
        app.tap(hub.findViewById(R.id.bake_push_send_notification_btn));
        tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void listsHistoryAndUpcomingAndCancelsAnUpcomingOne() {
        BakeActivity hub = openNotifications();
        // Kept so the test can later check that cancelling leaves this same fragment instance on
        // screen.
        BakePushNotificationFragment list = (BakePushNotificationFragment) current(hub);
        assertShown(hub, "Free dessert with every main course today");
        assertShown(hub, "Live music this Friday evening");

        // Tab 1 holds upcoming notifications; the Friday music one is there, while the dessert one
        // belongs to history on tab 0.
        BakeSteps.tapTab(app, hub, 1);
        tapInRow(app, hub, "Live music this Friday evening", R.id.bake_push_snippet_cancel);
        tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        // Cancelling removes the entry from the store and from the list, and the other
        // notification stays shown.
        assertEquals(null, stored("Live music this Friday evening"));
        assertNotShown(hub, "Live music this Friday evening");
        assertShown(hub, "Free dessert with every main course today");
        assertTrue(current(hub) == list);
    }

    @Test
    public void schedulesANewOneFromATemplateWithOptionAndImage() throws Exception {
        BakeActivity hub = openNotifications();
        app.tap(hub.findViewById(R.id.bake_send_notification_fab));
        assertTrue(current(hub) instanceof BakePushNewNotificationFragment);

        // The mistake: sending an empty form.
        app.tap(hub.findViewById(R.id.bake_push_send_notification_btn));
        // With nothing filled in, sending is refused with the please-fill-all-fields toast.
        assertEquals(hub.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());

        // Choosing a template opens the templates fragment; tapping one returns to the form with
        // its text and category filled in.
        app.tap(hub.findViewById(R.id.bake_push_select_from_template));
        assertTrue(current(hub) instanceof BakeTemplatesFragment);
        tapText(app, hub, "Half-price starters every weekend!");
        assertTrue(current(hub) instanceof BakePushNewNotificationFragment);
        EditText text = hub.findViewById(R.id.bake_push_notification_text);
        assertEquals("Half-price starters every weekend!", text.getText().toString());
        // The template's category shows as Offer, which is stored later as category_id 1.
        assertEquals("Offer", ((android.widget.TextView) hub.findViewById(R.id.bake_push_category_textview)).getText().toString());

        // The option dialog's item at position 1 is clicked through its shadow; the stored
        // option_id is then the string 12.
        app.tap(hub.findViewById(R.id.bake_push_option_container));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        app.idle();

        // A small file is written into the cache directory so the image path handed back below
        // points at a file that exists.
        File image = new File(hub.getCacheDir(), "push.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        app.tap(hub.findViewById(R.id.bake_push_new_image_add));
        // The add-image tap starts CameraActivity for a result; rather than running it, its result
        // is delivered directly with imagePath set to that file.
        Intent camera = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imagePath", image.getPath()));
        app.idle();

        // Ticking schedule comes before the date and time containers are tapped.
        app.tap(hub.findViewById(R.id.bake_push_send_schedule_checkbox_container));
        app.tap(hub.findViewById(R.id.bake_push_send_date_container));
        // Using next year keeps the chosen day in the future whatever today is.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker_single_picker)).updateDate(nextYear, Calendar.MARCH, 14);
        // The date dialog's own positive button is clicked, then idling lets the form take the
        // date.
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        app.tap(hub.findViewById(R.id.bake_push_send_time_container));
        // The time dialog is accepted as it stands, so only the date part of the timestamp is
        // checked.
        tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);

        send(hub);
        JsonObject sent = stored("Half-price starters every weekend!");
        assertEquals(1, sent.get("category_id").getAsInt());
        assertEquals("12", sent.get("option_id").getAsString());
        // timestamp_send starts with the date as year, month and day separated by dashes, then a
        // space before the time; with nextYear as the current year plus one, the prefix is that
        // year followed by -03-14 and a space.
        assertTrue(sent.get("timestamp_send").getAsString().startsWith(nextYear + "-03-14 "));
        // The stored image URL must end in .jpg.
        assertTrue(sent.get("push_image_url").getAsString().endsWith(".jpg"));
        // After sending, the form gives way to the list, which shows the new notification.
        assertTrue(current(hub) instanceof BakePushNotificationFragment);
        assertShown(hub, "Half-price starters every weekend!");
    }

    @Test
    public void editsAnUpcomingOneAndResendsASentOne() {
        BakeActivity hub = openNotifications();
        BakeSteps.tapTab(app, hub, 1);
        // Edit opens the form filled from the Friday music notification; changing its text and
        // sending saves over that entry.
        tapInRow(app, hub, "Live music this Friday evening", R.id.bake_push_snippet_edit);
        EditText text = hub.findViewById(R.id.bake_push_notification_text);
        text.setText("Live jazz this Friday evening");
        send(hub);
        // The edited entry keeps id 7002, so an edit updates in place rather than adding.
        assertEquals(7002, stored("Live jazz this Friday evening").get("notification_id").getAsInt());
        assertShown(hub, "Live jazz this Friday evening");

        BakeSteps.tapTab(app, hub, 0);
        // Resend opens the form filled with the sent notification's text.
        tapInRow(app, hub, "Free dessert with every main course today", R.id.bake_push_snippet_resend_container);
        assertEquals("Free dessert with every main course today",
                ((EditText) hub.findViewById(R.id.bake_push_notification_text)).getText().toString());
        send(hub);
        JsonArray all = app.api.store().object("bake").getAsJsonArray("notifications");
        // The store began with two entries and the edit changed one in place, so the resend
        // appends a third at index 2 under an id other than 7001.
        assertEquals(3, all.size());
        JsonObject resent = all.get(2).getAsJsonObject().getAsJsonObject("notification");
        assertEquals("Free dessert with every main course today", resent.get("notification_text").getAsString());
        assertFalse(resent.get("notification_id").getAsInt() == 7001);
    }
}
