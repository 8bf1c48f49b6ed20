/*
 * Static setters that assign PromoDetailFragment's package-private dependencies; they must run
 * before the fragment fetches data or checks edit rights.
 */
package com.application.zomatomerchant.promotions.promos;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

public final class PromoDetailFragmentInjector {

  public static void injectPromoNotifier(PromoDetailFragment promoDetailFragment, MerchantRepository promoNotifier) {
    promoDetailFragment.promoNotifier = promoNotifier;
  }

  public static void injectPreferences(PromoDetailFragment promoDetailFragment, SharedPreferences preferences) {
    promoDetailFragment.preferences = preferences;
  }

  /**
   * The fragment's loader needs this value for its request.
   */
  public static void injectDataFetcher(PromoDetailFragment promoDetailFragment, ResponseCache dataFetcher) {
    promoDetailFragment.dataFetcher = dataFetcher;
  }
}
