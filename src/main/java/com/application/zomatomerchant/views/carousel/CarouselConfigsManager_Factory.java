package com.application.zomatomerchant.views.carousel;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ResponseCache;
import com.google.gson.Gson;
import com.squareup.picasso.u;

/**
 * Factory class to generate CarouselConfigsManager
 */
public final class CarouselConfigsManager_Factory implements b.a.b_2 {
  private javax.a.a_2<ResponseCache> apiClientProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private javax.a.a_2<SharedPreferences> prefsProvider;

  private javax.a.a_2<u> picassoProvider;

  @Override
  public Object b() {
    return createInstance();
  }

  public CarouselConfigsManager createInstance() {
    return newInstance(apiClientProvider.b(), gsonProvider.b(), prefsProvider.b(), picassoProvider.b());
  }

  public static CarouselConfigsManager newInstance(ResponseCache apiClient,
      Gson gson, SharedPreferences prefs, u picasso) {
    return new CarouselConfigsManager(apiClient, gson, prefs, picasso);
  }
}
