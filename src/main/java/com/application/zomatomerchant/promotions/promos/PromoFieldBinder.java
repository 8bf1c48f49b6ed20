/*
 * Static setters that hand a MerchantRepository, SharedPreferences and ResponseCache to a
 * PromosFragment by writing straight into its package-visible fields. Each call replaces whatever
 * that field held before.
 */
package com.application.zomatomerchant.promotions.promos;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

public final class PromoFieldBinder {

  public static void bindRepository(PromosFragment fragment, MerchantRepository repository) {
    fragment.repository = repository;
  }

  public static void bindPreferences(PromosFragment fragment, SharedPreferences preferences) {
    fragment.prefs = preferences;
  }

  public static void bindSettings(PromosFragment fragment, ResponseCache cache) {
    fragment.cache = cache;
  }
}
