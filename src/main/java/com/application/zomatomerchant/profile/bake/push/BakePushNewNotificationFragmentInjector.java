/*
 * Static helpers that assign a MerchantRepository to a BakePushNewNotificationFragment's
 * notificationController field and a ResponseCache to its service field.
 */
package com.application.zomatomerchant.profile.bake.push;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

public final class BakePushNewNotificationFragmentInjector {
  public static void injectEventBus(BakePushNewNotificationFragment target,
                                    MerchantRepository notificationController) {
    target.notificationController = notificationController;
  }

  public static void injectApi(BakePushNewNotificationFragment target, ResponseCache service) {
    target.service = service;
  }
}
