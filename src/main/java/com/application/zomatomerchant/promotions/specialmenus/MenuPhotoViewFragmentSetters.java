/*
 * Static helpers that fill the three package-private fields MenuPhotoViewFragment reads in
 * showPhoto and loadImage. These are the MerchantRepository used for asynchronous photo loads, the
 * preferences holding the status bar height, and the shared bitmap cache, and they must be set
 * before those methods run.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.utils.LruWeakCache;

public final class MenuPhotoViewFragmentSetters {
  public static void setImageLoader(MenuPhotoViewFragment menuPhotoViewFragment, MerchantRepository imageLoader) {
    menuPhotoViewFragment.imageLoader = imageLoader;
  }

  public static void setPreferences(MenuPhotoViewFragment menuPhotoViewFragment, SharedPreferences preferences) {
    menuPhotoViewFragment.preferences = preferences;
  }

  public static void setBitmapCache(MenuPhotoViewFragment menuPhotoViewFragment, LruWeakCache<String, Bitmap> bitmapCache) {
    menuPhotoViewFragment.bitmapCache = bitmapCache;
  }
}
