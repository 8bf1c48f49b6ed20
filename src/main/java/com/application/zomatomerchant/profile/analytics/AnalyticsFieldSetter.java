/*
 * Gives code outside AnalyticsFragment a way to assign its package-private activity and
 * cacheLoader fields, which the fragment reads but never assigns itself.
 */
package com.application.zomatomerchant.profile.analytics;

import android.app.Activity;

import com.application.zomatomerchant.cache.ResponseCache;

public final class AnalyticsFieldSetter {
    public static void setActivity(AnalyticsFragment analyticsFragment, Activity activity) {
        analyticsFragment.activity = activity;
    }

    public static void setCacheLoader(AnalyticsFragment analyticsFragment, ResponseCache cacheLoader) {
        analyticsFragment.cacheLoader = cacheLoader;
    }
}
