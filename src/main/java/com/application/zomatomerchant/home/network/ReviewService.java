/*
 * Declares Retrofit endpoints for reviews and their comments; each returns a Call that the caller
 * must execute or enqueue. Every method takes a QueryMap whose entries are added as extra query
 * parameters, and ReviewsLoader fills that map from ResponseCache.getAuthParams. The paths are
 * relative, so they resolve against the base URL of the Retrofit instance that creates the
 * service.
 */
package com.application.zomatomerchant.home.network;

import com.application.zomatomerchant.data.ManagementCommentsResponse;
import com.application.zomatomerchant.data.ReviewUserCommentsResponse;
import com.application.zomatomerchant.data.ReviewsResponse;
import com.application.zomatomerchant.data.bake.BakeFeedbackResponse;
import com.zomato.review.Review;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ReviewService {

    /**
     * The Java parameter sort is sent as sort_type; ReviewsLoader passes "date". count sets the
     * page size.
     */
    @GET("getreviews.json")
    Call<ReviewsResponse> fetchReviews(@Query("res_id") int resId,
                                               @Query("type") String type,
                                               @Query("filter") String filter,
                                               @Query("order") String order,
                                               @Query("sort_type") String sort,
                                               @Query("start") int start,
                                               @Query("count") int count,
                                               @QueryMap Map<String, String> headers);

    /**
     * Pages with start and limit, unlike the management comments call, which sends its start
     * argument as offset.
     */
    @GET("reviewcomments.json")
    Call<ReviewUserCommentsResponse> fetchReviewComments(@Query("review_id") int reviewId,
                                                         @Query("start") int start,
                                                         @Query("limit") int limit,
                                                         @QueryMap Map<String, String> headers);
    @GET("reviewmanagementcomments.json")
    Call<ManagementCommentsResponse> fetchManagementComments(@Query("review_id") int reviewId,
                                                             @Query("offset") int start,
                                                             @Query("limit") int limit,
                                                             @QueryMap Map<String, String> headers);
    /**
     * review_id fills the path segment rather than the query string, so a review id of 42 requests
     * reviews/get/42.
     */
    @GET("reviews/get/{review_id}")
    Call<Review> fetchReview(@Path("review_id") int reviewId,
                             @Query("user_id") int userId,
                             @Query("group_id") String groupId,
                             @Query("request_type") String requestType,
                             @QueryMap Map<String, String> headers);
    /**
     * As in fetchManagementComments, the start argument is sent as offset; type is passed through
     * unchanged.
     */
    @GET("salt-whitelabel/reviews/get")
    Call<BakeFeedbackResponse> fetchBakeFeedback(@Query("res_id") int resId,
                                                 @Query("offset") int start,
                                                 @Query("limit") int limit,
                                                 @Query("type") String type,
                                                 @QueryMap Map<String, String> headers);
}
