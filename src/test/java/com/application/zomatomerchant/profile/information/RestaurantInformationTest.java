/*
 * Checks the restaurant information screen, opened from the profile hub of the Lakeside Kitchen
 * outlet. The first test loads the seeded fields and hits the 80-character limit of "About". It
 * then adds a phone number in the phone-numbers editor, handing that screen's result back by hand.
 * It saves, checks the harness's stored form for outlet 18201, and reopens to see the saved value.
 * The second test checks that back leaves at once on an unchanged form, but asks first once a
 * facility has been ticked.
 */
package com.application.zomatomerchant.profile.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.PhoneNumbersActivity;
import com.application.zomatomerchant.profile.ProfileSteps;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Restaurant information and its phone numbers: load, edit, save, and the next load shows it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RestaurantInformationTest {

    @Test
    public void informationAndPhoneNumbersAreSavedAndReloaded() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.information_container);
            RestaurantInformationActivity info = harness.openNext(RestaurantInformationActivity.class).get();
            // The name and happy-hours fields show the seeded values on load.
            assertEquals("Lakeside Kitchen", ((EditText) info.findViewById(R.id.name_edittext)).getText().toString());
            assertEquals("5 PM to 7 PM", ((EditText) info.findViewById(R.id.happy_hours_edittext)).getText().toString());

            // "About" stops at 80 characters; an edit at the limit says so.
            EditText about = info.findViewById(R.id.about_edittext);
            // Seventy-nine digits plus "X" make exactly 80 characters; the appended "Y" is
            // refused, so the length stays 80.
            about.setText("0123456789012345678901234567890123456789012345678901234567890123456789012345678X");
            about.append("Y");
            assertEquals(80, about.length());
            // Swapping the last character is an edit at the limit; the latest toast must be the
            // limit message.
            about.getText().replace(79, 80, "Y");
            assertEquals(info.getString(R.string.limit_reached), ShadowToast.getTextOfLatestToast());
            // A shorter text that the save below must store.
            about.setText("Coastal food by the water, since 1998.");

            // Phone numbers: add one in the editor and come back with it.
            ProfileSteps.press(harness, info, R.id.phone_numbers_container);
            // The phone-numbers editor is started for a result; keeping its intent lets that
            // result be handed back to this screen below.
            ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
            PhoneNumbersActivity phones = (PhoneNumbersActivity) harness.open(started.intent).get();
            ProfileSteps.press(harness, phones, R.id.add_phone_container);
            LinearLayout rows = phones.findViewById(R.id.phone_numbers_container);
            // The added row is the last child; its first and third children are the fields filled
            // in.
            LinearLayout row = (LinearLayout) rows.getChildAt(rows.getChildCount() - 1);
            ((EditText) row.getChildAt(0)).setText("080");
            ((EditText) row.getChildAt(2)).setText("41112222");
            phones.onBackPressed();
            harness.idle();
            // Back finishes the editor; its result code and intent are handed to the information
            // screen, which then holds the new number.
            shadowOf(info).receiveResult(started.intent, shadowOf(phones).getResultCode(), shadowOf(phones).getResultIntent());
            harness.idle();

            ((EditText) info.findViewById(R.id.happy_hours_edittext)).setText("4 PM to 6 PM");
            // Saving shows the success toast, and the harness's stored form for outlet 18201 must
            // hold the new happy hours, about text and phone number.
            ProfileSteps.press(harness, info, R.id.update_information_button);
            assertEquals(info.getString(R.string.success_information_update), ShadowToast.getTextOfLatestToast());
            JsonObject form = harness.api.store().object("profile").getAsJsonObject("18201").getAsJsonObject("form_data");
            assertEquals("4 PM to 6 PM", form.getAsJsonObject("happy_hour_text").get("field_data").getAsString());
            assertEquals("Coastal food by the water, since 1998.", form.getAsJsonObject("about_me").get("field_data").getAsString());
            assertTrue(form.getAsJsonObject("phone_numbers").toString(), form.getAsJsonObject("phone_numbers").toString().contains("41112222"));

            // The next load shows the saved values.
            ProfileSteps.press(harness, hub, R.id.information_container);
            RestaurantInformationActivity again = harness.openNext(RestaurantInformationActivity.class).get();
            assertEquals("4 PM to 6 PM", ((EditText) again.findViewById(R.id.happy_hours_edittext)).getText().toString());
        }
    }

    @Test
    public void backAfterTickingAFacilityAsksBeforeLeaving() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.information_container);
            RestaurantInformationActivity info = harness.openNext(RestaurantInformationActivity.class).get();
            // Unchanged, back leaves at once.
            info.onBackPressed();
            assertTrue(info.isFinishing());

            ProfileSteps.press(harness, hub, R.id.information_container);
            info = harness.openNext(RestaurantInformationActivity.class).get();
            // Ticking a facility changes the form, so back keeps the screen open and shows a
            // dialog instead.
            ProfileSteps.pressRow(harness, info.findViewById(R.id.facilities_list), "Outdoor seating");
            info.onBackPressed();
            harness.idle();
            assertFalse(info.isFinishing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
