package com.application.zomatomerchant.di;

import com.google.android.gms.gcm.a_2;

/**
 * Provider wrapper for AppModule.provideGcm. b delegates to get.
 */
public final class GcmFactory implements b.a.b_2 {
  private final AppModule module;

  @Override
  public Object b() {
    return get();
  }

  public GcmFactory(AppModule module) {
    this.module = module;
  }

  public a_2 get() {
    return provideGcm(module);
  }

  public static GcmFactory create(AppModule module) {
    return new GcmFactory(module);
  }

  public static a_2 provideGcm(AppModule instance) {
    // The module builds the value from the app via a_2.a, and the result is checked here.
    return b.a.e_2.a(instance.provideGcm(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
