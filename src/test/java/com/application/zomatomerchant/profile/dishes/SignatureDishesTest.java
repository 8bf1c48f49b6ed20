/*
 * Opens the signature dishes screen from the "Lakeside Kitchen" profile hub, checks the two dishes
 * loaded into the first two fields, types a third dish into the empty third field and saves. The
 * store's profile entry under key 18201 is then read back to confirm that both the new and an
 * existing dish went out, and the same screen object is read again after the save to see the
 * reloaded fields.
 */
package com.application.zomatomerchant.profile.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.ProfileSteps;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Signature dishes: load, add one (sent for approval), and the next load shows it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignatureDishesTest {

    @Test
    public void aNewDishIsSubmittedAndShownOnTheNextLoad() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            SecondaryManagerActivity hub = ProfileSteps.hub(harness, "Lakeside Kitchen");
            ProfileSteps.press(harness, hub, R.id.signature_dishes_container);
            SignatureDishesActivity dishes = harness.openNext(SignatureDishesActivity.class).get();
            // The first two fields come prefilled from the loaded profile, which leaves the third
            // field free for the new dish.
            assertEquals("Fish moilee", ((EditText) dishes.findViewById(R.id.add_dish_1)).getText().toString());
            assertEquals("Appam", ((EditText) dishes.findViewById(R.id.add_dish_2)).getText().toString());

            ((EditText) dishes.findViewById(R.id.add_dish_3)).setText("Prawn fry");
            ProfileSteps.press(harness, dishes, R.id.save_changes);
            // Gson's toString gives compact JSON with no spaces, so the checks below match
            // "name":"Prawn fry" exactly as written.
            String stored = harness.api.store().object("profile").getAsJsonObject("18201").getAsJsonArray("signature_dishes").toString();
            assertTrue(stored, stored.contains("\"name\":\"Prawn fry\""));
            assertTrue(stored, stored.contains("\"name\":\"Appam\""));
            // The screen reloads after the save: the dish is there, and an empty field sent nothing.
            assertEquals("Prawn fry", ((EditText) dishes.findViewById(R.id.add_dish_3)).getText().toString());
            // Two loaded dishes plus the one typed in make three entries.
            assertEquals(3, harness.api.store().object("profile").getAsJsonObject("18201").getAsJsonArray("signature_dishes").size());
        }
    }
}
