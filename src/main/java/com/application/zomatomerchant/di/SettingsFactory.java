/*
 * Supplies the module's MerchantRepository with a null check. The module creates a new one per
 * call, so caching depends on the DoubleCheck wrapper in DaggerAppComponent.
 */
package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class SettingsFactory implements Factory<MerchantRepository> {
  private final AppModule module;


  public SettingsFactory(AppModule module) {
    this.module = module;
  }

  public MerchantRepository get() {
    return provideSettings(module);
  }

  public static SettingsFactory create(AppModule module) {
    return new SettingsFactory(module);
  }

  public static MerchantRepository provideSettings(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
