/*
 * Lists what the application component offers: three inject overloads that fill fields of existing
 * objects, and getters for shared services. In DaggerAppComponent most getters return one cached
 * instance, while getDeepLinkHandler, getSessionStore and getSessionManager call their factories
 * again each time.
 */
package com.application.zomatomerchant.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.views.ContentViewProvider;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import java.net.URI;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public interface ExposedDependencies {
  /**
   * Sets context, preferences, image cache, token store and retry policy on the given repository.
   */
  void inject(MerchantRepository settings);
  void inject(MerchantApp app);
  void inject(RestaurantPickerFragment fragment);
  Context getContext();
  MerchantApp getApp();
  SharedPreferences getSharedPreferences();
  Gson getGson();
  GoogleCloudMessaging getGcmNetworkManager();
  LruWeakCache<String, Bitmap> getImageCache();
  ShortLinkOpener getDeepLinkHandler();
  MerchantRepository getSettingsStore();
  /**
   * Each call yields a ResponseCache that already has its preferences, context and ApiClient set.
   */
  ResponseCache getSessionStore();
  ApiRequester getSessionManager();
  OkHttpClient getHttpClient();
  ContentViewProvider getViewRegistry();
  URI getBaseUri();
  Picasso getPicasso();
  Retrofit getRetrofit();
  /**
   * Returns the BriteDatabase, not the SqlBrite it is built on.
   */
  BriteDatabase getEventBus();
}
