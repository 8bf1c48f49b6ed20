/*
 * Static helpers that write shared preferences and the string-keyed bitmap cache straight into a
 * CropImage's accessible fields; each call overwrites the previous value.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.utils.LruWeakCache;

public final class CropImageSetters {
  public static void setPreferences(CropImage cropImage, SharedPreferences sharedPreferences) {
    cropImage.preferences = sharedPreferences;
  }

  public static void setBitmapCache(CropImage cropImage, LruWeakCache<String, Bitmap> bitmapCache) {
    cropImage.bitmapCache = bitmapCache;
  }
}
