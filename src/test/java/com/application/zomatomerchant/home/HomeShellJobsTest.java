package com.application.zomatomerchant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.FeedbackPage;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.deeplink.SaltDeepLinkRouterActivity;
import com.application.zomatomerchant.home.activity.FaqGetStartedActivity;
import com.application.zomatomerchant.home.activity.FeedHolderActivity;
import com.application.zomatomerchant.profile.about.AboutUsActivity;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityListActivity;
import com.application.zomatomerchant.home.notification.NotificationActivity;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;
import com.application.zomatomerchant.profile.analytics.AnalyticsActivity;
import com.application.zomatomerchant.profile.calls.CallsActivity;
import com.application.zomatomerchant.promotions.PromotionsActivity;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home shell from the program's start (signed in by e-mail code against the API stand-in):
 * the tiles the outlets' access flags show and the screens they open, the banners stored in
 * SQLite and shown, the new-feature and image pop-ups from the config, the notification bell, and
 * the drawer's rows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeShellJobsTest {

    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = AppHarness.start();
    }

    @After
    public void tearDown() {
        // Closed after each test, including failing ones, since JUnit runs @After methods whatever
        // the test's outcome.
        harness.close();
    }

    @Test
    public void theOwnersTilesFollowTheFlagsAndOpenTheirScreens() {
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
        // Outlet 18201 takes online orders and bookings and has its own app.
        AppHarness.assertShown(home.findViewById(R.id.navigation_home_online_ordering));
        AppHarness.assertShown(home.findViewById(R.id.navigation_home_wla_container));
        AppHarness.assertShown(home.findViewById(R.id.navigation_home_book_analytics));

        // assertTile checks the class of the started screen and, for the promotions tiles, that
        // the named boolean extra is true; the feed tiles and calls pass no flag.
        assertTile(home, R.id.navigation_home_promos, PromotionsActivity.class, "key_start_promos");
        assertTile(home, R.id.navigation_home_events, PromotionsActivity.class, "key_start_events");
        assertTile(home, R.id.navigation_home_menus, PromotionsActivity.class, "key_start_menus");
        assertTile(home, R.id.navigation_home_reviews, FeedHolderActivity.class, null);
        assertTile(home, R.id.navigation_home_photos, FeedHolderActivity.class, null);
        assertTile(home, R.id.navigation_home_feed, FeedHolderActivity.class, null);
        assertTile(home, R.id.navigation_home_call_redirects, CallsActivity.class, null);
        // With two outlets, the outlet screens go through the outlet picker with their flag.
        assertOutlets(home, R.id.navigation_home_analytics, "for_restaurant_analytics_page");
        assertOutlets(home, R.id.navigation_home_manage_outlet, "infopage");
        assertOutlets(home, R.id.navigation_home_order_history, "for_order_history_page");
        assertOutlets(home, R.id.navigation_home_statement_of_account, "for_order_soa_page");
        assertOutlets(home, R.id.navigation_home_order_analytics, "for_order_analytics_page");
        assertOutlets(home, R.id.navigation_home_wla, "bake_page");
        assertOutlets(home, R.id.navigation_home_book_analytics, "for_book_analytics_page");
    }

    @Test
    public void aManagerOfOneOutletWithoutOrdersSeesNoOrderTilesAndGoesStraightToItsScreens() {
        // With one outlet, 18202, and no order flags, the three order-related tiles are not shown.
        HomeSalt home = harness.signInToHome("manager@lakeside-kitchen.example").get();
        assertFalse(home.findViewById(R.id.navigation_home_online_ordering).isShown());
        assertFalse(home.findViewById(R.id.navigation_home_wla_container).isShown());
        assertFalse(home.findViewById(R.id.navigation_home_book_analytics).isShown());

        // With one outlet there is no picker: the tile opens SecondaryManagerActivity directly,
        // carrying the outlet as the serializable restaurant extra.
        Intent info = click(home, R.id.navigation_home_manage_outlet);
        assertEquals(SecondaryManagerActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(18202, ((com.application.zomatomerchant.data.Restaurant) info.getSerializableExtra("restaurant")).getResId());
        assertEquals(AnalyticsActivity.class.getName(), click(home, R.id.navigation_home_analytics).getComponent().getClassName());
    }

    @Test
    public void theConfigsNewFeatureAndImagePopUpsShowAndTheBellOpensNotifications() {
        JsonObject popUp = new JsonObject();
        popUp.addProperty("campaign_id", 7);
        popUp.addProperty("title_text", "Menus with photos");
        popUp.addProperty("body_text", "Add a photo to each dish of your special menus.");
        popUp.addProperty("image_url", "");
        popUp.addProperty("action_button_text", "Try it");
        popUp.addProperty("destination", "zombiz://sp-add");
        popUp.addProperty("action_button_color", "#1F6FB2");
        harness.api.store().object("config").add("feature_pop_up", popUp);

        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();

        // The new-feature dialog is looked up by its fragment tag; its description is the new
        // feature's own text, not the pop-up's body.
        DialogFragment feature = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("notification_fragment");
        // The pop-up's title and target share their stored keys with the new feature's and replace them.
        assertEquals("Answer your guests' reviews as soon as they are written.",
                ((TextView) feature.getDialog().findViewById(R.id.notif_description)).getText().toString());
        // The image pop-up is a plain Dialog, so it is found as the latest dialog Robolectric
        // recorded rather than through the fragment manager.
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        assertEquals("Menus with photos", ((TextView) image.findViewById(R.id.feature_popup_title)).getText().toString());
        // Tapping the action button starts the deep-link router with the configured destination as
        // the intent's data and stores show_popup as false; the default true in the read makes a
        // missing key fail the check.
        image.findViewById(R.id.feature_popup_button).performClick();
        Intent target = harness.nextStartedActivity();
        assertEquals(SaltDeepLinkRouterActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("zombiz://sp-add", target.getDataString());
        assertFalse(harness.prefs().getBoolean("show_popup", true));

        // The bell is checked shown before the tap, so a hidden bell fails instead of being
        // clicked through.
        View bell = home.findViewById(R.id.menu_bar_iconview);
        AppHarness.assertShown(bell);
        bell.performClick();
        harness.idle();
        assertEquals(NotificationActivity.class.getName(), harness.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawersRowsOpenTheirScreens() {
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
        // Rows count after the drawer's header; row 1 opens the business entity list with the help
        // extra set.
        Intent companies = drawerRow(home, 1);
        assertEquals(BusinessEntityListActivity.class.getName(), companies.getComponent().getClassName());
        assertTrue(companies.getBooleanExtra("help", false));
        // Rows 3 to 5 open the FAQ, feedback and about screens; drawerRow fails if a row starts
        // nothing.
        assertEquals(FaqGetStartedActivity.class.getName(), drawerRow(home, 3).getComponent().getClassName());
        assertEquals(FeedbackPage.class.getName(), drawerRow(home, 4).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), drawerRow(home, 5).getComponent().getClassName());

        // A harmless mistake: tapping sign out and answering No keeps the owner signed in.
        HomeScreens.tapDrawerRow(harness, home, 6);
        // The sign-out confirmation is an AlertDialog, so its No is reached as the negative
        // button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        harness.idle();
        assertFalse(confirm.isShowing());
        // The owner's stored uid, 41001, is unchanged and no screen was started, so answering No
        // left the session as it was.
        assertEquals(41001, harness.prefs().getInt("uid", 0));
        assertFalse(home.isFinishing());
        assertEquals(null, harness.nextStartedActivity());
    }

    @Test
    public void theConfigsBannersAreStoredInSqliteAndShownAlsoWithTheServerGone() {
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
        // The first outlet (18201) gets both banners: the stand-in keeps the second for it alone.
        List<String> both = java.util.Arrays.asList("Run a promotion|zombiz://promo-add", "Your own ordering app|zombiz://wla");
        // Both lists are in banner order: the table is read by id and the ticker by adapter
        // position.
        assertEquals(both, storedBanners(home));
        assertEquals(both, shownBanners(home));

        // A harmless mistake: the app comes back while the server can't be reached; the fetch
        // fails, the stored banners stay and the header shows them (each card's tap, done by
        // shownBanners, opens its target through the deep-link router).
        harness.api.stop();
        // Home is finished and the queue of started activities emptied before the app is launched
        // again from its start.
        home.finish();
        while (harness.nextStartedActivity() != null) { }
        harness.launch();
        HomeSalt again = harness.openNext(HomeSalt.class).get();
        assertEquals(both, storedBanners(again));
        assertEquals(both, shownBanners(again));
    }

    /** The rows of the HomeBanner table in the app's database (zfb.db), as "title|target". */
    private static List<String> storedBanners(HomeSalt home) {
        // Reads through the SQLBrite database the app's component exposes, so the query sees the
        // same database the app writes banners to.
        List<String> rows = new ArrayList<>();
        com.squareup.sqlbrite.BriteDatabase db = com.application.zomatomerchant.di.ServiceLocator
                .getSystemService(home.getApplicationContext(), com.application.zomatomerchant.di.AppComponent.class).getEventBus();
        // Each row becomes "title|target", the same form shownBanners builds, so the two lists
        // compare directly.
        try (Cursor cursor = db.query("SELECT title, target FROM HomeBanner ORDER BY id")) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0) + "|" + cursor.getString(1));
        }
        return rows;
    }

    /** The banners the home header's ticker shows, as "title|target" of each card, seen and tapped. */
    private List<String> shownBanners(HomeSalt home) {
        androidx.recyclerview.widget.RecyclerView ticker = home.findViewById(R.id.home_salt_header_ticker_recyclerview);
        List<String> shown = new ArrayList<>();
        // Emptied first so each intent read in the loop is the one its card's tap started.
        while (harness.nextStartedActivity() != null) { }
        // A missing ticker gives an empty list rather than an error.
        for (int i = 0; ticker != null && i < ticker.getAdapter().getItemCount(); i++) {
            // Scrolling to the card and idling lays it out, so findViewHolderForAdapterPosition
            // has a holder to return for it.
            ticker.scrollToPosition(i);
            harness.idle();
            View card = ticker.findViewHolderForAdapterPosition(i).itemView;
            AppHarness.assertShown(card);
            card.performClick();
            Intent target = harness.nextStartedActivity();
            assertEquals(SaltDeepLinkRouterActivity.class.getName(), target.getComponent().getClassName());
            shown.add(((TextView) card.findViewById(R.id.reco_title)).getText() + "|" + target.getDataString());
        }
        return shown;
    }

    private Intent drawerRow(HomeSalt home, int position) {
        while (harness.nextStartedActivity() != null) { }
        // tapDrawerRow opens the drawer, taps the row and waits for the drawer to close before the
        // started intent is read.
        HomeScreens.tapDrawerRow(harness, home, position);
        Intent started = harness.nextStartedActivity();
        assertTrue("row " + position + " opened nothing", started != null);
        return started;
    }

    private Intent click(HomeSalt home, int tile) {
        while (harness.nextStartedActivity() != null) { }
        // seen lays out the home feed list again first, so a tile below the first screen is laid
        // out and shown before the tap.
        HomeScreens.seen(harness, home, tile).performClick();
        harness.idle();
        Intent started = harness.nextStartedActivity();
        assertTrue("tile opened nothing", started != null);
        return started;
    }

    private void assertTile(HomeSalt home, int tile, Class<?> screen, String flag) {
        Intent started = click(home, tile);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A null flag skips the extra check; getBooleanExtra's default false makes an absent extra
        // fail.
        if (flag != null) assertTrue(started.getBooleanExtra(flag, false));
    }

    private void assertOutlets(HomeSalt home, int tile, String flag) {
        Intent started = click(home, tile);
        // Every tile passed here must go through OutletsActivity, with its page named in the
        // flag_key string extra.
        assertEquals(OutletsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(flag, started.getStringExtra("flag_key"));
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
