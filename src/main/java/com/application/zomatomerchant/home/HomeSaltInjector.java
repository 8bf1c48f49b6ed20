/*
 * Sets dependencies on a HomeSalt instance from outside it: each static method assigns the object
 * it is given to one field of the given HomeSalt, replacing whatever that field held, and does
 * nothing else. The methods share no state and need no particular order. The caller decides which
 * of them run and supplies the instance to fill.
 */
package com.application.zomatomerchant.home;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.views.carousel.CarouselConfigsManager;
import com.google.gson.Gson;

/**
 * Holds only static methods and keeps no state of its own. The target fields are written directly,
 * so they must not be private in HomeSalt.
 */
public final class HomeSaltInjector {

    public static void injectApp(HomeSalt salt, MerchantApp app) {
        salt.app = app;
    }

    public static void injectPrefs(HomeSalt salt, SharedPreferences prefs) {
        salt.prefs = prefs;
    }

    public static void injectSession(HomeSalt salt, MerchantRepository session) {
        salt.userSession = session;
    }

    /**
     * The DeepLinkNavigator lands in actionHandler, and injectDeeplinkParser below stores a
     * ShortLinkOpener in profileRouter, so go by the field written rather than the method name.
     */
    public static void injectDeeplinkRouter(HomeSalt salt, DeepLinkNavigator navigator) {
        salt.actionHandler = navigator;
    }

    public static void injectDeeplinkParser(HomeSalt salt, ShortLinkOpener profileRouter) {
        salt.profileRouter = profileRouter;
    }

    public static void injectImageCache(HomeSalt salt, LruWeakCache<String, Bitmap> imageCache) {
        salt.imageCache = imageCache;
    }

    public static void injectCarouselAdapter(HomeSalt salt, CarouselConfigsManager carouselAdapter) {
        salt.carouselManager = carouselAdapter;
    }

    public static void injectGson(HomeSalt homeSalt, Gson gson) {
        homeSalt.gson = gson;
    }
}
