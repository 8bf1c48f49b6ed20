/*
 * Provides static setters that fill the retrofit and preferences fields of a
 * BaseOrderListFragment.OrderListInjector. The class sits in the same package so it can reach
 * those fields directly. Each call only assigns, so whatever is passed, null included, is stored
 * as is.
 */
package com.application.zomatomerchant.profile.order;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

/**
 * Injector to inject retrofit and preferences into {@link BaseOrderListFragment.OrderListInjector}
 */
public final class OrderListInjector {
    public static void injectRetrofit(
            final BaseOrderListFragment.OrderListInjector object,
            final Retrofit retrofit) {
        object.retrofit = retrofit;
    }

    public static void injectPreferences(final BaseOrderListFragment.OrderListInjector object,
                                         final SharedPreferences preferences) {
        object.preferences = preferences;
    }
}
