/*
 * Fills PromotionDetailFragment's package-private fields by direct assignment: the
 * SharedPreferences into prefs, the repository into notificationHelper and the ResponseCache into
 * eventCache. Nothing is checked, so the fragment holds exactly what the caller passes.
 */
package com.application.zomatomerchant.promotions.events;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Assigns the event details screen's collaborators straight into its fields.
 */
public final class EventFragmentInjector {

  public static void injectPreferences(PromotionDetailFragment fragment, SharedPreferences preferences) {
    fragment.prefs = preferences;
  }

  public static void injectController(PromotionDetailFragment fragment, MerchantRepository controller) {
    fragment.notificationHelper = controller;
  }

  public static void injectSettings(PromotionDetailFragment fragment, ResponseCache settings) {
    fragment.eventCache = settings;
  }
}
