/*
 * Static setters that write a short-link opener into a FeedItem's deepLinkRouter field and a
 * merchant repository into its feedActionHandler field.
 */
package com.application.zomatomerchant.home.activity;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

public final class FeedItemInjector {

    public static void setDeepLinkHandler(FeedItem feedItem, ShortLinkOpener deepLinkHandler) {
        feedItem.deepLinkRouter = deepLinkHandler;
    }

    public static void setAnalyticsTracker(FeedItem feedItem, MerchantRepository analyticsTracker) {
        feedItem.feedActionHandler = analyticsTracker;
    }
}
