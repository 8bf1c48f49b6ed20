/*
 * Checks one upload of a queued batch over real HTTP. setUp starts a loopback server whose /event
 * handler stores the request body and Content-type and then releases a one-count latch. The test
 * stores that server's URL and an app id in the application_settings preferences, runs the task on
 * two events, and waits on the latch before parsing what arrived. tearDown stops the server after
 * each test, so each run gets its own port.
 */
package com.application.zomatomerchant.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A queued batch goes to the upload URL of the setting, blank device ids filled from the app id. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTaskTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence atomic references.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<String> contentType = new AtomicReference<>();
    /**
     * Counted down once by the handler, after both captures are set, so the test sees them when
     * await returns.
     */
    private final CountDownLatch received = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event", exchange -> {
            // The whole body is read before the response is sent, so the captured text is the
            // complete batch.
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body.set(out.toString(StandardCharsets.UTF_8.name()));
            }
            contentType.set(exchange.getRequestHeaders().getFirst("Content-type"));
            // Length -1 answers 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void batchIsPostedToTheConfiguredUrlWithBlankDeviceIdsFilled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL and the app id are stored before the task reads
        // them.
        context.getSharedPreferences("application_settings", 0).edit()
                .putString(EventUploadTask.PREF_UPLOAD_URL,
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/event")
                .putString("app_id", "stored-app-id")
                .commit();
        JSONArray events = new JSONArray()
                .put(new JSONObject().put("header", new JSONObject().put("device_id", "")).put("payload", "{}"))
                .put(new JSONObject().put("header", new JSONObject().put("device_id", "kept")).put("payload", "{}"));

        // as the app sends a batch: the raw task executed with the flush time
        new EventUploadTask(context, events).execute(0L);
        // Waits at most 10 seconds; on timeout the body stays null and the next assertion fails
        // with its message.
        received.await(10, TimeUnit.SECONDS);

        assertNotNull("nothing reached the configured URL", body.get());
        assertTrue(contentType.get().startsWith("application/json"));
        JSONArray sent = new JSONObject(body.get()).getJSONArray("app_payload");
        assertEquals(2, sent.length());
        assertEquals("stored-app-id", sent.getJSONObject(0).getJSONObject("header").getString("device_id"));
        assertEquals("kept", sent.getJSONObject(1).getJSONObject("header").getString("device_id"));
    }
}
