package com.application.zomatomerchant.di;

import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

/**
 * Provider wrapper for Picasso. It keeps the client provider rather than a client, so the client
 * is fetched only when get runs.
 */
public final class PicassoFactory implements b.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<OkHttpClient> okHttpClientProvider;

  @Override
  public Object b() {
    return get();
  }

  public PicassoFactory(AppModule module, javax.a.a_2<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public Picasso get() {
    // The client is requested from okHttpClientProvider at this point, and a Picasso built around
    // it is returned.
    return providePicasso(module, okHttpClientProvider.b());
  }

  public static PicassoFactory create(
      AppModule module, javax.a.a_2<OkHttpClient> okHttpClientProvider) {
    return new PicassoFactory(module, okHttpClientProvider);
  }

  public static Picasso providePicasso(AppModule instance, OkHttpClient client) {
    // Builds Picasso through the module with the given client, then passes it through the
    // null-message check.
    return b.a.e_2.a(instance.providePicasso(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
