package com.application.zomatomerchant.profile.menu;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Sets AddMenuActivityFragment's package-visible fields: the repository that uploads the menus and
 * the cache that loads them.
 */
public final class AddMenuActivityFragmentInjector {
    /**
     * Sets merchantRepository, which uploads the menus. Must run before the fragment uses it.
     */
    public static void injectEventBus(AddMenuActivityFragment instance, MerchantRepository merchantRepository) {
        instance.merchantRepository = merchantRepository;
    }

    /**
     * Sets responseCache, which the menus load from.
     */
    public static void injectSession(AddMenuActivityFragment instance, ResponseCache responseCache) {
        instance.responseCache = responseCache;
    }
}
