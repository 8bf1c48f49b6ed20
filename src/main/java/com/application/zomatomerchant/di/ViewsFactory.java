/*
 * Supplies the ContentViewProvider from ViewsModule to the graph. The module returns one constant,
 * so every get hands out that same object whether or not the factory is wrapped in DoubleCheck.
 */
package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import com.application.zomatomerchant.views.ContentViewProvider;

public final class ViewsFactory implements Factory<ContentViewProvider> {
  private final ViewsModule module;


  public ViewsFactory(ViewsModule module) {
    this.module = module;
  }

  public ContentViewProvider get() {
    return provideViews(module);
  }

  public static ViewsFactory create(ViewsModule module) {
    return new ViewsFactory(module);
  }

  public static ContentViewProvider provideViews(ViewsModule instance) {
    // Passes the module's result through Preconditions.checkNotNull with a non-null message before returning it.
    return Preconditions.checkNotNull(instance.provideViews(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
