/*
 * Fetches a restaurant's banner collection off the main thread through ResponseCache and hands the
 * result to a callback on the main thread. doInBackground builds the fetch URL from the restaurant
 * id and requests it under the banners_collection key. onPostExecute then narrows the untyped
 * result to BannersCollection.
 */
package com.application.zomatomerchant.profile.bake.banner.network;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BannersCollection;

public class BannersFetchTask extends AsyncTask<Void, Void, Object> {
    private ResponseCache api;
    private Restaurant restaurant;
    private BannersCallback callback;

    public interface BannersCallback {
        void onBannersLoaded(BannersCollection banners);
    }

    public BannersFetchTask(ResponseCache api, Restaurant restaurant, BannersCallback callback) {
        this.api = api;
        this.restaurant = restaurant;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // The restaurant id is the only parameter, so a null restaurant fails here on the
        // background thread.
        String wlaBanners = AppUtils.baseUrl + "wla-banner.json/fetch?res_id=" + restaurant.getResId();
        return api.requestHttp(wlaBanners, "banners_collection", -1);
    }

    @Override
    protected void onPostExecute(Object object) {
        if (callback != null) {
            // A result that is not a BannersCollection, null included, reaches the callback as
            // null, so callbacks must handle null.
            final BannersCollection banners = object instanceof BannersCollection ? (BannersCollection) object : null;
            callback.onBannersLoaded(banners);
        }
    }
}
