/*
 * Fetches one page of feedback for a restaurant through a Retrofit ReviewService call and passes
 * the parsed body to a listener. fetchFeedback builds the call and stores it in the request field,
 * and loadFeedback enqueues that stored call asynchronously. The constructor without a query
 * builds the call at once. The one with a query leaves request null, so fetchFeedback must run
 * before loadFeedback in that case.
 */
package com.application.zomatomerchant.profile.bake.feedback.reviews;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.bake.BakeFeedbackResponse;
import com.application.zomatomerchant.home.network.ReviewService;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BakeFeedbackLoader {

    public interface FeedbackListener {
        void onFeedbackLoaded(BakeFeedbackResponse response);
    }

    public static final String TAG = BakeFeedbackLoader.class.getSimpleName();
    private ResponseCache api;
    private Call<BakeFeedbackResponse> request;
    private int page;
    private FeedbackListener listener;
    private int restaurantId;
    private Retrofit retrofit;
    private SharedPreferences preferences;
    private String query;

    public BakeFeedbackLoader(ResponseCache api, int restaurantId, int page, String query, FeedbackListener listener,
                              Retrofit retrofit, SharedPreferences preferences) {
        this.api = api;
        this.page = page;
        this.query = query;
        this.listener = listener;
        this.restaurantId = restaurantId;
        this.retrofit = retrofit;
        this.preferences = preferences;
    }

    public BakeFeedbackLoader(ResponseCache api, int restaurantId, int page, FeedbackListener listener,
                              Retrofit retrofit, SharedPreferences preferences) {
        this.api = api;
        this.page = page;
        this.listener = listener;
        this.restaurantId = restaurantId;
        this.retrofit = retrofit;
        this.preferences = preferences;
        this.request = fetchFeedback();
    }

    public final Call<BakeFeedbackResponse> fetchFeedback() {
        ReviewService service = retrofit.create(ReviewService.class);
        // The first page is smaller: page 0 asks for 5 items and any other page asks for 20.
        final int count = page == 0 ? 5 : 20;
        // Null and empty queries both become "", so the service always gets a non-null string.
        final String q = !TextUtils.isEmpty(query) ? query : "";
        return request = service.fetchBakeFeedback(
                restaurantId,
                page,
                count,
                q,
                ResponseCache.getAuthParams(preferences));
    }

    /**
     * A Retrofit call can be enqueued only once, so to load again call fetchFeedback first to
     * replace request.
     */
    public void loadFeedback() {
       request.enqueue(new ApiCallback<BakeFeedbackResponse>() {
           @Override
           public void onSuccess(BakeFeedbackResponse response, Response<BakeFeedbackResponse> raw) {
               // Only the success path is handled here, and a null body is dropped instead of
               // reaching the listener.
               if (listener != null && response != null) listener.onFeedbackLoaded(response);
           }
       });
    }

}
