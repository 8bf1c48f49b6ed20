package com.application.zomatomerchant.di;

import com.application.zomatomerchant.helper.logging.LogBuffer;

/**
 * Provider wrapper for AppModule.provideHelper.
 */
public final class HelperFactory implements b.a.b_2 {
  private final AppModule module;

  @Override
  public Object b() {
    return get();
  }

  public HelperFactory(AppModule module) {
    this.module = module;
  }

  public LogBuffer get() {
    return provideHelper(module);
  }

  public static HelperFactory create(AppModule module) {
    return new HelperFactory(module);
  }

  public static LogBuffer provideHelper(AppModule instance) {
    // Each call goes to provideHelper, which constructs a new LogBuffer around the app.
    return b.a.e_2.a(instance.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
