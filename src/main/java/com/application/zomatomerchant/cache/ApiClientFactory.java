package com.application.zomatomerchant.cache;

import okhttp3.OkHttpClient;

/**
 * Builds the ApiClient over the app's OkHttpClient.
 */
public final class ApiClientFactory {

    private ApiClientFactory() {
    }

    public static ApiClient createInstance(OkHttpClient client) {
        return new ApiClient(client);
    }
}
