/*
 * Robolectric tests drive the promotions section through a shared AppHarness. Each test starts a
 * fresh harness in try-with-resources so it is closed afterwards, and opens the home shell or a
 * section through PromotionsRun helpers. The tests then look up fragments by tag to tell the
 * section's list from the subscription tour. An outlet without access sees the tour, either when
 * the section opens or after the outlet is picked in the section.
 */
package com.application.zomatomerchant.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.home.HomeScreens;
import com.application.zomatomerchant.promotions.events.EventListFragment;
import com.application.zomatomerchant.promotions.promos.PromosFragment;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The promotions section: its three entries from the home shell, and the tour for an outlet without
 * access, opened or picked in the section.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromotionsActivityTest {

    @Test
    public void homeEntriesOpenTheirSections() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ActivityController<HomeSalt> home = PromotionsRun.home(harness, AppHarness.OWNER);
            // The three arrays are parallel: index i pairs a home entry with the fragment class
            // and toolbar title it must produce, e.g. i = 1 pairs the events entry with
            // EventListFragment and R.string.Events.
            int[] entries = {R.id.navigation_home_promos, R.id.navigation_home_events, R.id.navigation_home_menus};
            Class<?>[] sections = {PromosFragment.class, EventListFragment.class, SpecialMenusFragment.class};
            int[] titles = {R.string.tab_promos, R.string.Events, R.string.special_menus};
            for (int i = 0; i < entries.length; i++) {
                PromotionsRun.tap(harness, home.get(), entries[i]);
                // Each tap starts a new PromotionsActivity, and openNext takes the next started
                // screen, so every pass checks the screen opened by its own tap.
                PromotionsActivity activity = harness.openNext(PromotionsActivity.class).get();
                // The section's list fragment is found by this tag, and the tour by
                // "tour_fragment_promotion", so checking one tag against the other tells which of
                // the two is showing.
                Fragment section = activity.getSupportFragmentManager().findFragmentByTag("promotion_fragment_tag");
                assertEquals(sections[i], section.getClass());
                assertEquals(activity.getString(titles[i]),
                        ((android.widget.TextView) activity.findViewById(R.id.toolbar_simple_title)).getText().toString());
                // For the owner, none of the three entries may show the tour.
                assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("tour_fragment_promotion"));
            }
        }
    }

    @Test
    public void outletWithoutPromotionsGetsTheSubscriptionTour() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // The test relies on this account's outlet lacking promotions, so opening the promos
            // entry alone leads to the tour.
            PromotionsActivity activity = PromotionsRun.openSection(harness, "manager@lakeside-kitchen.example", R.id.navigation_home_promos);
            Fragment tour = activity.getSupportFragmentManager().findFragmentByTag("tour_fragment_promotion");
            assertNotNull("the tour replaces the promos list", tour);
            assertTrue(tour.isAdded());
            // The tour takes the list's place rather than sitting beside it, so the list tag must
            // be absent.
            assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("promotion_fragment_tag"));
            PromotionsRun.tap(harness, activity, R.id.tour_contact_us_label);
            // openNext serves as the check that ContactUsPage is the screen the contact label
            // starts.
            harness.openNext(com.application.zomatomerchant.subscription.ContactUsPage.class);
        }
    }

    @Test
    public void pickingAnOutletWithoutSpecialMenusShowsTheirTour() throws Exception {
        tourAfterPickingAnOutletWithoutAccess(R.id.navigation_home_menus);
    }

    @Test
    public void pickingAnOutletWithoutEventsShowsTheirTour() throws Exception {
        tourAfterPickingAnOutletWithoutAccess(R.id.navigation_home_events);
    }

    /** Opens the section for all outlets, picks the outlet without access and sees the tour in the list's place. */
    private static void tourAfterPickingAnOutletWithoutAccess(int entryId) throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, entryId);
            // Picks the second outlet in the section's picker, the one the test expects to lack
            // access.
            HomeScreens.pickOutlet(harness, section, 1);
            AppHarness.assertShown(section.findViewById(R.id.enable_now_button));
            // The enable button shows while the list is hidden, which is how the tour standing in
            // the list's place is seen for both the menus and events entries.
            assertFalse(section.findViewById(R.id.menus_listview).isShown());
        }
    }
}
