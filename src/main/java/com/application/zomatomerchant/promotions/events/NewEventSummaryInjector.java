/*
 * Writes the repository into NewEventSummary's package-private eventController, which saveEvent
 * uses to create or update the event.
 */
package com.application.zomatomerchant.promotions.events;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class NewEventSummaryInjector {

  public static void injectController(NewEventSummary activity, MerchantRepository controller) {
    activity.eventController = controller;
  }
}
