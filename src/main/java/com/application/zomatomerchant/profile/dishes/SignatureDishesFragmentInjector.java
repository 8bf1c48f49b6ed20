/*
 * Static setters that assign the fragment's four package-private dependency fields: prefs,
 * repository, responseCache and retrofit. No value is checked for null, and the fragment's
 * loadDishes and listener registration read these fields, so they must be assigned before
 * onActivityCreated runs them.
 */
package com.application.zomatomerchant.profile.dishes;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

import retrofit2.Retrofit;

public final class SignatureDishesFragmentInjector {
  public static void injectPrefs(final SignatureDishesFragment instance, SharedPreferences value) {
    instance.prefs = value;
  }

  public static void injectRepository(final SignatureDishesFragment instance,
      MerchantRepository value) {
    instance.repository = value;
  }

  public static void injectResponseCache(final SignatureDishesFragment instance,
      ResponseCache value) {
    instance.responseCache = value;
  }

  public static void injectRetrofit(final SignatureDishesFragment instance, Retrofit value) {
    instance.retrofit = value;
  }
}
