/*
 * Gives a page-views detail activity its response cache by writing the activity's package-visible
 * dataFetcher field directly.
 */
package com.application.zomatomerchant.profile.analytics;

import com.application.zomatomerchant.cache.ResponseCache;

public final class PageViewsDetailInjector {
    public static void injectPresenter(
            PageViewsDetailActivity activity, ResponseCache dataFetcher) {
        activity.dataFetcher = dataFetcher;
    }


}
