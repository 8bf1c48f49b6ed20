package com.application.zomatomerchant.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Tracked events from the program's start (signed in by e-mail code against the API stand-in):
 * the home tiles' events are queued and reach the stand-in's /event as one batch at 20 queued
 * events, or with the first event 50 seconds after the last batch.
 *
 * <p>The tracker reads the time from System.currentTimeMillis; its package is instrumented so
 * that the call reads Robolectric's clock, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = "com.zomato.ui.android.analytics")
public class EventBatchJobsTest {

    @Test
    public void queuedEventsReachTheCollectorInBatches() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
            // Events already sent during sign-in are the baseline; later counts are compared
            // against it, not against zero.
            int before = harness.api.store().events().size();

            // Before the first batch there is no batch time: however long the wait, an event
            // is kept back.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
            // 60 s is already past the 50 s window, so this event being kept back shows the window
            // does not apply before the first batch.
            home.findViewById(R.id.navigation_home_promos).performClick();
            harness.idle();
            assertEquals(before, harness.api.store().events().size());

            // Queued: fewer than 20 events are kept back.
            int taps = 1;
            // Taps until the batch arrives. taps starts at 1 for the tap above, and going past 20
            // fails the test, so a higher threshold is caught.
            while (harness.api.store().events().size() == before) {
                home.findViewById(R.id.navigation_home_promos).performClick();
                harness.idle();
                taps++;
                assertTrue("no batch after " + taps + " events", taps <= 20);
            }
            JsonArray batch = harness.api.store().events();
            // Exactly 20: the tap before the loop plus 19 in it.
            assertEquals(20, batch.size() - before);
            JsonObject last = event(batch.get(batch.size() - 1));
            assertEquals("promos", last.get("ename").getAsString());
            assertEquals("41001", last.get("var2").getAsString());
            // PAYLOAD_COUNT_KEY holds the queued count: 0 after a flush, while the default -1
            // would mean it was never written.
            assertEquals(0, harness.prefs().getInt("PAYLOAD_COUNT_KEY", -1));

            // One more event is kept back until the next batch.
            home.findViewById(R.id.navigation_home_events).performClick();
            harness.idle();
            assertEquals(batch.size(), harness.api.store().events().size());
            assertEquals(1, harness.prefs().getInt("PAYLOAD_COUNT_KEY", -1));

            // 50 seconds after the batch, the next event sends the queue though it is below 20.
            // A harmless mistake first: offline then, the queue is kept for the next event.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(50));
            // The clock is now exactly 50 s after the batch, the earliest time this test relies on
            // for a time-based flush.
            ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            // The live NetworkInfo is kept to be restored below; null makes the device look
            // offline.
            shadowOf(network).setActiveNetworkInfo(null);
            home.findViewById(R.id.navigation_home_menus).performClick();
            harness.idle();
            assertEquals(batch.size(), harness.api.store().events().size());
            assertEquals(2, harness.prefs().getInt("PAYLOAD_COUNT_KEY", -1));
            shadowOf(network).setActiveNetworkInfo(online);
            home.findViewById(R.id.navigation_home_reviews).performClick();
            harness.idle();
            JsonArray late = harness.api.store().events();
            // 3 covers the events, menus and reviews taps. The queue kept through the offline
            // attempt goes out in one batch.
            assertEquals(3, late.size() - batch.size());
            assertEquals("reviews", event(late.get(late.size() - 1)).get("ename").getAsString());
            assertEquals(0, harness.prefs().getInt("PAYLOAD_COUNT_KEY", -1));
        }
    }

    /** The event's values: each queued item carries its payload as JSON text. */
    private static JsonObject event(JsonElement item) {
        // Each item's payload is JSON text inside the JSON, so it is parsed a second time. The
        // event's fields sit under "value".
        JsonObject payload = JsonParser.parseString(item.getAsJsonObject().get("payload").getAsString()).getAsJsonObject();
        return payload.getAsJsonObject("value");
    }
}
