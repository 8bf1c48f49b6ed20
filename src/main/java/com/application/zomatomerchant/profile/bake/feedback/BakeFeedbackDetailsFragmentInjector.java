/*
 * Static setters for the three package-private dependencies of BakeFeedbackDetailsFragment. Each
 * setter overwrites one field, so a repeated call keeps the last value.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ResponseCache;

import retrofit2.Retrofit;

public final class BakeFeedbackDetailsFragmentInjector {
  public static void injectDataManager(BakeFeedbackDetailsFragment target, ResponseCache dataManager) {
    target.dataManager = dataManager;
  }

  public static void injectRetrofit(BakeFeedbackDetailsFragment target, Retrofit retrofit) {
    target.retrofit = retrofit;
  }

  public static void injectPreferences(BakeFeedbackDetailsFragment target, SharedPreferences preferences) {
    target.preferences = preferences;
  }
}
