/*
 * Static setters that assign injected dependencies straight into the fragment's package-private
 * fields, which works because they share its package. onActivityCreated reads these fields, so
 * they must be set before it runs.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

import retrofit2.Retrofit;

public final class EntityFormFragmentInjector {
  public static void setPreferences(EntityFormFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void setEntityManager(EntityFormFragment instance, MerchantRepository entityManager) {
    instance.entityManager = entityManager;
  }

  public static void setPrefsHelper(EntityFormFragment instance, ResponseCache prefsHelper) {
    instance.prefsHelper = prefsHelper;
  }

  public static void setRepository(EntityFormFragment instance, ApiRequester repository) {
    instance.repository = repository;
  }

  public static void setRetrofit(EntityFormFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
