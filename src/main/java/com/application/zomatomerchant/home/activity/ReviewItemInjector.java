/*
 * Static setters that write preferences into a ReviewItem's preferences field, a merchant
 * repository into its eventBus field and a short-link opener into its linkOpener field.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

public final class ReviewItemInjector {

    public static void injectPrefs(ReviewItem reviewItem, SharedPreferences sharedPreferences) {
        reviewItem.preferences = sharedPreferences;
    }

    public static void injectTracker(ReviewItem reviewItem, MerchantRepository eventBus) {
        reviewItem.eventBus = eventBus;
    }

    public static void injectDeepLinkHandler(ReviewItem reviewItem, ShortLinkOpener navigator) {
        reviewItem.linkOpener = navigator;
    }


}
