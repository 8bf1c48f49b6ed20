/*
 * Exercises sign-in from the app's launch against the harness's API, with one harness per test
 * closed by try-with-resources. Each test launches the app and takes ZomatoActivity as the first
 * started screen. It then drives views by id and reads results from three places: the API store
 * (pending codes, tokens), the app's preferences (uid, access_token) and the intents the app
 * starts. The helpers texts and fetch gather every TextView's text under a view and download a
 * page over HTTP.
 */
package com.application.zomatomerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.standin.ApiStandIn;
import com.application.zomatomerchant.views.carousel.LoginTourFragment;
import com.application.zomatomerchant.views.carousel.LoginTourHelpFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in jobs from the program's start against the API stand-in: the resent e-mail code after
 * the countdown, the magic link, the login tour and its "is this for you" help, and the terms
 * links that open their pages in the web view.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SignInJobsTest {

    /**
     * A blank e-mail sends nothing, while a real one creates a pending code and opens the code
     * screen. There the resend control appears only after the countdown, replaces the pending
     * code, and the second code signs the owner in.
     */
    @Test
    public void resendAfterCountdownSendsANewCodeThatSignsIn() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.launch();
            Activity signIn = harness.openNext(ZomatoActivity.class).get();
            // A harmless mistake: submitting no e-mail sends nothing.
            harness.requestCode(signIn, "");
            // No pending code and no started activity together show that the blank e-mail was
            // stopped inside the app.
            assertNull(harness.api.store().pendingCode(AppHarness.OWNER));
            assertNull(harness.nextStartedActivity());

            View login = signIn.findViewById(R.id.main_login_container);
            ((EditText) login.findViewById(R.id.login_email)).setText(AppHarness.OWNER);
            AppHarness.assertShown(login.findViewById(R.id.login_submit));
            login.findViewById(R.id.login_submit).performClick();
            harness.idle();
            // Kept to prove later that resending replaces it with a different code.
            String first = harness.api.store().pendingCode(AppHarness.OWNER);
            Activity enterOtp = harness.openNext(EnterOtpActivity.class).get();
            TextView timer = enterOtp.findViewById(R.id.resend_otp_timer);
            AppHarness.assertShown(timer);
            // While the countdown runs it reads in a 00:ss form, and resend stays hidden until it
            // ends.
            assertTrue(timer.getText().toString().startsWith("00:"));
            View resend = enterOtp.findViewById(R.id.resend_otp);
            assertFalse(resend.isShown());

            // Advancing the main looper's clock by 31 seconds runs the countdown's posted ticks
            // without real waiting; only that the countdown ends within 31 seconds is checked, not
            // its exact length.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            AppHarness.assertShown(resend);
            assertTrue(resend.isEnabled());
            resend.performClick();
            harness.idle();
            String second = harness.api.store().pendingCode(AppHarness.OWNER);
            assertNotNull(second);
            assertNotEquals(first, second);
            assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("We have sent a code"));

            // A harmless mistake: an empty code is not sent.
            harness.submitCode(enterOtp, "");
            // The pending code is unchanged, so the empty code never reached the API.
            assertEquals(second, harness.api.store().pendingCode(AppHarness.OWNER));

            harness.submitCode(enterOtp, second);
            harness.openNext(HomeSalt.class);
            // Reaching HomeSalt and a stored uid of 41001 show that the second code signed the
            // owner in.
            assertEquals(41001, harness.prefs().getInt("uid", 0));
        }
    }

    /**
     * Asking for the code must not fetch outlets: every request the API has received so far is
     * searched for the getmanagedrestaurants path, and no access token may be stored yet.
     */
    @Test
    public void askingForTheCodeDownloadsNoOutletsBeforeTheCodeIsEntered() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.launch();
            Activity signIn = harness.openNext(ZomatoActivity.class).get();
            harness.requestCode(signIn, AppHarness.OWNER);
            assertNotNull(harness.api.store().pendingCode(AppHarness.OWNER));
            for (String request : harness.api.received()) {
                assertFalse("Outlets asked for before the code: " + request, request.contains("getmanagedrestaurants"));
            }
            assertFalse(harness.prefs().contains("access_token"));
            Activity enterOtp = harness.openNext(EnterOtpActivity.class).get();
            AppHarness.assertShown(enterOtp.findViewById(R.id.otp_text));
            // Nothing beyond the code screen was started, so the app waits there for the code.
            assertNull(harness.nextStartedActivity());
        }
    }

    /**
     * The code is issued directly in the store, skipping the e-mail form, and its sign-in link is
     * opened as a browsable VIEW intent.
     */
    @Test
    public void magicLinkSignsInWithoutTypingTheCode() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.launch();
            harness.openNext(ZomatoActivity.class);
            String code = harness.api.store().issueCode(AppHarness.OWNER);
            // The link the stand-in prints beside the code, opened as a browser opens it.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiStandIn.signInLink(AppHarness.OWNER, code)))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // The link must resolve to EnterOtpActivity before it is opened.
            assertEquals(EnterOtpActivity.class, harness.activityClass(link));
            harness.open(link);
            harness.openNext(HomeSalt.class);
            assertEquals(41001, harness.prefs().getInt("uid", 0));
            assertFalse(harness.prefs().getString("access_token", "").isEmpty());
            // The code was used up by the link.
            assertNull(harness.api.store().pendingCode(AppHarness.OWNER));
        }
    }

    /**
     * Reaches the tour's help twice: from get started on the tour, and from the sign-in screen's
     * is-this-for-you row after skipping the tour. In between, back from the help returns to the
     * tour.
     */
    @Test
    public void loginTourLeadsToTheHelpAndIsThisForYouOpensIt() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.launch();
            FragmentActivity signIn = (FragmentActivity) harness.openNext(ZomatoActivity.class).get();
            LoginTourFragment tour = (LoginTourFragment) signIn.getSupportFragmentManager()
                    .findFragmentByTag(LoginTourFragment.TAG);
            assertTrue(tour.isVisible());

            // "get started" on the tour opens the "is this for you" help.
            AppHarness.assertShown(tour.getView().findViewById(R.id.get_started));
            tour.getView().findViewById(R.id.get_started).performClick();
            harness.idle();
            LoginTourHelpFragment help = (LoginTourHelpFragment) signIn.getSupportFragmentManager()
                    .findFragmentByTag("LoginTourHelpFragment");
            assertTrue(help.isVisible());
            // Its text's link, clickable once the text is tapped, opens an app for diners.
            TextView text = help.getView().findViewById(R.id.get_zomato_consumer);
            AppHarness.assertShown(text);
            text.performClick();
            Spanned spanned = (Spanned) text.getText();
            ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            // LinkMovementMethod is what routes a tap on the span to its ClickableSpan; the test
            // then calls onClick itself rather than simulating a touch at the span's position.
            assertTrue(text.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
            links[0].onClick(text);
            // The span starts a VIEW intent leading out of the app, so the test reads only its
            // action and never opens it.
            assertEquals(Intent.ACTION_VIEW, harness.nextStartedActivity().getAction());
            // Back from the help returns to the sign-in buttons.
            AppHarness.assertShown(help.getView().findViewById(R.id.back_to_tour));
            help.getView().findViewById(R.id.back_to_tour).performClick();
            harness.idle();
            AppHarness.assertShown(tour.getView().findViewById(R.id.skip_button));
            tour.getView().findViewById(R.id.skip_button).performClick();
            harness.idle();
            AppHarness.assertShown(signIn.findViewById(R.id.is_this_container));

            signIn.findViewById(R.id.is_this_container).performClick();
            harness.idle();
            // Looked up again by tag rather than reusing the earlier reference, so the check
            // applies to whatever fragment now holds the tag.
            help = (LoginTourHelpFragment) signIn.getSupportFragmentManager().findFragmentByTag("LoginTourHelpFragment");
            assertTrue(help.isVisible());
            AppHarness.assertShown(help.getView().findViewById(R.id.get_zomato_consumer));
        }
    }

    /**
     * Each of the four links in the e-mail form's disclaimer is matched by position to a flag and
     * a title. Its span text must be the title, and its click must start an intent carrying the
     * flag as a true extra. The web view opened from that intent must load the API's
     * webview/<flag>? page, whose body has the title as its h1.
     */
    @Test
    public void termsLinksOpenTheirPagesInTheWebView() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.launch();
            Activity signIn = harness.openNext(ZomatoActivity.class).get();
            // Switching to the e-mail form is what shows the disclaimer inside the login
            // container.
            signIn.findViewById(R.id.layout_login_using_email).performClick();
            harness.idle();
            TextView disclaimer = signIn.findViewById(R.id.main_login_container).findViewById(R.id.disclaimer_text);
            AppHarness.assertShown(disclaimer);
            Spanned text = (Spanned) disclaimer.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            String[] flags = {"tos", "privacy_policy", "cookie", "content"};
            String[] titles = {"Terms of Service", "Privacy Policy", "Cookie Policy", "Content Policy"};
            // Spans come back in text order, so link i pairs with flags[i] and titles[i]; a
            // different count fails here before any index can go out of range.
            assertEquals(flags.length, links.length);
            for (int i = 0; i < links.length; i++) {
                assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
                links[i].onClick(disclaimer);
                Intent started = harness.nextStartedActivity();
                assertTrue(started.getBooleanExtra(flags[i], false));
                Activity web = harness.open(started).get();
                // Robolectric's WebView shadow records the last URL passed in for loading, which
                // is then compared with the API's base URL.
                String url = shadowOf((WebView) web.findViewById(R.id.zwebview)).getLastLoadedUrl();
                assertTrue(url, url.startsWith(harness.api.baseUrl() + "webview/" + flags[i] + "?"));
                // The page is fetched over HTTP from the harness's server, so the check covers
                // what is served and not just the URL.
                assertTrue(fetch(url).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }

    /**
     * Neither social sign-in completes: a cancelled Google result and the Facebook tap each leave
     * an error on screen with no progress dialog showing, no new activity and no stored user id.
     */
    @Test
    public void googleAndFacebookSayNotSignedInAndStayOnSignIn() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.launch();
            Activity signIn = harness.openNext(ZomatoActivity.class).get();

            AppHarness.assertShown(signIn.findViewById(R.id.skip_button));
            signIn.findViewById(R.id.skip_button).performClick();
            harness.idle();
            AppHarness.assertShown(signIn.findViewById(R.id.layout_connect_using_google));
            signIn.findViewById(R.id.layout_connect_using_google).performClick();
            harness.idle();
            Intent google = harness.nextStartedActivity();
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.getAction());
            // Feeding RESULT_CANCELED back as the Google intent's result plays a user backing out
            // of the Google screen.
            shadowOf(signIn).receiveResult(google, Activity.RESULT_CANCELED, null);
            harness.idle();
            // The error is searched among every text in the window rather than in one known view.
            assertTrue(texts(signIn.getWindow().getDecorView()).contains(signIn.getString(R.string.common_google_play_services_unknown_issue)));
            assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

            AppHarness.assertShown(signIn.findViewById(R.id.layout_connect_using_facebook));
            signIn.findViewById(R.id.layout_connect_using_facebook).performClick();
            harness.idle();
            assertEquals(signIn.getString(R.string.err_occurred), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

            assertNull(harness.nextStartedActivity());
            assertFalse(signIn.isFinishing());
            assertEquals(0, harness.prefs().getInt("uid", 0));
        }
    }

    /**
     * Unlike the walk in Launcher, this collects text from hidden views too and keeps empty
     * strings.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /**
     * A status other than 200 fails the test before the body is read; the body is decoded as
     * UTF-8.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
