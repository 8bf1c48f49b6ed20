package com.application.zomatomerchant.di;

import android.content.SharedPreferences;

/**
 * Provider wrapper for the app's "application_settings" preferences.
 */
public final class SharedPreferencesFactory implements b.a.b_2 {
  private final AppModule module;

  @Override
  public Object b() {
    return get();
  }

  public SharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(AppModule module) {
    return new SharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance) {
    // Each call asks the app for the same named preferences file and checks the result.
    return
        b.a.e_2.a(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
