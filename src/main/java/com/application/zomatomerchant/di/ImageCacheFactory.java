package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import android.graphics.Bitmap;

import com.application.zomatomerchant.utils.LruWeakCache;

/**
 * Provider wrapper exposing the app's image cache field.
 */
public final class ImageCacheFactory implements Factory<LruWeakCache<String, Bitmap>> {
  private final AppModule module;


  public ImageCacheFactory(AppModule module) {
    this.module = module;
  }

  public LruWeakCache<String, Bitmap> get() {
    return provideImageCache(module);
  }

  public static ImageCacheFactory create(AppModule module) {
    return new ImageCacheFactory(module);
  }

  public static LruWeakCache<String, Bitmap> provideImageCache(AppModule instance) {
    // The app field is read on each call and checked, so a cache still unset at that point reaches
    // Preconditions.checkNotNull as null.
    return Preconditions.checkNotNull(instance.provideImageCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
