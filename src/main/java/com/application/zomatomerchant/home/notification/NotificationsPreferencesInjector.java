/*
 * Static setters that give NotificationsPreferences its preferences and ApiRequester by writing
 * its package-visible fields. The ApiRequester must be set before fetchPreferences runs.
 */
package com.application.zomatomerchant.home.notification;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;

public final class NotificationsPreferencesInjector {
    public static void inject(NotificationsPreferences target, SharedPreferences value) {
        target.sharedPreferences = value;
    }

    public static void inject(NotificationsPreferences target, ApiRequester value) {
        target.networkClient = value;
    }
}
