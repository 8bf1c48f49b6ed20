/*
 * Gives a revenue detail activity its response cache by writing the activity's package-visible
 * dataFetcher field directly.
 */
package com.application.zomatomerchant.profile.analytics;

import com.application.zomatomerchant.cache.ResponseCache;

public final class RevenueDetailInjector {
    public static void injectPresenter(
            RevenueDetailActivity activity, ResponseCache dataFetcher) {
        activity.dataFetcher = dataFetcher;
    }


}
