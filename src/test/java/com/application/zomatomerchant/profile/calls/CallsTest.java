package com.application.zomatomerchant.profile.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ListView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.ProfileSteps;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Call redirects: all and missed tabs, paging, dialling a missed caller, playing a recording, calling back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallsTest {

    /**
     * Both tabs use the calls_list_view id, so each list is reached through its fragment's tag.
     */
    private static ListView list(CallsActivity calls, String tag) {
        return calls.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.calls_list_view);
    }

    /**
     * Skips started intents that are not ACTION_DIAL. Returns null once none are left, which lets
     * a test assert that nothing was dialled.
     */
    private static Intent nextDial(AppHarness harness) {
        Intent started = harness.nextStartedActivity();
        while (started != null && !Intent.ACTION_DIAL.equals(started.getAction())) started = harness.nextStartedActivity();
        return started;
    }

    /**
     * The recording the stand-in serves at the URL, made known to the device's player (which does
     * not decode audio here) with the length its WAV header gives.
     */
    private static void serveToPlayer(String url) throws Exception {
        // Fetches the recording over HTTP from the harness API.
        byte[] wav;
        try (InputStream in = new URL(url).openStream()) {
            wav = in.readAllBytes();
        }
        // A WAV file opens with the RIFF tag; the offsets read below assume that layout.
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // WAV fields are little-endian: bytes 28–31 hold the byte rate and bytes 40–43 the data
        // size. For example, 16000 data bytes at 8000 bytes/s give 2000 ms. The 1000L keeps the
        // product from overflowing int.
        int millis = (int) (1000L * header.getInt(40) / header.getInt(28));
        // ShadowMediaPlayer needs info for a data source before the player is given that source.
        // The duration comes from the header, and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    @Test
    public void callsArePagedFilteredDialledAndPlayed() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            HomeSalt home = harness.signInToHome(ProfileSteps.OWNER).get();
            ProfileSteps.tap(harness, home, R.id.navigation_home_call_redirects);
            ActivityController<CallsActivity> screen = harness.openNext(CallsActivity.class);
            CallsActivity calls = screen.get();
            ListView list = list(calls, "calls_frag");
            // Pages hold 20 calls; the shown rows are within 20 of the first page's end, so the
            // list fetches the next page (the last 5) at once.
            assertEquals(25, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());

            // The missed tab lists the unanswered calls only; tapping one dials the caller back.
            harness.tap(calls.getSupportFragmentManager().findFragmentByTag("calls_frag").getView().findViewById(R.id.cancelled_expired_tab));
            ListView missed = list(calls, "missed_calls_frag");
            // Eight of the calls are missed calls.
            assertEquals(8, missed.getAdapter().getCount() - missed.getFooterViewsCount() - missed.getHeaderViewsCount());
            harness.tap(missed.getChildAt(0));
            Intent dial = nextDial(harness);
            assertTrue(String.valueOf(dial), dial != null && dial.getData().toString().startsWith("tel:+91984500"));

            // An answered call plays its recording, served by the stand-in, rather than dialling.
            harness.tap(calls.getSupportFragmentManager().findFragmentByTag("missed_calls_frag").getView().findViewById(R.id.active_tab));
            String recording = harness.api.baseUrl() + "recordings/call.wav";
            // Registered before the tap, because the tap hands this URL to the player.
            serveToPlayer(recording);
            // Scrolls to the top so child 0 is the first call.
            list.setSelection(0);
            harness.tap(list.getChildAt(0));
            // The fragment keeps its player in a private field, so it is read by reflection.
            java.lang.reflect.Field field = CallsFragment.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(calls.getSupportFragmentManager().findFragmentByTag("calls_frag")));
            // The player keeps a task polling it until the screen is left: wait for the clip's end.
            long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
            while (player.getState() != ShadowMediaPlayer.State.PLAYBACK_COMPLETED && System.nanoTime() < end) {
                // Each idle advances the clock 200 ms so the player's polling task runs.
                harness.idle(Duration.ofMillis(200));
            }
            assertEquals(DataSource.toDataSource(recording), player.getDataSource());
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
            // Playing a recording must not also start a dial.
            assertEquals(null, nextDial(harness));

            // Leaving the screen releases the player.
            screen.pause();
            harness.idle();
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void aCallBackLinkOffersToDialTheCaller() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            harness.signInToHome(ProfileSteps.OWNER);
            // Drains the activities started by sign-in so that openNext and nextDial see only what
            // the link starts.
            while (harness.nextStartedActivity() != null) { }
            // A "call this guest back" link (as a push or a message delivers it) opens the missed calls with the offer.
            harness.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zombiz://call/919845001002")));
            CallsActivity calls = harness.openNext(CallsActivity.class).get();
            assertTrue(calls.getSupportFragmentManager().findFragmentByTag("missed_calls_frag").isVisible());
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.idle();
            Intent dial = nextDial(harness);
            assertEquals("tel:919845001002", String.valueOf(dial == null ? null : dial.getData()));
            // Confirming the offer also closes the dialog.
            assertTrue(!offer.isShowing());
        }
    }
}
