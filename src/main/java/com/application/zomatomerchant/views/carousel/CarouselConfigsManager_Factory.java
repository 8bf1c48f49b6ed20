/*
 * Builds CarouselConfigsManager objects for Dagger from four providers, one per constructor
 * argument. get and createInstance pull a fresh value from every provider on each call and
 * construct a new manager, so no instance is kept here; the static newInstance does only the
 * construction, for callers that already hold the arguments.
 */
package com.application.zomatomerchant.views.carousel;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ResponseCache;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * Factory class to generate CarouselConfigsManager
 */
public final class CarouselConfigsManager_Factory implements Factory<CarouselConfigsManager> {
  private Provider<ResponseCache> apiClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<SharedPreferences> prefsProvider;

  private Provider<Picasso> picassoProvider;

  public CarouselConfigsManager_Factory(Provider<ResponseCache> apiClientProvider,
      Provider<Gson> gsonProvider, Provider<SharedPreferences> prefsProvider,
      Provider<Picasso> picassoProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
    this.prefsProvider = prefsProvider;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public CarouselConfigsManager get() {
    return createInstance();
  }

  public CarouselConfigsManager createInstance() {
    // Provider order must match the manager's constructor: ResponseCache, Gson, SharedPreferences,
    // Picasso.
    return newInstance(apiClientProvider.get(), gsonProvider.get(), prefsProvider.get(), picassoProvider.get());
  }

  /**
   * Works because this class shares the manager's package and its constructor is package-private.
   */
  public static CarouselConfigsManager newInstance(ResponseCache apiClient,
      Gson gson, SharedPreferences prefs, Picasso picasso) {
    return new CarouselConfigsManager(apiClient, gson, prefs, picasso);
  }
}
