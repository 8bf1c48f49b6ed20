/*
 * Sets a DeepLinkNavigator's service field to the given MerchantRepository, replacing any earlier
 * value.
 */
package com.application.zomatomerchant.deeplink;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class DeepLinkInjector {

  public static void injectHelper(DeepLinkNavigator target, MerchantRepository merchantRepository) {
    target.service = merchantRepository;
  }
}
