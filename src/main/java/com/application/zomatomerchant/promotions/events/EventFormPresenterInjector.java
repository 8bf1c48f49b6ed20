/*
 * Fills three package-private fields of EventListFragment by plain assignment: app, the repository
 * into eventRegistry, and the ResponseCache into apiClient. There is no null check, so whatever
 * the caller passes, null included, is what the fragment holds.
 */
package com.application.zomatomerchant.promotions.events;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Assigns the event list screen's collaborators straight into its fields.
 */
public final class EventFormPresenterInjector {

  public static void injectApp(EventListFragment fragment, MerchantApp app) {
    fragment.app = app;
  }

  public static void injectController(EventListFragment fragment, MerchantRepository controller) {
    fragment.eventRegistry = controller;
  }

  public static void injectSettings(EventListFragment fragment, ResponseCache settings) {
    fragment.apiClient = settings;
  }
}
