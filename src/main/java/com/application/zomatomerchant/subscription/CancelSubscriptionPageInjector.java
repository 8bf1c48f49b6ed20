/*
 * Gives a CancelSubscriptionPage its ApiRequester by writing it straight into the page's
 * package-visible apiRequester field.
 */
package com.application.zomatomerchant.subscription;

import com.application.zomatomerchant.cache.ApiRequester;

/** Sets the dependencies of {@link com.application.zomatomerchant.subscription.CancelSubscriptionPage}. */
public final class CancelSubscriptionPageInjector {
  public static void injectApiService(CancelSubscriptionPage instance, ApiRequester apiService) {
    instance.apiRequester = apiService;
  }
}
