/*
 * Static helpers that each write one value, a SharedPreferences or a Retrofit, straight into a
 * FragmentInjector's package-visible field, with no checks.
 */
package com.application.zomatomerchant.profile.order.analytics.volume;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

public final class InjectorFieldSetters {

    public  static void setPreferences(OrderVolumeFragment.FragmentInjector invoker, SharedPreferences value) {
        invoker.preferences = value;
    }

    public  static void setRetrofit(OrderVolumeFragment.FragmentInjector invoker, Retrofit value) {
        invoker.retrofit = value;
    }
}
