/*
 * Supplies the MerchantApp held by AppModule to the graph, and throws NullPointerException with
 * the given message if the module returns null.
 */
package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import com.application.zomatomerchant.MerchantApp;

public final class AppFactory implements Factory<MerchantApp> {
  private final AppModule module;


  public AppFactory(AppModule module) {
    this.module = module;
  }

  public MerchantApp get() {
    return provideApp(module);
  }

  public static AppFactory create(AppModule module) {
    return new AppFactory(module);
  }

  /**
   * Static so DaggerAppComponent or other callers can get the checked value without creating a
   * factory.
   */
  public static MerchantApp provideApp(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
