package com.application.zomatomerchant;

import com.application.zomatomerchant.cache.MerchantRepository;

/**
 * Assigns AddResponse's dependency into its presenter field.
 */
public final class AddResponseInjector {
  public static void injectSessionManager(AddResponse instance, MerchantRepository sessionManager) {
    // The repository passed as sessionManager is stored in the presenter field.
    instance.presenter = sessionManager;
  }
}
