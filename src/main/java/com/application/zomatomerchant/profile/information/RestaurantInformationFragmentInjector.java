package com.application.zomatomerchant.profile.information;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Sets RestaurantInformationFragment's package-visible fields: the repository that saves the
 * details and the cache that loads them.
 */
public final class RestaurantInformationFragmentInjector {
    /**
     * Sets repository, which saves the details. Must run before the fragment uses it.
     */
    public static void injectEventBus(RestaurantInformationFragment instance, MerchantRepository repository) {
        instance.repository = repository;
    }

    /**
     * Sets responseCache, which the details load from.
     */
    public static void injectSession(RestaurantInformationFragment instance, ResponseCache responseCache) {
        instance.responseCache = responseCache;
    }
}
