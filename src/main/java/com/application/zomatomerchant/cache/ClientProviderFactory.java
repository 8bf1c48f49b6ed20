/*
 * Supplies an OkHttpClient through the Dagger Factory interface. Each get() takes a logging
 * interceptor from its provider and hands it to ApiModule.createOkHttpClient. That method starts a
 * fresh OkHttpClient.Builder on every call, so each get() yields a new client unless the caller
 * keeps one.
 */
package com.application.zomatomerchant.cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ClientProviderFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  @Override
  public OkHttpClient get() {
    return this.getProvidedClient();
  }

  public ClientProviderFactory(ApiModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  private final Provider<HttpLoggingInterceptor> loggerProvider;

  public OkHttpClient getProvidedClient() {
    // The logger provider is queried on every call, not once at construction.
    return provideClient(this.module, this.loggerProvider.get());
  }

  public static ClientProviderFactory create(ApiModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    return new ClientProviderFactory(module, loggerProvider);
  }

  public static OkHttpClient provideClient(ApiModule instance, HttpLoggingInterceptor logger) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(instance.createOkHttpClient(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
