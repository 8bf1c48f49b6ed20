/*
 * Writes the given MerchantRepository into a CreatePromoDataFragment's promoController field, so
 * the fragment gets the repository as its controller.
 */
package com.application.zomatomerchant.promotions.promos;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class CreatePromoDataFragmentInjector {
    public static void injectDataSource(final CreatePromoDataFragment activity, MerchantRepository dataSource) {
        activity.promoController = dataSource;
    }
}
