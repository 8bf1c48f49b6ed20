/*
 * Static setters that fill six fields of a ZomatoActivity, one assignment each with no checks.
 * Field names often differ from the method and parameter names; the ApiRequester and ApiClient
 * types, for example, cross over between apiClient and httpClient, so go by the assignment.
 */
package com.application.zomatomerchant;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import dagger.Lazy;

public final class ZomatoActivityInjector {
  /**
   * The ApiRequester goes into the field named apiClient.
   */
  public static void injectAuthManager(ZomatoActivity instance, ApiRequester authManager) {
    instance.apiClient = authManager;
  }

  /**
   * Stores the MerchantRepository in merchantRepository.
   */
  public static void injectMediaLoader(ZomatoActivity instance,
      MerchantRepository mediaLoader) {
    instance.merchantRepository = mediaLoader;
  }

  /**
   * The ApiClient goes into httpClient, not apiClient.
   */
  public static void injectApiClient(ZomatoActivity instance, ApiClient apiClient) {
    instance.httpClient = apiClient;
  }

  /**
   * Stores the ResponseCache in cacheStore.
   */
  public static void injectDataHelper(ZomatoActivity instance, ResponseCache dataHelper) {
    instance.cacheStore = dataHelper;
  }

  /**
   * The registrar arrives wrapped in a Lazy and is stored as it is, the same way SplashInjector
   * stores it.
   */
  public static void injectGcmRegistrar(ZomatoActivity instance,
      Lazy<GoogleCloudMessaging> gcmRegistrar) {
    instance.gcmProvider = gcmRegistrar;
  }

  public static void injectPreferences(ZomatoActivity instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
