/*
 * Provides public static setters for the revenue FragmentInjector's package-private preferences
 * and retrofit fields, so code in other packages can fill them before applyTo copies them to the
 * fragment.
 */
package com.application.zomatomerchant.profile.order.analytics.revenue;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

public final class RevenueInjectorBindings {
    public static void setPreferences(OrderRevenueFragment.FragmentInjector injector,
                                      SharedPreferences preferences) {
        injector.preferences = preferences;
    }

    public static void setRetrofit(OrderRevenueFragment.FragmentInjector injector,
                                   Retrofit retrofit) {
        injector.retrofit = retrofit;
    }
}
