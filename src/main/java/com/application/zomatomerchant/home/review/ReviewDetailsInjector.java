/*
 * Static setters that place the Retrofit instance, the two SharedPreferences and the ResponseCache
 * into ReviewDetailsFragment's package-visible fields. The user and app preferences are separate
 * fields: fetchReviewDetails reads the uid from the user preferences and the auth params from the
 * app preferences, so swapping them changes the request.
 */
package com.application.zomatomerchant.home.review;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ResponseCache;

import retrofit2.Retrofit;

// Field injection helpers for ReviewDetailsFragment.
public final class ReviewDetailsInjector {

  public static void setRetrofit(ReviewDetailsFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void setUserPreferences(ReviewDetailsFragment instance, SharedPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void setSessionHelper(ReviewDetailsFragment instance, ResponseCache sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }

  public static void setAppPreferences(ReviewDetailsFragment instance, SharedPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
