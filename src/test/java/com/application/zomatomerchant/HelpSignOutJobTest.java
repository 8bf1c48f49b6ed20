package com.application.zomatomerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.views.carousel.LoginTourHelpFragment;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Sign-out from the help screen: an owner signed in by e-mail code whose outlets are no longer
 * mapped to them is sent by Splash, after its three tries at the outlet list, to the sign-in
 * screen's logout help, whose "logout" ends the session at the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HelpSignOutJobTest {

    @Test
    public void anOwnerWithoutOutletsSignsOutFromTheHelpScreen() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.signInToHome(AppHarness.OWNER);
            // The token is kept from before sign-out so the store can be asked afterwards whether
            // it still maps to a user.
            String token = harness.prefs().getString("access_token", "");
            // The outlets are unmapped from the owner, and the stored list is past its 12 hours.
            for (JsonElement outlet : harness.api.store().array("restaurants")) {
                // Removing index 0 from each managers array is what unmaps the owner, so the owner
                // must be listed first there.
                outlet.getAsJsonObject().getAsJsonArray("managers").remove(0);
            }
            // A timestamp of 0 puts the stored list past any 12-hour window, and clearing
            // RestaurantCache drops the in-memory copy, so Splash has to fetch the list again.
            harness.prefs().edit().putLong("rest_list_last_update", 0).commit();
            RestaurantCache.clear();

            // The app starts again from the launcher, so Splash makes its tries and then opens
            // sign-in with show_logout_help.
            harness.launch();
            FragmentActivity signIn = (FragmentActivity) harness.openNext(ZomatoActivity.class).get();
            assertTrue(signIn.getIntent().getBooleanExtra("show_logout_help", false));
            LoginTourHelpFragment help = (LoginTourHelpFragment) signIn.getSupportFragmentManager()
                    .findFragmentByTag("LoginTourHelpFragment");
            assertNotNull(help);
            AppHarness.assertShown(help.getView().findViewById(R.id.get_zomato_consumer));
            View logout = help.getView().findViewById(R.id.logout_text);
            AppHarness.assertShown(logout);
            // Here the help offers logout in place of the way back to the tour.
            assertEquals(View.INVISIBLE, help.getView().findViewById(R.id.back_to_tour).getVisibility());

            logout.performClick();
            harness.idle();
            // Sign-out is checked on both sides: the token no longer resolves in the store, and
            // uid in prefs is back to 0.
            assertNull(harness.api.store().userOfToken(token));
            assertEquals(0, harness.prefs().getInt("uid", 0));
            // The default here is true, so false shows the app wrote the flag itself.
            assertFalse(harness.prefs().getBoolean("show_tour", true));
            assertTrue(signIn.findViewById(R.id.login_parent).isShown());
            assertFalse(signIn.isFinishing());
        }
    }
}
