/*
 * Covers push delivery end to end. deliver packs a JSON payload into the broadcast shape the
 * receiver reads, sends it, then runs the intent service the receiver started. notifications reads
 * back what the notification manager has posted. setUp gives each test a fresh AppHarness and
 * tearDown closes it, so sign-in and posted notifications do not carry over between tests. The
 * first test follows one notification's tap through Splash and home to the calls screen, then
 * fires its single action and checks the dial intent. The second sends the same payload with
 * nobody signed in.
 */
package com.application.zomatomerchant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.Splash;
import com.application.zomatomerchant.deeplink.SaltDeepLinkRouterActivity;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.calls.CallsActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.Deflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Push notifications as GCM delivers them (a RECEIVE broadcast whose "Notification" extra is the
 * Base64 of the deflated JSON): a notification for a signed-in user (signed in by e-mail code
 * against the API stand-in), none for no user; its tap opens the target from the program's start,
 * and its Call Back action dials.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushJobsTest {

    /**
     * A missed-call payload with one target link and one number. The content-text assertion
     * expects the summary without its two leading marker characters, and the target link is what
     * the tap is expected to carry through to the home screen.
     */
    private static final String CALL_PUSH = "{\"notification\": {\"time\": \"2 min ago\", \"action\": \"MISSED_CALL\","
            + " \"timestamp\": \"1765600000\", \"summary\": \"#$A guest asked you to call back\", \"group_id\": \"g1\","
            + " \"title\": \"Missed call\", \"target\": \"zombiz://call/5550123\", \"icon\": \"\", \"unread\": 1,"
            + " \"subject\": {\"id\": \"18201\", \"name\": \"Lakeside Kitchen\", \"type\": \"restaurant\", \"thumb\": \"\"},"
            + " \"objects_count\": 1, \"objects\": [{\"object\": {\"template_text\": \"A guest called\", \"name\": \"5550123\"}}]}}";

    /**
     * Recreated in setUp for every test, and all access to the app goes through it.
     */
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = AppHarness.start();
    }

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensItsTargetAndWhoseActionDials() {
        harness.signInToHome(AppHarness.OWNER);
        // A harmless mistake: the server's status marker is not a message and shows nothing.
        deliver("\"UPDATE_NOTIFICATION_STATUS\"");
        // This count is checked before CALL_PUSH is sent, so the single notification counted later
        // can only come from CALL_PUSH.
        assertEquals(0, notifications().size());

        deliver(CALL_PUSH);
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("A guest asked you to call back", shadowOf(notification).getContentText().toString());

        // The tap starts the program at Splash with the target, which leads home and on to the target.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved intent is what the content PendingIntent would launch, and it points at Splash
        // rather than at the calls screen.
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
        // Empties the started-activity record left by sign-in, so the openNext calls below only
        // see activities the tap caused.
        while (harness.nextStartedActivity() != null) { }
        harness.open(tap);
        HomeSalt home = harness.openNext(HomeSalt.class).get();
        // Splash passes the target link on as the home screen's intent data, and the router is
        // opened from home after that.
        assertEquals("zombiz://call/5550123", home.getIntent().getDataString());
        harness.openNext(SaltDeepLinkRouterActivity.class);
        Intent calls = harness.nextStartedActivity();
        assertEquals(CallsActivity.class.getName(), calls.getComponent().getClassName());
        assertTrue(calls.hasExtra("call_back"));

        // The Call Back action dials the number (the device's dialer takes ACTION_DIAL).
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        // Robolectric's package manager resolves no intent on its own, so the dial intent for this
        // exact number gets a handler before the action runs.
        shadowOf(harness.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550123")), dialer);
        assertEquals(1, notification.actions.length);
        Intent action = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // The action opens an activity that finishes itself at once, after starting the dial
        // intent read below.
        Activity trampoline = harness.open(action).get();
        assertTrue(trampoline.isFinishing());
        Intent dial = harness.nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550123", dial.getDataString());
        // After the action has run, the posted notification is gone.
        assertEquals(0, notifications().size());
    }

    @Test
    public void withNoUserSignedInAPushShowsNothing() {
        harness.launch();
        deliver(CALL_PUSH);
        assertEquals(0, notifications().size());
    }

    /** Broadcasts the GCM message and runs the service the receiver starts. */
    private void deliver(String json) {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        // The whole stream is taken from a single deflate call into 4096 bytes, so a payload whose
        // compressed form exceeds that would be cut at 4096.
        byte[] buffer = new byte[4096];
        int size = deflater.deflate(buffer);
        // Frees the deflater's native buffers, since nothing else uses it after this point.
        deflater.end();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The category is the app's package name, which is how a GCM RECEIVE broadcast is
        // addressed to one app.
        message.addCategory(harness.app().getPackageName());
        // Only the first size bytes are encoded. "length" carries the uncompressed byte count as a
        // string; for the ASCII CALL_PUSH this equals its character count.
        message.putExtra("Notification", Base64.encodeToString(buffer, 0, size, Base64.DEFAULT));
        message.putExtra("length", String.valueOf(plain.length));
        message.putExtra("command", "push");
        harness.app().sendBroadcast(message);
        // Lets the broadcast reach the receiver, so that the started service can be read
        // afterwards.
        harness.idle();
        Intent service = shadowOf(harness.app()).getNextStartedService();
        assertNotNull("the receiver started no service", service);
        // Robolectric does not run started services on its own, so the recorded intent is handled
        // synchronously by a GetIntentService built here. The following idle then runs whatever
        // that handling posted to the main looper.
        Robolectric.buildIntentService(GetIntentService.class, service).create().handleIntent();
        harness.idle();
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) harness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists every notification posted at this moment; the tests only compare its size and read
        // its first entry.
        return shadowOf(manager).getAllNotifications();
    }
}
