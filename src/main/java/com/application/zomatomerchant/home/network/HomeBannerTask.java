/*
 * Fetches a restaurant's home section configuration on a background thread and stores its banners
 * in the HomeBanner table. doInBackground calls loadBanners, which builds the URL, obtains the
 * configuration through ResponseCache and then calls saveBanners. Only doInBackground is
 * overridden, so the Boolean result reaches no callback here, and the written rows are the output.
 */
package com.application.zomatomerchant.home.network;

import android.os.AsyncTask;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.home.HomeSectionConfiguration;
import com.application.zomatomerchant.data2.ContentValuesSource;
import com.application.zomatomerchant.utils.ViewUtils;
import com.squareup.sqlbrite.BriteDatabase;

public class HomeBannerTask extends AsyncTask {
    private static final String TAG = HomeBannerTask.class.getSimpleName();

    private ResponseCache api;
    private BriteDatabase database;

    private HomeSectionConfiguration bannerConfig;

    private Restaurant restaurant;

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadBanners(objects);
    }

    public HomeBannerTask(Restaurant restaurant, ResponseCache api, BriteDatabase database) {
        this.restaurant = restaurant;
        this.api = api;
        this.database = database;
    }

    protected Boolean loadBanners(Object... params) {

        try {
            // With no restaurant, res_id is sent empty; the user-agent string from ResponseCache
            // is appended last.
            final String url = AppUtils.baseUrl + "get-salt-home-config.json?&res_id="
                    + (restaurant != null ? restaurant.getResId() : "") + api.getUserAgent();
            AppUtils.logEvent(Log.VERBOSE, TAG, url);
            bannerConfig = (HomeSectionConfiguration) api.requestHttp(url, "home_configuration", 86400);
            saveBanners();
            return true;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return false;
    }

    // Replaces the stored home banners with the fetched ones in a single transaction
    private void saveBanners() {
        // A Java assert is checked only when assertions are enabled.
        assert !ViewUtils.isOnMainThread();
        if (database == null || bannerConfig == null || bannerConfig.getBanners() == null)
            return;

        // The delete and all inserts share one transaction. If any insert throws, markSuccessful
        // is skipped, end() does not commit, and the old banners remain.
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            database.delete("HomeBanner", null);

            for (ContentValuesSource banner : bannerConfig.getBanners()) {
                database.insert("HomeBanner", banner.contentValues());
            }

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
