package com.application.zomatomerchant.profile.map;

import com.application.zomatomerchant.cache.MerchantRepository;

/**
 * Sets GoogleMapFragment's repository, which saves the outlet's location.
 */
public final class GoogleMapFragmentInjector {
    /**
     * Called through the component in onActivityCreated, before the fragment registers with
     * eventBus.
     */
    public static void injectEventBus(GoogleMapFragment instance, MerchantRepository eventBus) {
        instance.eventBus = eventBus;
    }
}
