/*
 * Supplies the module's Picasso, built on an OkHttpClient taken from a provider. The client is
 * therefore requested only when a Picasso is, and the result is checked for null before it is
 * returned.
 */
package com.application.zomatomerchant.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public final class PicassoFactory implements Factory<Picasso> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;


  public PicassoFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * The client is fetched here rather than in the constructor, so creating this factory in
   * initialize does not build the client.
   */
  public Picasso get() {
    return providePicasso(module, okHttpClientProvider.get());
  }

  public static PicassoFactory create(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new PicassoFactory(module, okHttpClientProvider);
  }

  public static Picasso providePicasso(AppModule instance, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.providePicasso(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
