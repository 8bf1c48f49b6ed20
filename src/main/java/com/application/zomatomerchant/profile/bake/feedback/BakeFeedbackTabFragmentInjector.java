/*
 * Assigns the MerchantRepository that BakeFeedbackTabFragment registers with for list changes.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class BakeFeedbackTabFragmentInjector {
  public static void injectEventBus(BakeFeedbackTabFragment target, MerchantRepository eventBus) {
    target.eventBus = eventBus;
  }
}
