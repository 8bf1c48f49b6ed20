/*
 * Loads a page of the news feed in the background and hands it to a NewsFeedCallback on the main
 * thread. feedType selects one of three URL builders; the older and newer variants page relative
 * to the score range of previousFeed. fetchNewsFeed stores the parsed NewsFeedCollection in a
 * field that onPostExecute later passes to the callback together with feedType.
 */
package com.application.zomatomerchant.home.network;

import android.os.AsyncTask;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.NewsFeedCollection;
import com.application.zomatomerchant.data.Restaurant;

public class NewsFeedTask extends AsyncTask {
    private static final String TAG = NewsFeedTask.class.getSimpleName();

    private ResponseCache api;
    private Restaurant restaurant;
    private NewsFeedCallback callback;
    private NewsFeedCollection newsFeed;
    private NewsFeedCollection previousFeed;
    private int feedType;

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchNewsFeed(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Boolean) o);
    }

    public NewsFeedTask(Restaurant restaurant, NewsFeedCallback callback, ResponseCache api,
                        NewsFeedCollection previousFeed, int feedType) {
        this.restaurant = restaurant;
        this.callback = callback;
        this.api = api;
        this.previousFeed = previousFeed;
        this.feedType = feedType;
    }

    protected Boolean fetchNewsFeed(Object... params) {
        try {
            final String url;
            // 0: latest, 1: older than the previous feed, 2: newer than the previous feed
            switch (feedType) {
                case 0:
                    url = buildLatestUrl();
                    break;
                case 1:
                    url = buildOlderUrl();
                    break;
                case 2:
                    url = buildNewerUrl();
                    break;
                // Any feedType other than 1 or 2 falls back to the latest feed.
                default:
                    url = buildLatestUrl();
                    break;
            }
            AppUtils.logEvent(Log.VERBOSE, TAG, url);
            newsFeed = (NewsFeedCollection) api.requestHttp(url, "newsfeed_list", 86400);
            return true;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return false;
    }

    protected void deliverResult(Boolean success) {
        // The success flag is ignored. After a failure newsFeed is still null, so the callback
        // receives null along with feedType.
        callback.onFeedLoaded(newsFeed, feedType);
    }

    /**
     * Without a restaurant the request uses user_type MERCHANT and no res_id; otherwise it uses
     * RESTAURANT with the restaurant's id. The same split applies in both paging builders below.
     */
    private String buildLatestUrl() {
        return restaurant != null ? AppUtils.baseUrl
                + "newsfeed.json?&user_type=RESTAURANT&res_id=" + restaurant.getResId() +
                api.getUserAgent() + "&type=all" : AppUtils.baseUrl + "newsfeed.json?&user_type=MERCHANT" +
                api.getUserAgent() + "&type=all";
    }

    /**
     * Asks for items after previousFeed's max score. previousFeed must be non-null here; otherwise
     * getMaxScore throws inside the try, and fetchNewsFeed logs the exception and returns false.
     */
    private String buildNewerUrl() {
        return restaurant != null ? AppUtils.baseUrl + "newsfeed.json?type=all&user_type=RESTAURANT&res_id=" +
                restaurant.getResId() + "&after=1&score=" + previousFeed.getMaxScore() +
                api.getUserAgent() : AppUtils.baseUrl + "newsfeed.json?type=all&user_type=MERCHANT&after=1" +
                "&score=" + previousFeed.getMaxScore() + api.getUserAgent();
    }

    /**
     * Mirrors the newer query, using before=1 and previousFeed's min score so that paging
     * continues below that score.
     */
    private String buildOlderUrl() {
        return restaurant != null ? AppUtils.baseUrl + "newsfeed.json?&user_type=RESTAURANT&res_id=" +
                restaurant.getResId() + "&" + "before=1" + "&score=" + previousFeed.getMinScore()
                + "&type=all" + api.getUserAgent() : AppUtils.baseUrl + "newsfeed.json?&user_type=MERCHANT" +
                "&before=1" + "&score=" + previousFeed.getMinScore() + "&type=all" + api.getUserAgent();
    }

    public interface NewsFeedCallback {
        void onFeedLoaded(NewsFeedCollection newsFeed, int feedType);
    }
}
