/*
 * Queues analytics events in shared preferences and hands them off in batches. trackEvent turns an
 * event into JSON, and enqueuePayload wraps it with a header of device, user and session data,
 * appends it to the stored JSON array and raises a stored counter. A batch goes to the registered
 * sender once 20 payloads are queued, or once 50 seconds have passed since the last flush, but
 * only while the device is online; after the hand-off the queue is cleared and the flush time
 * stamped. init must run first, since the static preferences and sender are read without a null
 * check.
 */
package com.zomato.ui.android.analytics;

import static com.zomato.commons.helpers.StringUtils.isBlank;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zomato.device.DeviceInfo;
import com.zomato.ui.android.utils.Logger;
import com.zomato.ui.android.utils.NetworkUtils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JumboTracker {

    public interface PayloadSender {
        void send(JSONArray payload, long timeInSec);
    }

    private static PayloadSender sender = null;

    private static SharedPreferences preferences = null;

    private static Context appContext = null;

    /**
     * The context must itself implement PayloadSender, otherwise the cast throws
     * ClassCastException; it becomes the sender used by every flush.
     */
    public static void init(Context contextValue, SharedPreferences preferencesValue) {
        appContext = contextValue;
        preferences =  preferencesValue;
        sender = (PayloadSender) contextValue;
    }


    public static int getPayloadCount(SharedPreferences preferences) {
        return  preferences.getInt("PAYLOAD_COUNT_KEY", 0);
    }

    public static void setPayloadCount(int value, SharedPreferences preferences) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PAYLOAD_COUNT_KEY", value);
        edit.commit();
    }

    /**
     * Returns an empty array when nothing is stored or the stored text is not valid JSON; parse
     * errors are reported to Crashlytics rather than thrown.
     */
    public static JSONArray getPayloads(SharedPreferences preferences) {

        JSONArray payloadArray  = new JSONArray();

        try {
            String payloadString = preferences.getString("JUMBO_APP_PAYLOAD", "");
            payloadArray = isBlank(payloadString)? new JSONArray() : new JSONArray(payloadString);
        } catch (Throwable e) {
            e.printStackTrace(); 
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return payloadArray;

    }


    /**
     * A null event is rejected before the try block, so that case reaches the caller as an
     * exception while JSON errors are only reported. The event name is always written, even when
     * empty; var1 to var6 appear only for non-blank values.
     */
    public static void trackEvent(Context context, JEvent jEvent, String url, String sessionId) {

        if(jEvent == null){
            throw new IllegalArgumentException("JEvent can't be null");
        }

        try {
            JSONObject eventData = new JSONObject();
            eventData.put("ename", jEvent.eventName);

            putIfNotBlank(eventData, "var1", jEvent.value1);
            putIfNotBlank(eventData, "var2", jEvent.value2);
            putIfNotBlank(eventData, "var3", jEvent.value3);
            putIfNotBlank(eventData, "var4", jEvent.value4);
            putIfNotBlank(eventData, "var5", jEvent.value5);
            putIfNotBlank(eventData, "var6", jEvent.value6);

            enqueuePayload(context, "jevent", eventData, url, sessionId);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private static void ensurePreferences(Context context) {

        if (preferences == null) {
            preferences = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        }
    }

    /**
     * Empty url and session id make the header fall back to the stored session id.
     */
    public static void trackEvent(Context context, JEvent jEvent) {
        trackEvent(context, jEvent, "", "");
    }

    private static void putIfNotBlank(JSONObject jsonObject, String key, String value) throws JSONException {
        if (!isBlank(value)) {
            jsonObject.put(key, value);
        }
    }

    
    private static void enqueuePayload(Context context, String key, JSONObject payloadJson, String url, CharSequence sessionId) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("key", key);
            payload.put("value", payloadJson);
            // A null url makes trim throw; the catch below reports it and nothing is queued.
            payload.put("url", url.trim());

            JSONObject  header = isBlank(sessionId) ? buildHeaderDefault(preferences) : buildHeader(preferences, sessionId);

            JSONObject payloadObject = new JSONObject();

            payloadObject.put("header", header);
            // The inner payload is stored as a JSON string, not a nested object, so a reader must
            // parse it a second time.
            payloadObject.put("payload", payload.toString());

            SharedPreferences.Editor edit = preferences.edit();

            JSONArray payloadArray = getPayloads(preferences);
            payloadArray.put(payloadObject);

            edit.putString("JUMBO_APP_PAYLOAD", payloadArray.toString());

            // The count comes from the stored counter, not the array length; clearPayloads resets
            // both together.
            int noOfJumboPayloads = getPayloadCount(preferences) + 1;

            setPayloadCount(noOfJumboPayloads, preferences);

            edit.commit();

            Logger.log("JUMBO", "noOfJumboPayloads " + noOfJumboPayloads);

            // Example: last flush at 1000 s and now 1060 s gives 60 >= 50, so the queue flushes
            // even with one payload. A zero flush time, as before the first clearPayloads,
            // disables the time rule and only the count of 20 applies.
            if (noOfJumboPayloads >= 20L || ((getLastFlushTime() != 0L) && (System.currentTimeMillis() / 1000L - getLastFlushTime() >= 50L))) {
                flushPayloads(context, payloadArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static JSONObject buildHeaderDefault(SharedPreferences preferences) {

        return buildHeader(preferences, "");
    }

    private static JSONObject buildHeader(SharedPreferences preferences, CharSequence sessionId) {

        JSONObject header    = new JSONObject();

        try {
            header.put("source",     "android");
            header.put("device_id",  preferences.getString("app_id", ""));
            // A blank session id falls back to the one stored by refreshSessionId, or "" if none
            // was stored.
            header.put("session_id", isBlank(sessionId) ? preferences.getString("jumbo_session_id", "") : sessionId);
            header.put("user_id",    preferences.getInt("uid", 0));
            header.put("user_agent", DeviceInfo.getDeviceQuery() + "&app_version=" + preferences.getString("version_string", ""));
            header.put("timestamp",  System.currentTimeMillis() / 1000L);
            header.put("location",   preferences.getInt("city_id", 0) );

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return header;
    }


    public static void flushPayloads(Context context, JSONArray payloads) {

        // Offline, the stored queue is kept, so the next enqueue re-reads it and the batch keeps
        // growing until a later flush succeeds.
        if (!NetworkUtils.isOnline(context)) {
            //Don't clear payloads;
            return;
        }

        // The previous flush time is passed before clearPayloads overwrites it with the current
        // time.
        sender.send(payloads, getLastFlushTime());

        clearPayloads(context);
    }

    /**
     * Resets the counter and stored queue and records now, in seconds, as the flush time, which
     * starts the next 50-second window; ensurePreferences lets this run even before init.
     */
    public static void clearPayloads(Context context) {
        ensurePreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("PAYLOAD_COUNT_KEY", 0);
        editor.putString("PAYLOAD_HEADER_KEY", "");
        editor.putString("PAYLOAD_STRING_KEY", "");
        editor.putString("JUMBO_APP_PAYLOAD", "");
        editor.putLong("JUMBO_TIMESTAMP_KEY", System.currentTimeMillis() / 1000L);
        editor.commit();
    }

    public static long getLastFlushTime() {
        return preferences.getLong("JUMBO_TIMESTAMP_KEY", 0);
    }

    public static void refreshSessionId() {
        SharedPreferences.Editor editor = preferences.edit();
        // A random UUID followed by the current epoch seconds, used by headers built without an
        // explicit session id.
        String sessionId = UUID.randomUUID() + Long.toString(System.currentTimeMillis() / 1000);
        editor.putString("jumbo_session_id", sessionId);
        editor.commit();
    }


}
