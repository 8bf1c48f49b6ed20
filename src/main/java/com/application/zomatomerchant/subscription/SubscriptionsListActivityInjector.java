/*
 * Writes a ResponseCache and a MerchantRepository into SubscriptionsListActivity's package-visible
 * fields. Both background tasks are built with client, and dataStore goes to
 * SubscriptionListAdapter, so both must be set before the first load.
 */
package com.application.zomatomerchant.subscription;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/** Sets the dependencies of {@link com.application.zomatomerchant.subscription.SubscriptionsListActivity}. */
public final class SubscriptionsListActivityInjector {
  public static void injectDataStore(
      SubscriptionsListActivity instance, MerchantRepository dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectClient(SubscriptionsListActivity instance, ResponseCache client) {
    instance.client = client;
  }
}
