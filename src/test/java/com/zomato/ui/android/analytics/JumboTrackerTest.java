package com.zomato.ui.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The event queue: events wait in the prefs until 20 are queued or 50 s passed since the last flush. */
@RunWith(RobolectricTestRunner.class)
public class JumboTrackerTest {

    static class Sender extends ContextWrapper implements JumboTracker.PayloadSender {
        final List<JSONArray> sent = new ArrayList<>();

        Sender(Context base) {
            super(base);
        }

        @Override
        public void send(JSONArray payload, long timeInSec) {
            sent.add(payload);
        }
    }

    private Sender sender;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        prefs.edit().putString("app_id", "device-1").putInt("uid", 7).commit();
        sender = new Sender(app);
        JumboTracker.init(sender, prefs);
    }

    private void track(int count) {
        for (int i = 0; i < count; i++) {
            JumboTracker.trackEvent(sender, JEvent.builder().setEventName("tap" + i).build());
        }
    }

    @Test
    public void twentiethEventFlushesTheWholeQueueAndClearsIt() throws Exception {
        track(19);
        assertEquals(0, sender.sent.size());
        assertEquals(19, JumboTracker.getPayloads(prefs).length());

        track(1);
        assertEquals(1, sender.sent.size());
        JSONArray batch = sender.sent.get(0);
        assertEquals(20, batch.length());
        JSONObject first = batch.getJSONObject(0);
        assertEquals("device-1", first.getJSONObject("header").getString("device_id"));
        assertEquals(7, first.getJSONObject("header").getInt("user_id"));
        assertEquals("tap0", new JSONObject(first.getString("payload")).getJSONObject("value").getString("ename"));
        assertEquals(0, JumboTracker.getPayloads(prefs).length());
        assertEquals(0, JumboTracker.getPayloadCount(prefs));
    }

    @Test
    public void afterAFlushOneEventIsSentOnceFiftySecondsHavePassed() {
        track(20);
        sender.sent.clear();
        track(1);
        assertEquals(0, sender.sent.size());

        long now = System.currentTimeMillis() / 1000L;
        prefs.edit().putLong("JUMBO_TIMESTAMP_KEY", now - 51).commit();
        track(1);
        assertEquals(1, sender.sent.size());
        assertEquals(2, sender.sent.get(0).length());
    }

    @Test
    public void offlineTheQueueIsKeptForTheNextEvent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        track(21);
        assertEquals(0, sender.sent.size());
        assertEquals(21, JumboTracker.getPayloads(prefs).length());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        track(1);
        assertEquals(1, sender.sent.size());
        assertTrue(sender.sent.get(0).length() == 22);
    }
}
