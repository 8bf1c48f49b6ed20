/*
 * Static helper that stores a MerchantRepository in the repository field of a given
 * PromoDetailsActivity.PromoDetailsHost.
 */
package com.application.zomatomerchant.promotions.promos;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class PromoDetailsFieldSetter
{

    public static void setSession(PromoDetailsActivity.PromoDetailsHost instance, MerchantRepository merchantRepository)
    {
        instance.repository = merchantRepository;
    }

}
