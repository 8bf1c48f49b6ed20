/*
 * Hands the application Context from AppModule to the graph. DaggerAppComponent wraps this factory
 * in DoubleCheck, so get runs through it once per component, and the static method can be called
 * without a factory.
 */
package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;


  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    // Passes the module's Context through Preconditions.checkNotNull with a message about null returns.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
