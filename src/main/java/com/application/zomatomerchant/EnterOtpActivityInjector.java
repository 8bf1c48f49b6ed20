/*
 * Static setters that each copy one dependency into a field of an EnterOtpActivity. Each is a
 * plain assignment with no checks, so a null argument is stored as it is.
 */
package com.application.zomatomerchant;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.ResponseCache;

public final class EnterOtpActivityInjector {
  /**
   * Stores the given ResponseCache in restaurantCache; the method and parameter names do not match
   * the field.
   */
  public static void injectApiClient(EnterOtpActivity instance, ResponseCache apiClient) {
    instance.restaurantCache = apiClient;
  }

  /**
   * Stores the given ApiClient in httpClient.
   */
  public static void injectAuthManager(EnterOtpActivity instance, ApiClient authManager) {
    instance.httpClient = authManager;
  }

  public static void injectPreferences(EnterOtpActivity instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
