/*
 * Sets OutletsActivity's eventBus field to the given MerchantRepository by direct assignment, so
 * that field cannot be private.
 */
package com.application.zomatomerchant.views.restaurantpicker;

import com.application.zomatomerchant.cache.MerchantRepository;

/**
 * Assigns OutletsActivity's injected field.
 */
public final class OutletsActivityInjector {

    public static void injectEventBus(OutletsActivity instance, MerchantRepository eventBus) {
        instance.eventBus = eventBus;
    }
}
