/*
 * Dagger factory that builds a new ResponseCache on each get() call. It constructs the instance
 * with the context from contextProvider, which opens the static cache store. It then injects
 * preferences, a second application context and the ApiClient through ResponseCacheInjector before
 * returning, so callers receive the instance with its fields set. Because every call builds a new
 * instance, every call also replaces the shared store.
 */
package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class ResponseCacheFactory implements dagger.internal.Factory<ResponseCache> {
  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<SharedPreferences> preferencesProvider;

  private javax.inject.Provider<Context> appContextProvider;

  private javax.inject.Provider<ApiClient> httpClientProvider;

  public ResponseCacheFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SharedPreferences> preferencesProvider,
      javax.inject.Provider<Context> appContextProvider,
      javax.inject.Provider<ApiClient> httpClientProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.appContextProvider = appContextProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static ResponseCache newResponseCache(Context context) {
    return new ResponseCache(context);
  }

  @Override
  public ResponseCache get() {
    return provideResponseCache();
  }

  public ResponseCache provideResponseCache() {
    ResponseCache instance = newResponseCache(contextProvider.get());
    ResponseCacheInjector.injectPreferences(instance, preferencesProvider.get());
    ResponseCacheInjector.injectContext(instance, appContextProvider.get());
    ResponseCacheInjector.injectHttpClient(instance, httpClientProvider.get());
    return instance;
  }
}
