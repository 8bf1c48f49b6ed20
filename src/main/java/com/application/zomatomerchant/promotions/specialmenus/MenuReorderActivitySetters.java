/*
 * Static helpers that store a MerchantRepository and the shared string-keyed bitmap cache in
 * MenuReorderActivity's imageLoader and bitmapCache fields, overwriting any earlier values.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.graphics.Bitmap;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.utils.LruWeakCache;

public final class MenuReorderActivitySetters {
  public static void setImageLoader(MenuReorderActivity menuReorderActivity, MerchantRepository imageLoader) {
    menuReorderActivity.imageLoader = imageLoader;
  }

  public static void setBitmapCache(MenuReorderActivity menuReorderActivity, LruWeakCache<String, Bitmap> bitmapCache) {
    menuReorderActivity.bitmapCache = bitmapCache;
  }
}
