/*
 * Static setters that write preferences, a merchant repository and a short-link opener into a
 * PhotoSnippetItem's package-visible fields; prefs must be set before the item's constructor
 * reaches its photo height cap, which reads it.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

public final class PhotoSnippetItemInjector {

    public static void injectPrefs(PhotoSnippetItem photoSnippetItem, SharedPreferences sharedPreferences) {
        photoSnippetItem.prefs = sharedPreferences;
    }

    public static void injectTracker(PhotoSnippetItem photoSnippetItem, MerchantRepository tracker) {
        photoSnippetItem.tracker = tracker;
    }

    public static void injectDeepLinkHandler(PhotoSnippetItem photoSnippetItem, ShortLinkOpener deepLinkHandler) {
        photoSnippetItem.deepLinkHandler = deepLinkHandler;
    }
}
