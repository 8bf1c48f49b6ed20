/*
 * Stores three dependencies in CheckinDetailsActivity's fields, one static method per field: a
 * MerchantRepository in eventRegistry, a ResponseCache in dataLoader and a ShortLinkOpener in
 * deepLinkHandler. Each method only assigns its argument and checks nothing.
 */
package com.application.zomatomerchant;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

/**
 * Assigns CheckinDetailsActivity's dependencies to the fields it reads them from.
 */
public final class CheckinDetailsInjector {
  /**
   * The repository goes into eventRegistry, not a field named after sessions.
   */
  public static void injectSessionManager(CheckinDetailsActivity instance, MerchantRepository sessionManager) {
    instance.eventRegistry = sessionManager;
  }

  public static void injectCheckinModel(CheckinDetailsActivity instance, ResponseCache checkinModel) {
    instance.dataLoader = checkinModel;
  }

  public static void injectDeepLinkHandler(CheckinDetailsActivity instance, ShortLinkOpener deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }
}
