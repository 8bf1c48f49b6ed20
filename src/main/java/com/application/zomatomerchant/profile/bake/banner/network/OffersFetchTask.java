/*
 * Loads a restaurant's active offers in the background through ResponseCache and delivers them to
 * a callback on the main thread. The URL is built from the restaurant id, a fixed type filter, a
 * zero offset, a seconds timestamp and the cache's user agent string. Only a PromoCollection
 * result reaches the callback as itself; anything else arrives as null.
 */
package com.application.zomatomerchant.profile.bake.banner.network;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.PromoCollection;
import com.application.zomatomerchant.data.Restaurant;

import java.util.Calendar;

public class OffersFetchTask extends AsyncTask<Object, Void, Object> {
    private ResponseCache api;
    private Restaurant restaurant;
    private Context context;
    private OffersCallback callback;

    public interface OffersCallback {
        void onOffersLoaded(PromoCollection offers);
    }

    public OffersFetchTask(ResponseCache api, Restaurant restaurant, Context context, OffersCallback callback) {
        this.api = api;
        this.restaurant = restaurant;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String offers = AppUtils.baseUrl + "getoffers.json?res_id=" + restaurant.getResId();
        final String filters = "active";
        offers = offers + "&type=" + filters;
        final int offset = 0;
        offers = offers + "&offset=" + offset;
        // Integer division of milliseconds by 1000 gives whole seconds, so 5999 ms is sent as 5.
        offers = offers + "&timestamp=" + Calendar.getInstance().getTimeInMillis()/1000;
        // The user agent string is concatenated straight onto the URL, so whatever it returns
        // becomes part of the query.
        offers = offers + api.getUserAgent();
        return api.requestHttp(offers, "offers_collection", -1);
    }

    @Override
    protected void onPostExecute(Object object) {
        if (callback != null) {
            final PromoCollection offers = object instanceof PromoCollection ? (PromoCollection) object : null;
            callback.onOffersLoaded(offers);
        }
    }
}
