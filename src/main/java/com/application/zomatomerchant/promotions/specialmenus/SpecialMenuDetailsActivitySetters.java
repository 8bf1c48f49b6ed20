/*
 * One static helper that stores a MerchantRepository in SpecialMenuDetailsActivity's
 * menuController field, replacing any earlier value.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class SpecialMenuDetailsActivitySetters {
  public static void setImageLoader(SpecialMenuDetailsActivity specialMenuDetailsActivity, MerchantRepository menuController) {
    specialMenuDetailsActivity.menuController = menuController;
  }
}
