/*
 * Supplies the preferences file opened by AppModule to the graph, failing with
 * NullPointerException and the given message if the module returns null.
 */
package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;


  public SharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(AppModule module) {
    return new SharedPreferencesFactory(module);
  }

  /**
   * Static so the checked preferences can be obtained without creating a factory.
   */
  public static SharedPreferences provideSharedPreferences(AppModule instance) {
    return
        Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
