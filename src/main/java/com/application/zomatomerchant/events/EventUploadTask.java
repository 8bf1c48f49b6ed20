/*
 * Posts a batch of JSON events to a configurable URL on a background thread. doInBackground turns
 * the task arguments into Longs and calls uploadEvents. It can fill blank header device ids, wraps
 * the array under app_payload, adds device and JSON headers, and sends the request through
 * ApiClient. Failures are printed and recorded to Crashlytics, and the result is always null.
 */
package com.application.zomatomerchant.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomatomerchant.cache.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zomato.app.resources.HtmlTextUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploadTask extends AsyncTask {
    /** Prefs key ("application_settings") of the URL the batches are posted to. */
    public static final String PREF_UPLOAD_URL = "event_upload_url";
    /**
     * Used when the prefs hold no upload URL.
     */
    public static final String DEFAULT_UPLOAD_URL = "https://events.example/event";

    private Context context;
    /**
     * Replaced in uploadEvents by the rebuilt array when blank device ids are filled in.
     */
    private JSONArray events;

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The raw type hands over an Object[] even for Long arguments, so its elements are copied
        // into a Long[]; an argument that is not a Long fails here.
        return uploadEvents(java.util.Arrays.copyOf(objArr, objArr.length, Long[].class));
    }

    @Override
    protected void onPostExecute(Object voidR) {
        handleUploadResult((Void) voidR);
    }

    public EventUploadTask(Context context, JSONArray events) {
        this.context = context;
        this.events = events;
    }

    protected Void uploadEvents(Long... eventIds) {
        Response response;
        try {
            JSONObject requestPayload = new JSONObject();
            // A first argument of 0 fills blank device ids from the stored app id
            if (eventIds != null && eventIds.length > 0 && (eventIds[0] instanceof Long) && eventIds[0].longValue() == 0) {
                SharedPreferences prefs = context.getSharedPreferences("application_settings", 0);
                JSONArray allEvents = new JSONArray();
                // Copies every event, patched or not, so the rebuilt array keeps the original
                // order and count.
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    if (event.has("header")) {
                        JSONObject header = event.getJSONObject("header");
                        // Only a header that already has a device_id key with a blank value is
                        // filled; a header without the key is left as it is.
                        if (header.has("device_id") && HtmlTextUtils.isBlank((CharSequence) header.getString("device_id"))) {
                            header.put("device_id", prefs.getString("app_id", ""));
                        }
                    }
                    allEvents.put(event);
                }
                this.events = allEvents;
            }
            requestPayload.put("app_payload", this.events);
            String uploadUrl = context.getSharedPreferences("application_settings", 0)
                    .getString(PREF_UPLOAD_URL, DEFAULT_UPLOAD_URL);
            Request.Builder builder = new Request.Builder().url(uploadUrl);
            Request.Builder builderForJumboApi = ApiClient.addDeviceHeaders(this.context, builder);
            // Removed after addDeviceHeaders runs, so no Accept-Encoding header from that step is
            // sent.
            builderForJumboApi.removeHeader("Accept-Encoding");
            builderForJumboApi.post(RequestBody.create(MediaType.parse("application/json"), requestPayload.toString()));
            builderForJumboApi.header("Accept", "application/json");
            // OkHttp's header() replaces any existing value of that name, so these two win over
            // whatever addDeviceHeaders set.
            builderForJumboApi.header("Content-type", "application/json");
            response = ApiClient.executeDefault(builderForJumboApi.build());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        try {
            // Closing the body releases the underlying connection; an exception from close is only
            // printed.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void handleUploadResult(Void voidR) {
        super.onPostExecute(voidR);
    }
}
