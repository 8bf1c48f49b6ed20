/*
 * Sets the response cache and the host activity on a RestaurantProfileFragment through static
 * assignments.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;

import com.application.zomatomerchant.cache.ResponseCache;

public final class ProfileFragmentInjector {
    public static void injectApiClient(RestaurantProfileFragment instance, ResponseCache apiClient) {
        instance.apiClient = apiClient;
    }

    public static void injectActivity(RestaurantProfileFragment instance, Activity activity) {
        instance.activity = activity;
    }
}
