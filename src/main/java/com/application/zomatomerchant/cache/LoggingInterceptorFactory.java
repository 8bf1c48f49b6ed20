/*
 * Supplies the HTTP logging interceptor through the Dagger Factory interface. Each get() asks
 * ApiModule.createLoggingInterceptor for a new instance that sends its lines to the app's verbose
 * event log.
 */
package com.application.zomatomerchant.cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final ApiModule module;

  @Override
  public HttpLoggingInterceptor get() {
    return this.getLoggingInterceptor();
  }

  public LoggingInterceptorFactory(ApiModule module) {
    this.module = module;
  }

  public HttpLoggingInterceptor getLoggingInterceptor() {
    return provideLoggingInterceptor(this.module);
  }

  public static LoggingInterceptorFactory create(ApiModule module) {
    return new LoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(ApiModule instance) {
    // The interceptor keeps its default level here; createOkHttpClient raises it to BASIC, and
    // installs it, only when loggingEnabled is set.
    return Preconditions.checkNotNull(instance.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
