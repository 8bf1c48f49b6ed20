package com.application.zomatomerchant.profile.businessentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.ProfileSteps;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Business entities (companies): list and add (an incomplete form refused). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BusinessEntitiesTest {

    private static JsonArray stored(AppHarness harness) {
        return harness.api.store().array("profile_merchants");
    }

    @Test
    public void companiesAreListedAndAdded() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            HomeSalt home = harness.signInToHome(ProfileSteps.OWNER).get();
            ProfileSteps.drawerRow(harness, home, 1);
            BusinessEntityListActivity list = harness.openNext(BusinessEntityListActivity.class).get();
            ListView entities = list.findViewById(R.id.entities_list);
            assertTrue(ProfileSteps.rows(entities), ProfileSteps.rows(entities).contains("Lakeside Foods Pvt Ltd"));

            // Add: an empty form is refused; a filled one with a city picked is stored.
            ProfileSteps.tap(harness, list, R.id.entity_list_fab);
            EntityFormActivity form = harness.openNext(EntityFormActivity.class).get();
            ProfileSteps.tap(harness, form, R.id.save_changes);
            assertEquals(form.getString(R.string.business_form_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.business_name)).setText("Lakeside Express LLP");
            ((EditText) form.findViewById(R.id.business_contact_name)).setText("Meera Pillai");
            ((EditText) form.findViewById(R.id.business_address)).setText("2 Station Square");
            ((EditText) form.findViewById(R.id.business_email)).setText("express@lakeside-kitchen.example");
            ((EditText) form.findViewById(R.id.business_pincode)).setText("560034");
            ((EditText) form.findViewById(R.id.business_contact_number)).setText("9845000000");
            ProfileSteps.tap(harness, form, R.id.business_city);
            ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
            EntitySelectCityActivity cities = (EntitySelectCityActivity) harness.open(picker.intent).get();
            ProfileSteps.tapRow(harness, (ListView) cities.findViewById(R.id.city_list), "Greyford");
            shadowOf(form).receiveResult(picker.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            harness.idle();
            ProfileSteps.tap(harness, form, R.id.save_changes);
            assertEquals(2, stored(harness).size());
            String added = stored(harness).get(1).toString();
            assertTrue(added, added.contains("Lakeside Express LLP") && added.contains("Greyford"));

            // The next load lists it.
            list = (BusinessEntityListActivity) harness.open(list.getIntent()).get();
            entities = list.findViewById(R.id.entities_list);
            assertTrue(ProfileSteps.rows(entities), ProfileSteps.rows(entities).contains("Lakeside Express LLP"));
        }
    }
}
