/*
 * Static setters that write the package-private fields of LostFragmentInjector, so code in this
 * package can fill it before inject copies the values onto the fragment.
 */
package com.application.zomatomerchant.profile.book.lost;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

/**
 * Sets injected dependencies on the fragment injector
 */
public final class BookingsLostInjector {

    public static void setPreferences(BookingsLostFragment.LostFragmentInjector injector, SharedPreferences preferences) {
        injector.preferences = preferences;
    }

    public static void setRetrofit(BookingsLostFragment.LostFragmentInjector injector, Retrofit retrofit) {
        injector.retrofit = retrofit;
    }
}
