/*
 * Static setters that fill ManagedFragmentInjector's package-private preferences and Retrofit
 * fields, which inject later copies onto the managed-bookings fragment.
 */
package com.application.zomatomerchant.profile.book.managed;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

/**
 * Sets injected dependencies on the fragment injector
 */
public final class BookingsManagedInjector {

    public static void setPreferences(BookingsManagedFragment.ManagedFragmentInjector injector, SharedPreferences preferences) {
        injector.preferences = preferences;
    }

    public static void setRetrofit(BookingsManagedFragment.ManagedFragmentInjector injector, Retrofit retrofit) {
        injector.retrofit = retrofit;
    }
}
