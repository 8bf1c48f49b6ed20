package com.application.zomatomerchant.profile.bake.push;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Sets the fragment's presenter and api fields; both must be set before onCreateView uses them.
 */
public final class BakePushNotificationFragmentInjector {
  public static void injectPresenter(BakePushNotificationFragment target,
                                     MerchantRepository presenter) {
    target.presenter = presenter;
  }

  public static void injectApi(BakePushNotificationFragment target, ResponseCache api) {
    target.api = api;
  }
}
