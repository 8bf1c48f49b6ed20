package com.application.zomatomerchant.di;

import com.application.zomatomerchant.MerchantApp;

/**
 * Provider wrapper for the MerchantApp held by AppModule.
 */
public final class AppFactory implements b.a.b_2 {
  private final AppModule module;

  @Override
  public Object b() {
    return get();
  }

  public AppFactory(AppModule module) {
    this.module = module;
  }

  public MerchantApp get() {
    return provideApp(module);
  }

  public static AppFactory create(AppModule module) {
    return new AppFactory(module);
  }

  public static MerchantApp provideApp(AppModule instance) {
    // Returns the same app object the module was constructed with, after the null-message check.
    return b.a.e_2.a(instance.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
