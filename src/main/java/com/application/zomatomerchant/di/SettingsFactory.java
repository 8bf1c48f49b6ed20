package com.application.zomatomerchant.di;

import com.application.zomatomerchant.cache.MerchantRepository;

/**
 * Provider wrapper for AppModule.provideSettings. b delegates to get.
 */
public final class SettingsFactory implements b.a.b_2 {
  private final AppModule module;

  @Override
  public Object b() {
    return get();
  }

  public SettingsFactory(AppModule module) {
    this.module = module;
  }

  public MerchantRepository get() {
    return provideSettings(module);
  }

  public static SettingsFactory create(AppModule module) {
    return new SettingsFactory(module);
  }

  /**
   * Each call goes back to provideSettings, which constructs a new MerchantRepository.
   */
  public static MerchantRepository provideSettings(AppModule instance) {
    return b.a.e_2.a(instance.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
