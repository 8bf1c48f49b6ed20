/*
 * Drives the app's start under Robolectric through an AppHarness that each test gets in setUp and
 * closes in tearDown. A test launches Splash, then takes whatever activity was started next with
 * openNext and works on that screen. Results are checked in three places: the views on screen, the
 * shared preferences keys uid, res_id and access_token, and the users, tokens and codes held in
 * the harness's API store. signInToHome runs the whole e-mail code sign-in and returns the home
 * shell, and the sign-out test builds on it before it opens the drawer.
 */
package com.application.zomatomerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.home.HomeScreens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start path, from Splash through the app's own screens against the API stand-in:
 * launch, sign-in by e-mail code, the update screen and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartPathTest {

    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own harness rather than one shared across tests, so no test depends
        // on another test's screens or sign-in.
        harness = AppHarness.start();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the harness is closed on every path.
        harness.close();
    }

    @Test
    public void launchWithNoUserReachesSignIn() {
        // launch returns Splash's controller. With no stored user, Splash has to start the sign-in
        // screen and finish itself, and openNext picks up that started activity.
        Activity splash = harness.launch().get();
        Activity signIn = harness.openNext(ZomatoActivity.class).get();

        assertTrue(splash.isFinishing());
        assertNotNull(signIn.findViewById(R.id.layout_login_using_email));
        // 0 is the default given to getInt, so this asserts that no user id was written at all.
        assertEquals(0, harness.prefs().getInt("uid", 0));
    }

    @Test
    public void signingInByEmailCodeReachesHomeWithTheOutletsNames() {
        // signInToHome walks through launch, code request and code entry for the owner account,
        // then returns the home shell activity.
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();

        assertEquals(41001, harness.prefs().getInt("uid", 0));
        // The saved token must resolve to a user in the API store, so a non-empty string that the
        // server never issued would fail here.
        assertNotNull(harness.api.store().userOfToken(harness.prefs().getString("access_token", "")));
        List<String> names = new ArrayList<>();
        // The list comparison below checks the order of the outlets as well as their names.
        for (Restaurant outlet : RestaurantCache.getRestaurants()) names.add(outlet.getResName());
        assertEquals(Arrays.asList("Lakeside Kitchen", "Lakeside Kitchen Express"), names);
        // The home shell picked the first outlet.
        assertFalse(home.isFinishing());
        assertEquals(18201, harness.prefs().getInt("res_id", 0));
    }

    @Test
    public void aWrongCodeShowsTheCodesErrorAndStays() {
        // Splash must run first, so that openNext finds the sign-in screen it starts.
        harness.launch();
        harness.requestCode(harness.openNext(ZomatoActivity.class).get(), AppHarness.OWNER);
        Activity enterOtp = harness.openNext(EnterOtpActivity.class).get();
        // The code the store issued is read so that the test can submit a code that is certain to
        // differ from it.
        String issued = harness.api.store().pendingCode(AppHarness.OWNER);
        // The screen reads in order: header, the message, the code's validity, then the terms.
        for (int id : new int[] {R.id.page_header_text, R.id.otp_sent_message, R.id.otp_validity, R.id.disclaimer_text}) {
            AppHarness.assertShown(enterOtp.findViewById(id));
        }

        // Picks a wrong code. It is 000000 unless the issued code happens to be 000000, in which
        // case it is 111111.
        harness.submitCode(enterOtp, issued.equals("000000") ? "111111" : "000000");

        assertEquals(enterOtp.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast());
        assertFalse(enterOtp.isFinishing());
        // No activity was started, so the wrong code neither moved the user on nor signed them in.
        assertNull(harness.nextStartedActivity());
        assertEquals(0, harness.prefs().getInt("uid", 0));
        // A wrong try leaves the pending code in place, so the right code still works afterwards.
        assertEquals(issued, harness.api.store().pendingCode(AppHarness.OWNER));
    }

    @Test
    public void aConfigWithAHigherVersionOpensTheUpdateScreen() {
        // The version is raised in the store's config object before launch, so it is in place when
        // Splash asks for the config.
        harness.api.store().object("config").addProperty("version_number", 69);

        Activity splash = harness.launch().get();
        Activity update = harness.openNext(UpdateActivity.class).get();

        assertTrue(splash.isFinishing());
        AppHarness.assertShown(update.findViewById(R.id.update_text));
        AppHarness.assertShown(update.findViewById(R.id.mail_text));
        AppHarness.assertShown(update.findViewById(R.id.update_button));
        // The update button must start a VIEW intent and also finish the update screen.
        update.findViewById(R.id.update_button).performClick();
        assertEquals(android.content.Intent.ACTION_VIEW, harness.nextStartedActivity().getAction());
        assertTrue(update.isFinishing());
    }

    @Test
    public void signingOutReturnsToSignIn() {
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
        // The token is saved before sign-out, so the test can check afterwards that the store no
        // longer maps it to a user.
        String token = harness.prefs().getString("access_token", "");

        signOutFromDrawer(home);

        Activity signIn = harness.openNext(ZomatoActivity.class).get();
        assertTrue(home.isFinishing());
        assertNotNull(signIn.findViewById(R.id.layout_login_using_email));
        assertEquals(0, harness.prefs().getInt("uid", 0));
        // The token is gone from the API store as well as from the preferences.
        assertNull(harness.api.store().userOfToken(token));
    }

    /**
     * Taps drawer row 6 after checking that its title is the sign-out string, so a reordered
     * drawer fails here instead of tapping the wrong row. It then confirms the dialog and idles
     * the harness, so the sign-out and the next screen's start take place.
     */
    private void signOutFromDrawer(HomeSalt home) {
        View signOut = HomeScreens.tapDrawerRow(harness, home, 6);
        assertEquals(home.getString(R.string.sign_out), ((TextView) signOut.findViewById(R.id.drawer_section_title)).getText().toString());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
    }
}
