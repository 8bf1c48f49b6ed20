/*
 * Fetches a page of ten restaurant photos in the background and passes the list with its mode to a
 * PhotosCallback on the main thread. fetchPhotos picks the URL by mode and stores the parsed list
 * in photos, and onPostExecute hands it on. If the callback is null, the result is dropped.
 */
package com.application.zomatomerchant.home.network;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.ZPhotoDetails;

import java.util.ArrayList;

public class PhotosTask extends AsyncTask {
    private static final String TAG = PhotosTask.class.getSimpleName();
    private ResponseCache api;
    private PhotosCallback callback;
    private ArrayList<ZPhotoDetails> photos;
    private Restaurant restaurant;
    private final int start;
    private int mode;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPhotos(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Void)o);
    }

    public PhotosTask(ResponseCache api, PhotosCallback callback, Restaurant restaurant, int start,
                      int mode) {
        this.api = api;
        this.callback = callback;
        this.restaurant = restaurant;
        this.start = start;
        // photos stays null unless requestHttp returns, so a failed request reaches the callback
        // as null.
        this.photos = null;
        this.mode = mode;
    }

    protected Void fetchPhotos(Object... params) {
        try {
            final String url;
            // Mode 1 loads the page beginning at start, any other mode the first page
            if (mode == 1) {
                url = buildPagedUrl();
            } else {
                url = buildLatestUrl();
            }
            photos = (ArrayList<ZPhotoDetails>) api.requestHttp(url, "photos_list", 86400);
            // The URL is logged only after the request returns; if requestHttp throws, the catch
            // logs the exception instead.
            AppUtils.logMessage("url", url);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    protected void deliverResult(Void results) {
        PhotosCallback callback = this.callback;
        if (callback != null)
            callback.onPhotosLoaded(photos, mode);
    }

    private String buildLatestUrl() {
        return AppUtils.baseUrl + "getphotos.json?&res_id=" + (restaurant != null ? restaurant
                .getResId(): "") + "&start=" + 0 + "&count=" + 10 + api.getUserAgent();
    }

    /**
     * The page size is fixed at 10 and start is passed through unchanged; with start 20 the query
     * carries start=20&count=10.
     */
    private String buildPagedUrl() {
        return AppUtils.baseUrl + "getphotos.json?&res_id=" + (restaurant != null ? restaurant
                .getResId(): "") + "&start=" + start + "&count=" + 10 + api.getUserAgent();
    }

    public interface PhotosCallback {
        void onPhotosLoaded(ArrayList<ZPhotoDetails> photos, int type);
    }
}
