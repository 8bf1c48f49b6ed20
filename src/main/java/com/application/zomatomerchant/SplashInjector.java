/*
 * Static setters that fill eight fields of a Splash instance: a Context, the application,
 * preferences, Gson, a server URI and three service objects. Each is a plain assignment with no
 * checks, and several fields are named differently from the method that sets them.
 */
package com.application.zomatomerchant;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ResponseCache;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.net.URI;

import dagger.Lazy;

public final class SplashInjector {
  /**
   * The given Context lands in appContext.
   */
  public static void injectContext(Splash instance, Context context) {
    instance.appContext = context;
  }

  /**
   * The registrar arrives wrapped in a Lazy and is stored without being unwrapped.
   */
  public static void injectGcmRegistrar(Splash instance,
      Lazy<GoogleCloudMessaging> gcmRegistrar) {
    instance.gcmProvider = gcmRegistrar;
  }

  public static void injectPreferences(Splash instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the MerchantApp in the merchantApp field.
   */
  public static void injectApplication(Splash instance,
      MerchantApp application) {
    instance.merchantApp = application;
  }

  /**
   * Stores the ResponseCache in dataLoader, not in a field named after the parameter.
   */
  public static void injectApiClient(Splash instance, ResponseCache apiClient) {
    instance.dataLoader = apiClient;
  }

  /**
   * Stores the ApiRequester in the httpClient field.
   */
  public static void injectDataHelper(Splash instance, ApiRequester dataHelper) {
    instance.httpClient = dataHelper;
  }

  /**
   * Stores the URI as given in serverUri.
   */
  public static void injectServerUri(Splash instance, URI serverUri) {
    instance.serverUri = serverUri;
  }

  public static void injectGson(Splash instance, Gson gson) {
    instance.gson = gson;
  }
}
