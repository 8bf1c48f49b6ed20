package com.application.zomatomerchant.profile.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.ProfileSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Call redirects: all and missed tabs, paging, playing a recording and calling back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallsTest {

    @Test
    public void callsArePagedFilteredPlayedAndCalledBack() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // The device's player knows the stand-in's recording as a one-second clip.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(harness.api.baseUrl() + "recordings/call.wav"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            HomeSalt home = harness.signInToHome(ProfileSteps.OWNER).get();
            ProfileSteps.tap(harness, home, R.id.navigation_home_call_redirects);
            CallsActivity calls = harness.openNext(CallsActivity.class).get();
            harness.idle();
            ListView list = calls.getSupportFragmentManager().findFragmentByTag("calls_frag").getView().findViewById(R.id.calls_list_view);
            // The first page holds 20 calls; scrolled to its end, the list fetches the next page.
            assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
            list.setSelection(list.getCount() - 1);
            harness.idle();
            assertEquals(25, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());

            // An answered call plays its recording rather than dialling.
            list.getAdapter().getView(0, null, list).performClick();
            harness.idle();
            for (Intent started = harness.nextStartedActivity(); started != null; started = harness.nextStartedActivity()) {
                assertNotEquals(Intent.ACTION_DIAL, started.getAction());
            }

            // The missed tab lists the unanswered calls only; tapping one dials the caller back.
            calls.getSupportFragmentManager().findFragmentByTag("calls_frag").getView().findViewById(R.id.cancelled_expired_tab).performClick();
            harness.idle();
            ListView missed = calls.getSupportFragmentManager().findFragmentByTag("missed_calls_frag").getView().findViewById(R.id.calls_list_view);
            assertEquals(8, missed.getAdapter().getCount() - missed.getFooterViewsCount() - missed.getHeaderViewsCount());
            missed.getAdapter().getView(0, null, missed).performClick();
            Intent dial = harness.nextStartedActivity();
            while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) dial = harness.nextStartedActivity();
            assertTrue(String.valueOf(dial), dial != null && dial.getData().toString().startsWith("tel:+91984500"));
        }
    }
}
