package com.application.zomatomerchant.profile.about;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.ProfileSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** About us: opened from the drawer, shows the version and opens the terms of service. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutUsTest {

    @Test
    public void aboutUsShowsTheVersionAndOpensTheTerms() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            HomeSalt home = harness.signInToHome(ProfileSteps.OWNER).get();
            ProfileSteps.drawerRow(harness, home, 5);
            AboutUsActivity about = harness.openNext(AboutUsActivity.class).get();
            String shown = ProfileSteps.text(about.getWindow().getDecorView());
            assertTrue(shown, shown.contains("4.4.4"));
            ProfileSteps.tap(harness, about, R.id.tos_container);
            Intent terms = harness.nextStartedActivity();
            assertTrue(String.valueOf(terms), terms.getBooleanExtra("tos", false));
        }
    }
}
