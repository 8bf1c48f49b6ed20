/*
 * Assigns dependencies into a CameraActivity from outside it. One static setter stores the shared
 * preferences and another stores the string-keyed bitmap cache, each writing the given object
 * straight into the instance field.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.utils.LruWeakCache;

public final class CameraActivityInjector {
  public static void setPreferences(CameraActivity instance, SharedPreferences preferences) {
    instance.prefs = preferences;
  }

  public static void setBitmapCache(CameraActivity instance, LruWeakCache<String, Bitmap> bitmapCache) {
    instance.bitmapCache = bitmapCache;
  }
}
