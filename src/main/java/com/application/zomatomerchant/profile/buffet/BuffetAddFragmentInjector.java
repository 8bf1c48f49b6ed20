/*
 * Static setters that write a MerchantRepository and a ResponseCache into
 * BuffetInformationFragment's package-visible fields, which is why this class shares that
 * fragment's package.
 */
package com.application.zomatomerchant.profile.buffet;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

public final class BuffetAddFragmentInjector{
    public static void injectDependency(BuffetInformationFragment target, MerchantRepository dependency){
        target.buffetRepository = dependency;
    }

    public static void injectApiClient(BuffetInformationFragment target, ResponseCache dependency){
        target.apiClient = dependency;
    }
}
