/*
 * Static setters that fill the package-private authService and prefs fields of a
 * LoginTourHelpInjector, for injection code in the same package.
 */
package com.application.zomatomerchant.views.carousel;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class LoginTourHelpFieldInjector {

    public static void setAuthService(LoginTourHelpFragment.LoginTourHelpInjector factory, MerchantRepository authService) {
        factory.authService = authService;
    }

    public static void setPrefs(LoginTourHelpFragment.LoginTourHelpInjector factory, SharedPreferences prefs) {
        factory.prefs = prefs;
    }
}
