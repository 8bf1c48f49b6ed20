/*
 * Assigns the shared preferences, merchant repository and network client into an
 * EntityDetailsFragment's package-private fields, one static setter per field, with no checks, so
 * each must run before the fragment reads that field.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;

public final class BusinessEntityInjector {

    public static void injectPreferences(EntityDetailsFragment target, SharedPreferences value) {
        target.preferences = value;
    }

    public static void injectMerchantManager(EntityDetailsFragment target, MerchantRepository value) {
        target.merchantManager = value;
    }

    public static void injectNetworkClient(EntityDetailsFragment target, ApiRequester value) {
        target.networkClient = value;
    }
}
