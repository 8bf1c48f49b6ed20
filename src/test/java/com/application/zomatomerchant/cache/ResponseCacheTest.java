/*
 * Checks the response cache against a real HTTP server on the loopback address. The server counts
 * each request and always answers with the same one-buffet JSON. Before each test, setUp starts
 * the server, builds a ResponseCache on the Robolectric application and sets its context,
 * preferences and HTTP client fields itself. The tests cover three things: loadCached goes to the
 * network once and then reads its stored copy; writeCache and readCache give back what was
 * written; an entry past its lifetime is answered once more, deleted, and swept by isCacheReady.
 * The cacheStore is static, so each test uses its own URL.
 */
package com.application.zomatomerchant.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.application.zomatomerchant.data.Buffet;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {
    /**
     * One buffet (id 3) in one list, so any list parsed from a server reply has size 1; the tests
     * tell a fresh fetch from a stored empty list by that size.
     */
    private static final String BUFFETS = "{\"response\":{\"currency_details\":{\"value\":\"Rs\",\"is-right\":0},"
            + "\"buffet_details\":[{\"buffet\":{\"id\":3,\"type\":\"lunch\",\"price\":\"450\",\"taxes_extra_flag\":0,"
            + "\"details\":\"Veg\",\"starttime\":\"12:00\",\"endtime\":\"15:00\",\"meal_course\":1,\"meal_type\":2,"
            + "\"meal_type_label\":\"Lunch\",\"meal_course_label\":\"Main\",\"days\":[{\"id\":1,\"label\":\"Mon\"}]}}]}}";

    private HttpServer server;
    /**
     * The handler runs on the server's dispatch thread, not the test's, so the count is atomic;
     * each test's "1" means exactly one exchange reached the server.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private ResponseCache cache;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; baseUrl
        // reads the real port back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = BUFFETS.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the client reads a fixed-length reply rather
            // than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        Context context = RuntimeEnvironment.getApplication();
        cache = new ResponseCache(context);
        // The test sets these fields after construction, so every cache read and fetch uses these
        // preferences and a plain OkHttp client pointed at the local server.
        cache.context = context;
        cache.preferences = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        cache.httpClient = new ApiClient(new OkHttpClient());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void loadCachedFetchesOnceAndThenReadsTheStoredCopy() {
        String url = baseUrl + "getbuffets.json?res_id=1";
        // Lifetime -1 is the value the third test shows outliving a 10 s age, so these entries
        // never run out between the two calls.
        ArrayList<?> first = (ArrayList<?>) cache.loadCached(url, "buffet_list", -1);
        ArrayList<?> second = (ArrayList<?>) cache.loadCached(url, "buffet_list", -1);

        // Two loads but one request: the second list came from the stored entry, not from the
        // server.
        assertEquals(1, requests.get());
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        // Equal ids show the stored copy reads back as Buffet objects with the same data, not just
        // a list of the same size.
        assertEquals(((Buffet) first.get(0)).getId(), ((Buffet) second.get(0)).getId());
        assertNotNull(ResponseCache.cacheStore.getEntry(url));
    }

    @Test
    public void writtenObjectsAreReadBackUntilTheirTimeRunsOut() throws Exception {
        String url = baseUrl + "comments.json";
        ArrayList<String> figures = new ArrayList<>(Arrays.asList("views", "calls"));
        // Stores the list under the URL with type "comments" and a 60 s life; reading it right
        // away returns an equal list.
        cache.writeCache(url, figures, "comments", 60);
        assertEquals(figures, cache.readCache(url, "comments", 60));
        assertNotNull(ResponseCache.cacheStore.getEntry(url));

        // stored 10 s ago with a 5 s life: returned this once, then gone
        ResponseCache.cacheStore.updateEntry(new CacheEntry(url, "comments", 5,
                System.currentTimeMillis() - 10_000L, -1, serialize(figures)));
        // Traced: stored at now minus 10,000 ms with a 5 s life is 10 s old against 5 s, so
        // expired; readCache still returns the list, deletes the entry, and the next read gets
        // null.
        assertEquals(figures, cache.readCache(url, "comments", 5));
        assertNull(ResponseCache.cacheStore.getEntry(url));
        assertNull(cache.readCache(url, "comments", 5));
    }

    @Test
    public void expiredEntriesAreRefetchedAndSweptFromTheTable() throws Exception {
        String url = baseUrl + "getbuffets.json?res_id=2";
        String kept = baseUrl + "kept.json";
        // An expired entry (10 s old, 5 s life) holding an empty list, next to a never-expiring
        // entry (life -1, empty type) of the same age.
        ResponseCache.cacheStore.insertEntry(new CacheEntry(url, "buffet_list", 5,
                System.currentTimeMillis() - 10_000L, -1, serialize(new ArrayList<>())));
        ResponseCache.cacheStore.insertEntry(new CacheEntry(kept, "", -1,
                System.currentTimeMillis() - 10_000L, -1, serialize("forever")));

        // the expired entry is still answered, then deleted, so the next call goes to the server
        assertEquals(0, ((ArrayList<?>) cache.loadCached(url, "buffet_list", 5)).size());
        assertNull(ResponseCache.cacheStore.getEntry(url));
        // The stored empty list was answered first without a request; only this second load
        // reaches the server, so the count is 1 and the list has the server's one buffet.
        assertEquals(1, ((ArrayList<?>) cache.loadCached(url, "buffet_list", 5)).size());
        assertEquals(1, requests.get());

        // The expired entry is put back so that isCacheReady can sweep it; afterwards the -1 entry
        // still reads back as "forever".
        ResponseCache.cacheStore.updateEntry(new CacheEntry(url, "buffet_list", 5,
                System.currentTimeMillis() - 10_000L, -1, serialize(new ArrayList<>())));
        cache.isCacheReady();
        assertNull(ResponseCache.cacheStore.getEntry(url));
        assertEquals("forever", cache.readCache(kept, "", -1));
    }

    /**
     * Uses Java object serialization, the byte form readCache turns back into the objects the
     * assertions compare.
     */
    private static byte[] serialize(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }
}
