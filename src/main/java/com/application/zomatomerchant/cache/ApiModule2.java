package com.application.zomatomerchant.cache;

import android.content.SharedPreferences;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.di.preferences.EndpointSetting;

import java.net.URI;

/**
 * Provides the server endpoint: the stored {@link EndpointSetting} and the base URI taken from it.
 */
public final class ApiModule2 {

    EndpointSetting provideEndpointSetting(SharedPreferences preferences) {
        return new EndpointSetting(preferences, EndpointSetting.KEY_ENDPOINT);
    }

    /**
     * The base URI of the stored endpoint. The static base-URL names that the request code reads
     * are set to it as well, so every client talks to the same server.
     */
    URI provideBaseUri(EndpointSetting setting) {
        String url = setting.getBaseUrl();
        AppUtils.setBaseUrl(url);
        return URI.create(url);
    }
}
