/*
 * Fills a NavigationFragment's dependency fields from outside the fragment: each static method
 * copies one argument into one field and nothing more. Field names differ from parameter names,
 * for example the ResponseCache goes to restaurantSource and the DeepLinkNavigator to
 * analyticsTracker, so find the target by the field that is written.
 */
package com.application.zomatomerchant.home;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.squareup.sqlbrite.BriteDatabase;

/**
 * Keeps no state, and its methods can run in any order; a later call for the same field overwrites
 * the earlier value.
 */
public final class NavigationFragmentInjector {

    public static void injectApiClient(NavigationFragment navigationFragment, ResponseCache sessionManager) {
        navigationFragment.restaurantSource = sessionManager;
    }

    public static void injectSession(NavigationFragment navigationFragment, MerchantRepository manager) {
        navigationFragment.navigationStore = manager;
    }

    public static void injectDeeplinkRouter(NavigationFragment navigationFragment, DeepLinkNavigator appActionsListener) {
        navigationFragment.analyticsTracker = appActionsListener;
    }

    /**
     * The BriteDatabase instance becomes the fragment's database field as given.
     */
    public static void injectDatabase(NavigationFragment navigationFragment, BriteDatabase dbHelper) {
        navigationFragment.database = dbHelper;
    }

    /**
     * A null prefs argument is stored as is; no check happens here.
     */
    public static void injectPrefs(NavigationFragment navigationFragment, SharedPreferences prefs) {
        navigationFragment.preferences = prefs;
    }
}
