/*
 * Static setters that put preferences and a Retrofit instance into a ReviewsInjector, whose inject
 * method then copies both into a ReviewsFragment.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

public final class ReviewsInjectorHelper {

    public static void injectPrefs(ReviewsFragment.ReviewsInjector reviewsInjector, SharedPreferences sharedPreferences) {
        reviewsInjector.prefs = sharedPreferences;
    }

    public static void injectRetrofit(ReviewsFragment.ReviewsInjector reviewsInjector, Retrofit retrofit) {
        reviewsInjector.retrofit = retrofit;
    }
}
