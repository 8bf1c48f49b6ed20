/*
 * Builds and runs a Retrofit request for one page of a restaurant's reviews. The constructor turns
 * filter and order codes into the query strings the service expects. fetch() creates the Call and
 * keeps it in pendingCall, and load() enqueues that same Call, so fetch() must run first or load()
 * throws a NullPointerException. A successful response goes to ReviewsCallback with the count
 * given at construction.
 */
package com.application.zomatomerchant.home.network;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.ReviewsResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReviewsLoader {
    private static final String TAG = ReviewsLoader.class.getSimpleName();

    private ResponseCache api;
    private ReviewsCallback callback;
    private Retrofit retrofit;
    private SharedPreferences prefs;
    private Restaurant restaurant;
    private String filter;
    private String order;
    private int start;
    private int count;
    private Call<ReviewsResponse> pendingCall;

    public ReviewsLoader(ResponseCache api, ReviewsCallback callback, Restaurant restaurant,
                        int filter, int order, int start, int count, Retrofit retrofit, SharedPreferences prefs) {
        this.api = api;
        this.callback = callback;
        this.restaurant = restaurant;
        this.start = start;
        this.count = count;
        this.filter = filterName(filter);
        this.order = orderName(order);
        this.retrofit = retrofit;
        this.prefs = prefs;
    }

    public Call<ReviewsResponse> fetch() {
        ReviewService service = retrofit.create(ReviewService.class);
        // A count of 0 asks for a short list of 5 reviews, anything else for 20
        return pendingCall = service.fetchReviews(restaurant == null ? 0 : restaurant.getResId(),
                "everyone", filter, order, "date", start, count == 0 ? 5 : 20,
                ResponseCache.getAuthParams(prefs));
    }

    public void load() {
        pendingCall.enqueue(new ApiCallback<ReviewsResponse>() {
            @Override
            public void onSuccess(ReviewsResponse body, Response<ReviewsResponse> response) {
                // Only onSuccess is overridden, so failures are handled by ApiCallback's own
                // behaviour. The callback receives the constructor's count, not the 5 or 20 that
                // was actually requested.
                callback.onReviewsLoaded(body, count);
            }

        });
    }

    private String filterName(int type) {
        // Code 0 and any unknown code both map to "all".
        switch (type) {
            case 0:
            default:
                return "all";
            case 1:
                return "answered";
            case 2:
                return "unanswered";
            case 3:
                return "important";
        }
    }

    private String orderName(int type) {
        // Any code other than 1 or 2 maps to "dd"; 1 gives "rd" and 2 gives "ra".
        switch (type) {
            default:
                return "dd";
            case 1:
                return "rd";
            case 2:
                return "ra";
        }
    }

    public interface ReviewsCallback {
        void onReviewsLoaded(ReviewsResponse response, int pageSize);
    }
}
