package com.application.zomatomerchant.cache;

import android.content.Context;
import android.os.Build;

import com.application.zomatomerchant.AppUtils;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;

/**
 * Runs requests on the app's OkHttpClient, and holds the header helpers the clients share.
 */
public class ApiClient {
    private static OkHttpClient defaultClient;

    private final OkHttpClient client;

    public ApiClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Executes the request synchronously on the app's client.
     */
    public Response execute2(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /**
     * Executes the request on a plain client, for callers that hold no injected one.
     */
    public static synchronized Response executeDefault(Request request) throws IOException {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient.newCall(request).execute();
    }

    /**
     * The device headers every API request carries.
     */
    public static Request.Builder addDeviceHeaders(Context context, Request.Builder builder) {
        return builder
                .header("X-Device-Manufacturer", Build.MANUFACTURER == null ? "" : Build.MANUFACTURER)
                .header("X-Device-Model", Build.MODEL == null ? "" : Build.MODEL)
                .header("X-Device-OS-Version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE)
                .header("X-Client-Id", "zomato_merchantandroid_v2");
    }

    /**
     * The request with the API headers added; a request to the development host also carries the
     * staging cookie when one is stored.
     */
    public static Request buildHeaders(Request request, boolean devHost, Context context) {
        Request.Builder builder = addDeviceHeaders(context, request.newBuilder());
        if (devHost) {
            String cookie = AppUtils.getCookieValue(context);
            if (cookie != null && !cookie.isEmpty()) {
                builder.header("Cookie", cookie);
            }
        }
        return builder.build();
    }

    /**
     * Makes every request of the client carry the given cookie, so the server routes it to the
     * forced (staging) backend.
     */
    public static void addForceServerCookie(OkHttpClient.Builder builder, String cookie) {
        if (cookie == null || cookie.isEmpty()) return;
        builder.addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("Cookie", cookie).build()));
    }

    /**
     * True while the call has been started and is neither finished nor cancelled.
     */
    public static boolean isActive(Call<?> call) {
        if (call == null || !call.isExecuted() || call.isCanceled()) return false;
        synchronized (IN_FLIGHT) {
            return IN_FLIGHT.containsKey(call.request());
        }
    }

    /** Requests of the app's client that have started and not yet ended, by identity. */
    private static final Map<Request, Boolean> IN_FLIGHT = new IdentityHashMap<>();

    /**
     * Installed on the app's client so that {@link #isActive} can tell a running call from a
     * finished one.
     */
    public static final EventListener.Factory CALL_TRACKER = call -> new EventListener() {
        @Override
        public void callStart(okhttp3.Call c) {
            synchronized (IN_FLIGHT) {
                IN_FLIGHT.put(c.request(), Boolean.TRUE);
            }
        }

        @Override
        public void callEnd(okhttp3.Call c) {
            synchronized (IN_FLIGHT) {
                IN_FLIGHT.remove(c.request());
            }
        }

        @Override
        public void callFailed(okhttp3.Call c, IOException ioe) {
            callEnd(c);
        }
    };
}
