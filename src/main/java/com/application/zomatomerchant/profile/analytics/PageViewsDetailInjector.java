package com.application.zomatomerchant.profile.analytics;

import com.application.zomatomerchant.core.DataFetcher;

/**
 * Sets the activity's data fetcher by hand; must run before the activity first uses it.
 */
public final class PageViewsDetailInjector {
    public static void injectPresenter(
            PageViewsDetailActivity activity, DataFetcher dataFetcher) {
        activity.dataFetcher = dataFetcher;
    }


}
