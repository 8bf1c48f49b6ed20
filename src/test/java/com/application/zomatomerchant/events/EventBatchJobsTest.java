package com.application.zomatomerchant.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.home.HomeSalt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Tracked events from the program's start (signed in by e-mail code against the API stand-in):
 * the home tiles' events are queued and reach the stand-in's /event as one batch at 20 queued
 * events.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EventBatchJobsTest {

    @Test
    public void queuedEventsReachTheCollectorInBatches() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            RestaurantCache.clear();
            HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
            int before = harness.api.store().events().size();

            // Queued: fewer than 20 events are kept back.
            int taps = 0;
            while (harness.api.store().events().size() == before) {
                home.findViewById(R.id.navigation_home_promos).performClick();
                harness.idle();
                taps++;
                assertTrue("no batch after " + taps + " events", taps <= 20);
            }
            JsonArray batch = harness.api.store().events();
            assertEquals(20, batch.size() - before);
            JsonObject last = event(batch.get(batch.size() - 1));
            assertEquals("promos", last.get("ename").getAsString());
            assertEquals("41001", last.get("var2").getAsString());
            assertEquals(0, harness.prefs().getInt("PAYLOAD_COUNT_KEY", -1));

            // One more event is kept back until the next batch.
            home.findViewById(R.id.navigation_home_events).performClick();
            harness.idle();
            assertEquals(batch.size(), harness.api.store().events().size());
            assertEquals(1, harness.prefs().getInt("PAYLOAD_COUNT_KEY", -1));
        }
    }

    /** The event's values: each queued item carries its payload as JSON text. */
    private static JsonObject event(JsonElement item) {
        JsonObject payload = JsonParser.parseString(item.getAsJsonObject().get("payload").getAsString()).getAsJsonObject();
        return payload.getAsJsonObject("value");
    }
}
