package com.application.zomatomerchant;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Assigns ZomatoActivity's dependencies. Each call overwrites the field, and null is stored as
 * given.
 */
public final class ZomatoActivityInjector {
  public static void injectAuthManager(ZomatoActivity instance, ApiClient authManager) {
    instance.authManager = authManager;
  }

  public static void injectMediaLoader(ZomatoActivity instance,
      MerchantRepository mediaLoader) {
    instance.mediaLoader = mediaLoader;
  }

  public static void injectApiClient(ZomatoActivity instance, ResponseCache apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataHelper(ZomatoActivity instance, ApiRequester dataHelper) {
    instance.dataHelper = dataHelper;
  }

  /**
   * The registrar arrives wrapped in b.a_2 and is stored unwrapped, the same way SplashInjector
   * stores it.
   */
  public static void injectGcmRegistrar(ZomatoActivity instance,
      b.a_2<com.google.android.gms.gcm.a_2> gcmRegistrar) {
    instance.gcmRegistrar = gcmRegistrar;
  }

  public static void injectPreferences(ZomatoActivity instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
