/*
 * Static setters that give a NotificationsFragment its preferences, host activity, application,
 * response cache and HTTP client by writing directly into its package-visible fields. Java picks
 * the overload from the static type of the second argument. The fields stay unset until the
 * matching call runs, so these must run before the fragment uses them.
 */
package com.application.zomatomerchant.home.notification;

import android.app.Activity;
import android.content.SharedPreferences;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ResponseCache;

public final class NotificationFragmentInjector {
    public static void inject(NotificationsFragment target, SharedPreferences prefs) {
        target.prefs = prefs;
    }

    public static void inject(NotificationsFragment target, Activity activity) {
        target.activity = activity;
    }

    public static void inject(NotificationsFragment target, MerchantApp application) {
        target.app = application;
    }

    public static void inject(NotificationsFragment target, ResponseCache value) {
        target.cache = value;
    }

    public static void inject(NotificationsFragment target, ApiRequester value) {
        target.httpClient = value;
    }
}
