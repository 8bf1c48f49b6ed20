/*
 * Static helpers that write the application object, preferences, a MerchantRepository, the shared
 * bitmap cache and a ResponseCache into SpecialMenusFragment's accessible fields. Each call
 * overwrites the earlier value, and some method names differ from the fields they fill.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.utils.LruWeakCache;

public final class SpecialMenuContextSetters {
  public static void setApp(SpecialMenusFragment specialMenusFragment, MerchantApp application) {
    specialMenusFragment.merchantApp = application;
  }

  public static void setPreferences(SpecialMenusFragment specialMenusFragment, SharedPreferences sharedPreferences) {
    specialMenusFragment.prefs = sharedPreferences;
  }

  /**
   * Stores the repository in the eventObserver field.
   */
  public static void setImageLoader(SpecialMenusFragment specialMenusFragment, MerchantRepository eventObserver) {
    specialMenusFragment.eventObserver = eventObserver;
  }

  public static void setBitmapCache(SpecialMenusFragment specialMenusFragment, LruWeakCache<String, Bitmap> bitmapCache) {
    specialMenusFragment.bitmapCache = bitmapCache;
  }

  /**
   * Stores the ResponseCache in the apiClient field.
   */
  public static void setImageService(SpecialMenusFragment specialMenusFragment, ResponseCache apiClient2) {
    specialMenusFragment.apiClient = apiClient2;
  }
}
