/*
 * A static setter that assigns SharedPreferences to PromoTemplateFragment's prefs field.
 */
package com.application.zomatomerchant.promotions.promos;

import android.content.SharedPreferences;

public final class PromoTemplateInjector {

  public static void injectPreferences(PromoTemplateFragment promoTemplateFragment,
      SharedPreferences prefs) {
    promoTemplateFragment.prefs = prefs;
  }
}
