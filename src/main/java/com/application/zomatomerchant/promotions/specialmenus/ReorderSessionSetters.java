/*
 * Static helpers that write four dependencies into PromotionDetailFragment's accessible fields,
 * each call replacing the earlier value; the method names do not match the fields they fill.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.utils.LruWeakCache;

public final class ReorderSessionSetters {
  /**
   * Stores the repository in the pushHelper field.
   */
  public static void setImageLoader(PromotionDetailFragment promotionDetailFragment, MerchantRepository pushHelper) {
    promotionDetailFragment.pushHelper = pushHelper;
  }

  /**
   * Stores the ResponseCache in the dataCache field.
   */
  public static void setImageService(PromotionDetailFragment promotionDetailFragment, ResponseCache cache) {
    promotionDetailFragment.dataCache = cache;
  }

  /**
   * Stores the preferences in the prefs field.
   */
  public static void setPreferences(PromotionDetailFragment promotionDetailFragment, SharedPreferences sharedPreferences) {
    promotionDetailFragment.prefs = sharedPreferences;
  }

  public static void setBitmapCache(PromotionDetailFragment promotionDetailFragment, LruWeakCache<String, Bitmap> bitmapMap) {
    promotionDetailFragment.bitmapCache = bitmapMap;
  }
}
