/*
 * Static helpers that each set one dependency field of a ManagerDetailFragment.
 */
package com.application.zomatomerchant.profile;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;

public final class ManagerFragmentInjector {
    /**
     * Each helper only assigns its argument, so the fields stay null until these have run.
     */
    public static void injectPreferences(ManagerDetailFragment instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectManagerRepository(ManagerDetailFragment instance, MerchantRepository managerRepository) {
        instance.managerRepository = managerRepository;
    }

    public static void injectHttpClient(ManagerDetailFragment instance, ApiRequester httpClient) {
        instance.httpClient = httpClient;
    }
}
