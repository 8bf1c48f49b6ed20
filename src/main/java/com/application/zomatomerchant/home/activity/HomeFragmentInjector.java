/*
 * Static setters that place a merchant repository into a HomeFragment's eventBus field and a
 * response cache into its configStore field, the cache the feed fragments hand to their tasks.
 */
package com.application.zomatomerchant.home.activity;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

public final class HomeFragmentInjector {

    public static void injectTracker(HomeFragment homeFragment, MerchantRepository tracker) {
        homeFragment.eventBus = tracker;
    }

    public static void injectSettings(HomeFragment homeFragment, ResponseCache settings) {
        homeFragment.configStore = settings;
    }
}
