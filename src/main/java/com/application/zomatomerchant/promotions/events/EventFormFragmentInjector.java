/*
 * Writes the app and the repository straight into NewEventFragment's package-private fields, with
 * the repository going into the field named imageLoader; sharing the package is what allows the
 * access.
 */
package com.application.zomatomerchant.promotions.events;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.MerchantRepository;

/**
 * Assigns the event form's collaborators straight into its fields.
 */
public final class EventFormFragmentInjector {

  public static void injectApp(NewEventFragment fragment, MerchantApp app) {
    fragment.app = app;
  }

  public static void injectController(NewEventFragment fragment, MerchantRepository controller) {
    fragment.imageLoader = controller;
  }
}
