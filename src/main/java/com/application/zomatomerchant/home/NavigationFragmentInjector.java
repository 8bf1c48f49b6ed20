package com.application.zomatomerchant.home;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.squareup.b.a_2;

/**
 * Static setters for NavigationFragment fields; each call only stores the argument and checks
 * nothing.
 */
public final class NavigationFragmentInjector {

    /**
     * Despite the method name, this stores a ResponseCache into the field named sessionManager.
     */
    public static void injectApiClient(NavigationFragment navigationFragment, ResponseCache sessionManager) {
        navigationFragment.sessionManager = sessionManager;
    }

    public static void injectSession(NavigationFragment navigationFragment, MerchantRepository manager) {
        navigationFragment.manager = manager;
    }

    public static void injectDeeplinkRouter(NavigationFragment navigationFragment, DeepLinkNavigator appActionsListener) {
        navigationFragment.appActionsListener = appActionsListener;
    }

    /**
     * The a_2 instance becomes the fragment's dbHelper field as given.
     */
    public static void injectDatabase(NavigationFragment navigationFragment, a_2 dbHelper) {
        navigationFragment.dbHelper = dbHelper;
    }

    public static void injectPrefs(NavigationFragment navigationFragment, SharedPreferences prefs) {
        navigationFragment.prefs = prefs;
    }
}
