/*
 * Static setters for the three package-private dependencies of BakeFeedbackListFragment. Each
 * overwrites one field, and the fragment's loaders read all three.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ResponseCache;

import retrofit2.Retrofit;

public final class BakeFeedbackListFragmentInjector {
  public static void injectDataManager(BakeFeedbackListFragment target, ResponseCache dataManager) {
    target.dataManager = dataManager;
  }

  public static void injectRetrofit(BakeFeedbackListFragment target, Retrofit retrofit) {
    target.retrofit = retrofit;
  }

  public static void injectPreferences(BakeFeedbackListFragment target, SharedPreferences sharedPreferences) {
    target.sharedPreferences = sharedPreferences;
  }
}
