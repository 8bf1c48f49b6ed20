/*
 * Sets the MerchantRepository given by the caller into the activity's eventBus field.
 */
package com.application.zomatomerchant.profile;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class ManagerDetailsInjector {
    public static void injectDependency(ManagerDetailsActivity instance, MerchantRepository Eventbus) {
        instance.eventBus = Eventbus;
    }
}
