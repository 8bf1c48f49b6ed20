/*
 * Checks the loyalty section of the white-label hub against the harness's API store. The section's
 * fields are filled from the seeded settings. Its switch writes "active" to the store as soon as
 * it is tapped, and the update button saves the edited fields. A value the server refuses leaves
 * the store unchanged and marks the form as unsaved, so leaving the section asks first. Each test
 * opens the hub for the outlet with access and uses a harness that setUp creates and tearDown
 * closes.
 */
package com.application.zomatomerchant.profile.bake;

import static com.application.zomatomerchant.profile.bake.BakeSteps.OWNER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.WLA_OUTLET;
import static com.application.zomatomerchant.profile.bake.BakeSteps.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** The loyalty programme: read, switch off and on, edit the percentage and cut-offs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BakeLoyaltyFragmentTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.start();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Taps the loyalty row and returns the fragment that now fills the container; the cast fails
     * if the tap opened anything else.
     */
    private BakeLoyaltyFragment openLoyalty(BakeActivity hub) {
        app.tap(hub.findViewById(R.id.bake_loyalty_container));
        return (BakeLoyaltyFragment) current(hub);
    }

    private static String text(BakeActivity hub, int id) {
        return ((EditText) hub.findViewById(id)).getText().toString();
    }

    /**
     * The settings object of the first entry in the store's "loyalty" array, read anew on each
     * call so that it reflects the latest save.
     */
    private JsonObject stored() {
        return app.api.store().object("bake").getAsJsonArray("loyalty").get(0).getAsJsonObject().getAsJsonObject("settings");
    }

    @Test
    public void readsSwitchesAndSavesTheProgrammeWhichShowsOnTheNextLoad() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);
        openLoyalty(hub);
        // The seeded programme: 5 percent earned, a 200 earn cut-off and a 500 burn cut-off.
        assertEquals("5", text(hub, R.id.earn_percentage_edittext));
        assertEquals("200", text(hub, R.id.earn_cutoff_edittext));
        assertEquals("500", text(hub, R.id.burn_cutoff_edittext));
        for (int label : new int[] {R.string.loyalty_earn_percentage, R.string.loyalty_earn_cutoff, R.string.loyalty_burn_cutoff}) {
            AppHarness.assertShown(BakeSteps.findText(hub, hub.getString(label)));
        }
        CompoundButton toggle = hub.findViewById(R.id.bake_loyalty_switch);
        assertTrue(toggle.isChecked());
        AppHarness.assertShown(hub.findViewById(R.id.disclaimer_text));

        // The switch saves at once, without the update button: "active" becomes 0 and the form is
        // dimmed to 0.5 alpha; a second tap sets it back to 1.
        app.tap(toggle);
        assertEquals(0, stored().get("active").getAsInt());
        assertEquals(0.5f, hub.findViewById(R.id.bake_loyalty_form_container).getAlpha(), 0.001f);
        app.tap(toggle);
        assertEquals(1, stored().get("active").getAsInt());

        ((EditText) hub.findViewById(R.id.earn_percentage_edittext)).setText("8");
        ((EditText) hub.findViewById(R.id.burn_cutoff_edittext)).setText("750");
        // Only the earn percentage is checked in the store here; the burn cut-off of 750 is
        // checked after the section is opened again.
        app.tap(hub.findViewById(R.id.update_loyalty_button));
        assertEquals("8", stored().get("earn_percentage").getAsString());

        // Going back and opening the section again rebuilds the fragment, so the fields now come
        // from the saved settings.
        hub.onBackPressed();
        app.idle();
        openLoyalty(hub);
        assertEquals("8", text(hub, R.id.earn_percentage_edittext));
        assertEquals("750", text(hub, R.id.burn_cutoff_edittext));
    }

    @Test
    public void leavingWithAnUnsavedEditAsksFirstAndARefusedValueIsNotSaved() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);
        BakeLoyaltyFragment loyalty = openLoyalty(hub);

        // The mistake: an earn percentage over 100, which the server refuses.
        ((EditText) hub.findViewById(R.id.earn_percentage_edittext)).setText("150");
        app.tap(hub.findViewById(R.id.update_loyalty_button));
        // The store still holds 5, so the refused 150 was not saved, and the fragment still counts
        // the edit as unsaved.
        assertEquals("5", stored().get("earn_percentage").getAsString());
        assertTrue(loyalty.hasUnsavedChanges());

        // Back does not leave at once: a dialog asks, and the loyalty fragment stays until it is
        // answered.
        hub.onBackPressed();
        app.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(hub.getString(R.string.banner_add_exit), shadowOf(dialog).getMessage().toString());
        assertTrue(current(hub) instanceof BakeLoyaltyFragment);
        // Confirming the dialog leaves the section and drops the unsaved edit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        assertFalse(current(hub) instanceof BakeLoyaltyFragment);
    }
}
