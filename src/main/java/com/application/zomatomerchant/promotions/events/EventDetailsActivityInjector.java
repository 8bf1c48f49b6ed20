/*
 * Writes the repository into EventDetailsActivity's package-private eventController, which
 * onCreate then registers as a listener on.
 */
package com.application.zomatomerchant.promotions.events;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class EventDetailsActivityInjector {

  public static void injectController(EventDetailsActivity activity, MerchantRepository controller) {
    activity.eventController = controller;
  }
}
