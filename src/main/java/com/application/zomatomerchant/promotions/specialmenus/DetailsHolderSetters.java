/*
 * One static helper that stores a MerchantRepository in a ConfirmDeleteDialog's presenter field,
 * replacing any earlier value.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class DetailsHolderSetters {
  public static void setImageLoader(SpecialMenuDetailsActivity.ConfirmDeleteDialog confirmDeleteDialog, MerchantRepository presenter) {
    confirmDeleteDialog.presenter = presenter;
  }
}
