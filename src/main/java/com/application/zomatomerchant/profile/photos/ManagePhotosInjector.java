/*
 * Static setters that assign each dependency straight into a ManagePhotosActivity field, so those
 * fields must stay visible to this package. Each call overwrites the field, with no null check.
 * injectAppSession stores a ResponseCache in the activity's apiClient field.
 */
package com.application.zomatomerchant.profile.photos;

import android.app.Activity;
import android.content.SharedPreferences;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Sets injected dependencies on {@link ManagePhotosActivity} fields.
 */
public final class ManagePhotosInjector {

    public static void injectMerchantApp(ManagePhotosActivity instance, MerchantApp merchantApp) {
        instance.merchantApp = merchantApp;
    }

    public static void injectActivity(ManagePhotosActivity instance, Activity activity) {
        instance.activity = activity;
    }

    public static void injectPreferences(ManagePhotosActivity instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectAppSession(ManagePhotosActivity instance, ResponseCache apiClient) {
        instance.apiClient = apiClient;
    }
}
