/*
 * Provides static setters that store SharedPreferences and Retrofit in the package-visible fields
 * of an OrderAnalyticsFragment.FragmentInjector. injectInto later copies them from there into the
 * fragment. Each setter only assigns what it is given.
 */
package com.application.zomatomerchant.profile.order.analytics;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

/**
 * Injector to inject retrofit and preferences into {@link OrderAnalyticsFragment.FragmentInjector}
 */
public final class OrderAnalyticsInjector {
    public static void injectPreferences(
            final OrderAnalyticsFragment.FragmentInjector object,
            final SharedPreferences preferences) {
        object.preferences = preferences;
    }

    public static void injectRetrofit(
            final OrderAnalyticsFragment.FragmentInjector object,
            final Retrofit retrofit) {
        object.retrofit = retrofit;
    }
}
