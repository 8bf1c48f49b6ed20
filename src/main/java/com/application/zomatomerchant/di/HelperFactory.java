/*
 * Supplies the module's LogBuffer with a null check. The module constructs a new one on each call,
 * and the DoubleCheck wrapper in DaggerAppComponent keeps the first.
 */
package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import com.application.zomatomerchant.helper.logging.LogBuffer;

public final class HelperFactory implements Factory<LogBuffer> {
  private final AppModule module;


  public HelperFactory(AppModule module) {
    this.module = module;
  }

  public LogBuffer get() {
    return provideHelper(module);
  }

  public static HelperFactory create(AppModule module) {
    return new HelperFactory(module);
  }

  /**
   * Static so the checked value can be obtained without creating a factory.
   */
  public static LogBuffer provideHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
