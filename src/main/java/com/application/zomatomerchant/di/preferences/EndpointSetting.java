package com.application.zomatomerchant.di.preferences;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiModule;

/**
 * A string kept in SharedPreferences under one key. Kept under {@link #KEY_ENDPOINT} it is the
 * server's base URL: {@link #getBaseUrl()} gives the stored URL, or the app's own base URL when none
 * is stored, so a run can point the whole app at another server.
 */
public class EndpointSetting implements Preference<String> {
    /** Key of the stored base URL in the "application_settings" prefs. */
    public static final String KEY_ENDPOINT = "endpoint_url";

    private final SharedPreferences preferences;
    private final String key;

    public EndpointSetting(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public String get() {
        // null when nothing is stored; getBaseUrl() treats an empty string the same way.
        return preferences.getString(key, null);
    }

    @Override
    public void set(String value) {
        // Storing null removes the key, so getBaseUrl() falls back to ApiModule.baseUri again.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored URL with a trailing '/', as Retrofit and the url concatenations need, or
     * {@link ApiModule#baseUri} when nothing is stored.
     */
    public String getBaseUrl() {
        String url = get();
        if (url == null || url.isEmpty()) {
            return ApiModule.baseUri.toString();
        }
        // For example, a stored "x/api" comes back as "x/api/". The fallback is returned as it is.
        return url.endsWith("/") ? url : url + "/";
    }
}
