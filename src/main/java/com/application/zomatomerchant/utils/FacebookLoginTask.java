/*
 * Runs a Facebook-token login on a background thread and delivers the outcome on the main thread.
 * start spawns a thread that calls login, then posts the Bundle to the callback through a
 * main-looper Handler. login starts with status 0 and returns at once when there is no open
 * session with a token. Otherwise it posts the token with fixed client fields and the optional
 * registration id, then copies the profile from the reply's "response" object. Any exception is
 * recorded and leaves the Bundle as built so far.
 */
package com.application.zomatomerchant.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.JsonParser;
import com.facebook.Session;

import org.json.JSONObject;

import java.io.InputStream;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Signs in with the active Facebook session: its access token is sent to the server's auth
 * endpoint, as the Google sign-in sends its token. The result reaches the callback on the main
 * thread as a Bundle: status 0 with an optional errorMessage on failure (no open session, a refused
 * login, no connection), otherwise status 1 with the user's profile and access token.
 */
public class FacebookLoginTask {
    private final ApiClient httpClient;
    private final BundleCallback callback;
    private final String appId;
    private final String regId;

    public FacebookLoginTask(ApiClient httpClient, BundleCallback callback, int mode, String appId, String regId) {
        this.httpClient = httpClient;
        this.callback = callback;
        this.appId = appId;
        this.regId = regId;
    }

    public void start() {
        new Thread(() -> {
            Bundle result = login();
            // The callback always runs on the main thread, so it may touch views.
            new Handler(Looper.getMainLooper()).post(() -> callback.onBundle(result));
        }, "FacebookLogin").start();
    }

    private Bundle login() {
        Bundle result = new Bundle();
        // Failure is the default; only a reply with a non-zero status changes this to 1.
        result.putInt("status", 0);
        Session session = Session.getActiveSession();
        if (session == null || !session.isOpened() || session.getAccessToken() == null) {
            return result;
        }
        try {
            String url = AppUtils.apiBaseUrl + "auth.json?isFacebook=true&uuid=" + appId;
            FormBody.Builder form = new FormBody.Builder()
                    .add("client_id", "zomato_merchantandroid_v2")
                    .add("app_type", "merchant")
                    .add("fb_token", session.getAccessToken());
            // channel_url is left out when regId is null or empty.
            if (regId != null && !regId.isEmpty()) {
                form.add("channel_url", regId);
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (InputStream stream = httpClient.execute2(request).body().byteStream()) {
                JSONObject response = JsonParser.readJsonObject(stream).getJSONObject("response");
                // A status of 0 in the reply returns status 0 with the server's message, or with
                // null when the reply has no message.
                if (response.getInt("status") == 0) {
                    result.putString("errorMessage", response.optString("message", null));
                    return result;
                }
                result.putInt("status", 1);
                result.putInt("uid", response.getInt("id"));
                result.putString("username", AppUtils.htmlFromText(response.getString("name")));
                // Two fields have fallbacks: a missing email becomes an empty string, and a
                // missing is_verified makes verifiedUser false. The other fields use get calls,
                // which throw when the field is absent.
                result.putString("email", response.optString("email", ""));
                result.putInt("numReviews", response.getInt("no_of_reviews"));
                result.putInt("numFollowers", response.getInt("no_of_followers"));
                result.putString("thumbUrl", response.getString("thumb"));
                result.putString("foodieLevel", response.getString("foodie_level"));
                result.putString("foodieColor", response.getString("foodie_color"));
                result.putString("access_token", response.getString("access_token"));
                result.putBoolean("verifiedUser", response.optInt("is_verified", 0) == 1);
            }
        } catch (Exception e) {
            // Network, parse and missing-field errors all end up here.
            AppUtils.recordException(e);
        }
        return result;
    }
}
