/*
 * Checks the sections list of the white-label hub: each section's switch against its "status" in
 * the harness's API store. A tap on a switch saves at once. The saved state shows again when the
 * list is reopened, and a switch the server refuses returns to its old position. setUp creates a
 * fresh harness for each test, and tearDown closes it.
 */
package com.application.zomatomerchant.profile.bake;

import static com.application.zomatomerchant.profile.bake.BakeSteps.OWNER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.WLA_OUTLET;
import static com.application.zomatomerchant.profile.bake.BakeSteps.current;
import static com.application.zomatomerchant.profile.bake.BakeSteps.findText;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** App sections: the list, and switching each on or off. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BakeManageFragmentTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.start();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void openSections(BakeActivity hub) {
        app.tap(hub.findViewById(R.id.bake_manage_container));
        assertTrue(current(hub) instanceof BakeManageFragment);
    }

    /**
     * Starts at the label that shows the name and climbs to the nearest ancestor that holds a
     * section switch, the row, then reads that row's switch.
     */
    private boolean switchOf(BakeActivity hub, String name) {
        View view = findText(hub, name);
        while (view.findViewById(R.id.bake_manage_snippet_switch) == null) view = (View) view.getParent();
        return ((CompoundButton) view.findViewById(R.id.bake_manage_snippet_switch)).isChecked();
    }

    /**
     * Looks up the section by name in the store's "sections" array; a name that is missing fails
     * the test with the name as the message.
     */
    private int stored(String name) {
        for (JsonElement e : app.api.store().object("bake").getAsJsonArray("sections")) {
            if (e.getAsJsonObject().getAsJsonObject("section").get("name").getAsString().equals(name)) {
                return e.getAsJsonObject().getAsJsonObject("section").get("status").getAsInt();
            }
        }
        // Throws instead of returning a default, so a missing section cannot pass as status 0.
        throw new AssertionError(name);
    }

    @Test
    public void switchesASectionOnAndTheNextLoadShowsIt() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);
        openSections(hub);
        assertTrue(switchOf(hub, "Menu"));
        assertFalse(switchOf(hub, "Table booking"));

        // Seeded off, table booking is switched on; the store holds 1 straight after the tap.
        tapInRow(app, hub, "Table booking", R.id.bake_manage_snippet_switch);
        assertEquals(1, stored("Table booking"));

        // The list is rebuilt on reopening, so the checked switch comes from the saved status;
        // switching it off again stores 0.
        hub.onBackPressed();
        app.idle();
        openSections(hub);
        assertTrue(switchOf(hub, "Table booking"));
        tapInRow(app, hub, "Table booking", R.id.bake_manage_snippet_switch);
        assertEquals(0, stored("Table booking"));
        assertFalse(switchOf(hub, "Table booking"));
    }

    @Test
    public void aRefusedSwitchFlipsBack() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);
        openSections(hub);

        // The mistake: hiding the menu, which the app must show.
        tapInRow(app, hub, "Menu", R.id.bake_manage_snippet_switch);
        // The menu's status is still 1 in the store, and its switch is checked again after the
        // refused tap.
        assertEquals(1, stored("Menu"));
        assertTrue(switchOf(hub, "Menu"));
    }
}
