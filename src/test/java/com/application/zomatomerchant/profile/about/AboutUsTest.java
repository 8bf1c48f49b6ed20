/*
 * A Robolectric test of the About us screen, opened from the home drawer after sign-in. It checks
 * the version text and icon, checks that the terms row starts a screen carrying the "tos" flag,
 * and checks that the guidelines row opens a web view. It then fetches that page's URL from the
 * harness API and checks its heading.
 */
package com.application.zomatomerchant.profile.about;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.ProfileSteps;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** About us: opened from the drawer, shows the icon and version and opens the terms of service and the guidelines. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutUsTest {

    @Test
    public void aboutUsShowsTheVersionAndOpensTheTerms() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            HomeSalt home = harness.signInToHome(ProfileSteps.OWNER).get();
            // Position 5 counts within the wrapped adapter, so drawer header views are not
            // counted.
            ProfileSteps.drawerRow(harness, home, 5);
            AboutUsActivity about = harness.openNext(AboutUsActivity.class).get();
            String shown = ProfileSteps.text(about.getWindow().getDecorView());
            assertTrue(shown, shown.contains("4.4.4"));
            ProfileSteps.press(harness, about, R.id.tos_container);
            Intent terms = harness.nextStartedActivity();
            // The intent the terms row starts must carry a "tos" extra set to true; a missing
            // extra counts as false.
            assertTrue(String.valueOf(terms), terms.getBooleanExtra("tos", false));
            AppHarness.assertShown(about.findViewById(R.id.about_us_icon));

            // The guidelines link opens the stand-in's guidelines page.
            ProfileSteps.press(harness, about, R.id.merchant_guidelines_container);
            Activity web = harness.open(harness.nextStartedActivity()).get();
            // Reads the URL the web view last loaded from its Robolectric shadow.
            String url = shadowOf((WebView) web.findViewById(R.id.zwebview)).getLastLoadedUrl();
            // The URL must point at the harness API's base URL with the guidelines path and a
            // query.
            assertTrue(url, url.startsWith(harness.api.baseUrl() + "webview/merchant_guidelines?"));
            // Fetches the URL and reads the whole body as UTF-8 to check the page heading;
            // try-with-resources closes the stream.
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(url, new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Merchant Guidelines</h1>"));
            }
        }
    }
}
