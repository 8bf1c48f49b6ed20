/*
 * Declares the Retrofit call that posts a rating. The feedback, campaign, rating and reason values
 * go in a form-encoded body, while the map of auth parameters is added to the query string.
 */
package com.application.zomatomerchant.home.rate;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.StatusResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Sends the merchant's rating of the app experience; the auth parameters go in the query.
 */
interface RateExperienceService {

    /**
     * A reason id of 0 is sent when the merchant picked no reason.
     */
    @FormUrlEncoded @POST(MerchantRepository.PATH_RATE_EXPERIENCE)
    Call<StatusResponse> submitFeedback(@Field("feedback_id") int feedbackId,
                                        @Field("campaign_id") int campaignId,
                                        @Field("rating") int rating,
                                        @Field("reason_id") int reasonId,
                                        @QueryMap Map<String, String> queryParams);
}
