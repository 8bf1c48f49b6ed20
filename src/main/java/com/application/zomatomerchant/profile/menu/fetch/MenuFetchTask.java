package com.application.zomatomerchant.profile.menu.fetch;

import android.os.AsyncTask;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.RestaurantMenuCollection;
import com.google.common.base.Optional;

/**
 * Loads a restaurant's menu off the main thread and hands the outcome to a callback on the main
 * thread. Any failure is reported as the value built by Optional.absent(), not as an exception.
 */
public class MenuFetchTask extends AsyncTask<Void, Void, Optional<RestaurantMenuCollection>> {

    private static final String tag = MenuFetchTask.class.getSimpleName();

    private ResponseCache fetcher;
    private Restaurant restaurant;
    private MenuFetchCallback callback;


    public interface MenuFetchCallback {
        void onMenuResult(Optional<RestaurantMenuCollection> result);
    }

    /**
     * Constructor for the task
     */
    public MenuFetchTask(ResponseCache fetcher, Restaurant restaurant, MenuFetchCallback callback) {
        this.fetcher = fetcher;
        this.restaurant = restaurant;
        this.callback = callback;
    }

    @Override
    protected Optional<RestaurantMenuCollection> doInBackground(Void... voids) {

        // Starts as the Optional.absent() value so a null restaurant or a thrown exception both return the
        // same result.
        Optional<RestaurantMenuCollection> result = Optional.absent();

        if (restaurant != null) {
            try {
                String url = AppUtils.baseUrl + "menu_list.json?res_id=" + restaurant.getResId();

                AppUtils.logEvent(Log.INFO, tag, "Calling: " + url);
                // The cast assumes requestHttp returns a RestaurantMenuCollection for the
                // "menu_list" key. Any other type throws ClassCastException, which the catch below
                // turns into the Optional.absent() result.
                RestaurantMenuCollection menuResult =
                        (RestaurantMenuCollection) fetcher.requestHttp(url, "menu_list", -1);

                result = Optional.of(menuResult);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Optional<RestaurantMenuCollection> result) {
        deliverResult(result);
    }

    /**
     * pass the menu result to the callback
     *
     * @param result
     */
    protected void deliverResult(Optional<RestaurantMenuCollection> result) {
        // The callback may be null, in which case the result is dropped.
        if (callback != null) {
            callback.onMenuResult(result);
        }
    }
}
