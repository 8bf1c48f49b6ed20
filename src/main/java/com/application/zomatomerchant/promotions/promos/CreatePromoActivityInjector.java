/*
 * Hands a MerchantRepository to a CreatePromoActivity by writing it straight into the activity's
 * merchantRepository field.
 */
package com.application.zomatomerchant.promotions.promos;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class CreatePromoActivityInjector {
    public static void injectDataSource(final CreatePromoActivity activity, MerchantRepository dataSource) {
        activity.merchantRepository = dataSource;
    }
}
