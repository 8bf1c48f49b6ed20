/*
 * Static helper that stores a MerchantRepository in the merchantRepository field of a given
 * PromoDetailsActivity.
 */
package com.application.zomatomerchant.promotions.promos;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class PromoActivityFieldSetter
{

    public static void setSession(PromoDetailsActivity instance, MerchantRepository merchantRepository)
    {
        instance.merchantRepository = merchantRepository;
    }

}
