/*
 * Assigns ResponseCache's package-private fields directly, one method per dependency, so the
 * factory can fill them after construction; nothing rejects null values.
 */
package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class ResponseCacheInjector {
  public static void injectPreferences(ResponseCache instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(ResponseCache instance, Context context) {
    instance.context = context;
  }

  public static void injectHttpClient(ResponseCache instance, ApiClient httpClient) {
    instance.httpClient = httpClient;
  }
}
