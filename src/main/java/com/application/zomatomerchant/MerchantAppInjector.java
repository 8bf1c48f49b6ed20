/*
 * Static setters that copy seven application-wide dependencies, including Gson and Picasso, into
 * fields of a MerchantApp instance. Each is a plain assignment with no checks, and several field
 * names differ from the type or method name, so go by the assignment.
 */
package com.application.zomatomerchant;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.helper.logging.LogBuffer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public final class MerchantAppInjector {
  public static void injectPreferences(MerchantApp instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectGson(MerchantApp instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * Stores the given MerchantRepository in the mediaLoader field.
   */
  public static void injectMediaLoader(MerchantApp instance,
      MerchantRepository mediaLoader) {
    instance.mediaLoader = mediaLoader;
  }

  /**
   * The ResponseCache goes into apiClient, while the ApiClient type goes into authManager below;
   * the field names do not follow the types.
   */
  public static void injectApiClient(MerchantApp instance, ResponseCache apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectAuthManager(MerchantApp instance, ApiClient authManager) {
    instance.authManager = authManager;
  }

  public static void injectPicasso(MerchantApp instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * Stores the given LogBuffer in the appHelper field.
   */
  public static void injectAppHelper(MerchantApp instance, LogBuffer appHelper) {
    instance.appHelper = appHelper;
  }
}
