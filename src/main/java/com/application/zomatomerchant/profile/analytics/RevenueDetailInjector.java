package com.application.zomatomerchant.profile.analytics;

import com.application.zomatomerchant.core.DataFetcher;

/**
 * Sets the activity's data fetcher by hand; must run before it is used.
 */
public final class RevenueDetailInjector {
    public static void injectPresenter(
            RevenueDetailActivity activity, DataFetcher dataFetcher) {
        activity.dataFetcher = dataFetcher;
    }


}
