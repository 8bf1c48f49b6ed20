/*
 * The static setImageLoader stores the given MerchantRepository in the activity's presenter field.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class CreateNewSpecialMenuActivityInjector {
  public static void setImageLoader(CreateNewSpecialMenuActivity instance, MerchantRepository imageLoader) {
    instance.presenter = imageLoader;
  }
}
