package com.application.zomatomerchant.promotions.events;

import com.application.zomatomerchant.cache.MerchantRepository;

/**
 * Assigns the repository directly to the deactivate dialog's field.
 */
public final class ConfirmDialogInjector {

  /**
   * The dialog's Yes button calls cancelEvent on this field, so it must be set before a tap.
   */
  public static void injectController(EventDetailsActivity.ConfirmDeleteDialogFragment dialog, MerchantRepository controller) {
    dialog.controller = controller;
  }
}
