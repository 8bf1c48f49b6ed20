/*
 * Retrofit interface declaring one form-encoded POST that fetches analytics for a restaurant over
 * a date range.
 */
package com.application.zomatomerchant.profile.bake;

import com.application.zomatomerchant.data.bake.BakeAnalytics;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BakeAnalyticsApi {
    /**
     * Restaurant id, dates and any extra params go in the query string, while the auth map is sent
     * as form fields in the request body.
     */
    @FormUrlEncoded
    @POST ("get-whitelabel-analytics")
    Call<BakeAnalytics> fetchAnalytics(
            @Query ("res_id") String resId,
            @Query ("start_date") String startDate,
            @Query ("end_date") String endDate,
            @QueryMap Map<String, String> params,
            @FieldMap() Map<String, String> authParams);
}
