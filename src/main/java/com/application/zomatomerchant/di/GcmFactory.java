package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Provider wrapper for AppModule.provideGcm. b delegates to get.
 */
public final class GcmFactory implements Factory<GoogleCloudMessaging> {
  private final AppModule module;


  public GcmFactory(AppModule module) {
    this.module = module;
  }

  public GoogleCloudMessaging get() {
    return provideGcm(module);
  }

  public static GcmFactory create(AppModule module) {
    return new GcmFactory(module);
  }

  public static GoogleCloudMessaging provideGcm(AppModule instance) {
    // The module builds the value from the app via GoogleCloudMessaging.a, and the result is checked here.
    return Preconditions.checkNotNull(instance.provideGcm(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
