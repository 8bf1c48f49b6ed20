/*
 * Retrofit service for the loyalty endpoints; both calls POST a raw request body plus any query
 * parameters, and the returned Call must still be executed or enqueued by the caller.
 */
package com.application.zomatomerchant.profile.bake.remote;

import com.application.zomatomerchant.cache.StatusResponse;
import com.application.zomatomerchant.data.bake.LoyaltyResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BakeApi {

    @POST("wla-loyalty/update")
    Call<StatusResponse> updateLoyalty(@Body RequestBody bodyParams,
                                       @QueryMap Map<String, String> query);

    /**
     * the request has the same shape as updateLoyalty, but the reply is parsed into a
     * LoyaltyResponse instead of a StatusResponse.
     */
    @POST("wla-loyalty/get")
    Call<LoyaltyResponse> getLoyalty(@Body RequestBody bodyParams,
                                     @QueryMap Map<String, String> query);

}
