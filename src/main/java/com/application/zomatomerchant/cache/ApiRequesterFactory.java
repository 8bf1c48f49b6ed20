package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Builds an ApiRequester from its client, context and preferences.
 */
public final class ApiRequesterFactory {

    private ApiRequesterFactory() {
    }

    public static ApiRequester createInstance(ApiClient httpClient, Context context, SharedPreferences preferences) {
        return new ApiRequester(httpClient, context, preferences);
    }
}
