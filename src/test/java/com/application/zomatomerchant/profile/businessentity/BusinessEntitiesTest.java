/*
 * Tests the business entity, or company, screens reached from the home drawer, checking both the
 * lists and the profile_merchants array in the harness's fake API store. Activities started for a
 * result, the city picker and the outlet picker, are opened by hand from the recorded intent and
 * driven; their result code and intent are then fed back to the caller with receiveResult. company
 * looks a merchant up by merchant_id, and inRows scrolls the details list to its end and returns a
 * shown view by id or tag. One test adds a company; the other gives a company an outlet and
 * deletes another after a cancelled confirmation.
 */
package com.application.zomatomerchant.profile.businessentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.ProfileSteps;
import com.application.zomatomerchant.views.restaurantpicker.EntitySelectRestaurantsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Business entities (companies): list and add (an incomplete form refused); outlets added to a
 * company; a company deleted once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BusinessEntitiesTest {

    /**
     * Read again on each call; it starts with two companies, which the size checks count from.
     */
    private static JsonArray stored(AppHarness harness) {
        return harness.api.store().array("profile_merchants");
    }

    @Test
    public void companiesAreListedAndAdded() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            HomeSalt home = harness.signInToHome(ProfileSteps.OWNER).get();
            // Drawer row 1 opens the company list.
            ProfileSteps.drawerRow(harness, home, 1);
            BusinessEntityListActivity list = harness.openNext(BusinessEntityListActivity.class).get();
            ListView entities = list.findViewById(R.id.entities_list);
            assertTrue(ProfileSteps.rows(entities), ProfileSteps.rows(entities).contains("Lakeside Foods Pvt Ltd"));

            // Add: an empty form is refused; a filled one with a city picked is stored.
            ProfileSteps.press(harness, list, R.id.entity_list_fab);
            EntityFormActivity form = harness.openNext(EntityFormActivity.class).get();
            // The empty form is refused with the business-form-empty toast before anything is
            // stored.
            ProfileSteps.press(harness, form, R.id.save_changes);
            assertEquals(form.getString(R.string.business_form_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.business_name)).setText("Lakeside Express LLP");
            ((EditText) form.findViewById(R.id.business_contact_name)).setText("Meera Pillai");
            ((EditText) form.findViewById(R.id.business_address)).setText("2 Station Square");
            ((EditText) form.findViewById(R.id.business_email)).setText("express@lakeside-kitchen.example");
            ((EditText) form.findViewById(R.id.business_pincode)).setText("560034");
            ((EditText) form.findViewById(R.id.business_contact_number)).setText("9845000000");
            // The city field starts a picker activity for a result instead of taking typed text.
            ProfileSteps.press(harness, form, R.id.business_city);
            ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
            // The recorded intent is opened as a real activity so its city list can be pressed.
            EntitySelectCityActivity cities = (EntitySelectCityActivity) harness.open(picker.intent).get();
            ProfileSteps.pressRow(harness, (ListView) cities.findViewById(R.id.city_list), "Greyford");
            // The picker's result code and intent are handed back to the form, which is how the
            // chosen city reaches it.
            shadowOf(form).receiveResult(picker.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            harness.idle();
            ProfileSteps.press(harness, form, R.id.save_changes);
            // Two companies were seeded, so the new one is the third, at index 2, and carries the
            // picked city.
            assertEquals(3, stored(harness).size());
            String added = stored(harness).get(2).toString();
            assertTrue(added, added.contains("Lakeside Express LLP") && added.contains("Greyford"));

            // The next load lists it.
            list = (BusinessEntityListActivity) harness.open(list.getIntent()).get();
            // Reopening from the list's own intent reloads it, and the new company appears.
            entities = list.findViewById(R.id.entities_list);
            assertTrue(ProfileSteps.rows(entities), ProfileSteps.rows(entities).contains("Lakeside Express LLP"));
        }
    }

    /**
     * Linear scan by merchant_id; returns null when absent, which the delete step uses to prove
     * removal.
     */
    private static JsonObject company(AppHarness harness, int id) {
        for (JsonElement m : stored(harness)) {
            if (m.getAsJsonObject().get("merchant_id").getAsInt() == id) return m.getAsJsonObject();
        }
        return null;
    }

    /** The shown view of the id or tag in the details list (header, outlets, guide, delete row, footer), scrolled to its end. */
    private static View inRows(AppHarness harness, ListView list, Object idOrTag) {
        // Selecting the last position scrolls to the end so trailing rows such as the delete row
        // and footer get laid out; only laid-out children are searched.
        list.setSelection(list.getCount() - 1);
        harness.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An Integer is taken as a view id and anything else as a tag, as with the string
            // delete_link.
            View found = idOrTag instanceof Integer ? row.findViewById((Integer) idOrTag) : row.findViewWithTag(idOrTag);
            // Only a shown view counts; the first shown match across the children is returned, and
            // none fails the test naming what was sought.
            if (found != null && found.isShown()) {
                AppHarness.assertShown(found);
                return found;
            }
        }
        throw new AssertionError("The details list shows no " + idOrTag);
    }

    @Test
    public void aCompanyGetsOutletsAndACompanyIsDeleted() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            HomeSalt home = harness.signInToHome(ProfileSteps.OWNER).get();
            ProfileSteps.drawerRow(harness, home, 1);
            BusinessEntityListActivity list = harness.openNext(BusinessEntityListActivity.class).get();

            // A company without outlets offers to add some: leaving the picker adds none; the
            // ticked outlet is stored.
            ProfileSteps.pressRow(harness, (ListView) list.findViewById(R.id.entities_list), "Lakeside Catering LLP");
            // Company 902 starts without outlets, so its details offer the add button.
            EntityDetailsActivity details = harness.openNext(EntityDetailsActivity.class).get();
            inRows(harness, (ListView) details.findViewById(R.id.entities_list), R.id.add_new_button).performClick();
            harness.idle();
            ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
            EntitySelectRestaurantsActivity picker = (EntitySelectRestaurantsActivity) harness.open(pick.intent).get();
            // Backing out of the picker returns no selection, and res_ids must stay an empty
            // string.
            picker.onBackPressed();
            shadowOf(details).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            harness.idle();
            assertEquals("", company(harness, 902).get("res_ids").getAsString());
            inRows(harness, (ListView) details.findViewById(R.id.entities_list), R.id.add_new_button).performClick();
            harness.idle();
            pick = shadowOf(details).getNextStartedActivityForResult();
            picker = (EntitySelectRestaurantsActivity) harness.open(pick.intent).get();
            // Ticking the outlet and pressing done returns it, after which res_ids holds its id
            // 18202.
            ProfileSteps.pressRow(harness, (ListView) picker.findViewById(R.id.restaurants_list), "Lakeside Kitchen Express");
            ProfileSteps.press(harness, picker, R.id.restaurants_done);
            shadowOf(details).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            harness.idle();
            assertEquals("18202", company(harness, 902).get("res_ids").getAsString());
            // The list is reopened from its intent so it reflects the new outlet under the
            // company.
            list = (BusinessEntityListActivity) harness.open(list.getIntent()).get();
            String rows = ProfileSteps.rows((ListView) list.findViewById(R.id.entities_list));
            assertTrue(rows, rows.contains("Lakeside Catering LLP\n") && rows.contains("Lakeside Kitchen Express"));

            // Delete: "No" keeps the company; "Yes" deletes it, and the list reloads without it.
            ProfileSteps.pressRow(harness, (ListView) list.findViewById(R.id.entities_list), "Lakeside Foods Pvt Ltd");
            details = harness.openNext(EntityDetailsActivity.class).get();
            ListView outlets = details.findViewById(R.id.entities_list);
            // The delete control is found by tag rather than by id.
            inRows(harness, outlets, "delete_link").performClick();
            harness.idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // After the negative button the store still holds both companies.
            harness.idle();
            assertEquals(2, stored(harness).size());
            inRows(harness, outlets, "delete_link").performClick();
            harness.idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.idle();
            // After the positive button company 901 is gone from the store.
            assertNull(company(harness, 901));
            // The list activity is read without reopening it, so it must have reloaded by itself.
            rows = ProfileSteps.rows((ListView) list.findViewById(R.id.entities_list));
            assertTrue(rows, rows.contains("Lakeside Catering LLP\n") && !rows.contains("Lakeside Foods Pvt Ltd"));
        }
    }
}
