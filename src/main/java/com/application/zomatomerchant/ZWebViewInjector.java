/*
 * A single static setter that stores a MerchantRepository in a ZWebView instance's sessionManager
 * field, with no checks.
 */
package com.application.zomatomerchant;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class ZWebViewInjector {
  public static void injectMediaLoader(ZWebView instance,
      MerchantRepository sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
