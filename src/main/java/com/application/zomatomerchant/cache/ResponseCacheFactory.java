package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Builds a ResponseCache by construction followed by field injection. The constructor receives
 * only a Context, so preferences, context and httpClient are still unset while it runs.
 */
public final class ResponseCacheFactory implements b.a.b_2<ResponseCache> {
  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<SharedPreferences> preferencesProvider;

  private javax.a.a_2<Context> appContextProvider;

  private javax.a.a_2<ApiClient> httpClientProvider;

  public static ResponseCache newResponseCache(Context context) {
    return new ResponseCache(context);
  }

  @Override
  public ResponseCache b() {
    return provideResponseCache();
  }

  /**
   * The fields must be injected before use: fetchHttp needs preferences and httpClient, and
   * getUserAgent needs context.
   */
  public ResponseCache provideResponseCache() {
    ResponseCache instance = newResponseCache(contextProvider.b());
    ResponseCacheInjector.injectPreferences(instance, preferencesProvider.b());
    ResponseCacheInjector.injectContext(instance, appContextProvider.b());
    ResponseCacheInjector.injectHttpClient(instance, httpClientProvider.b());
    return instance;
  }
}
