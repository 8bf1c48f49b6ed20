/*
 * Retrofit endpoint that posts a report as the form fields reason_id, review_id and
 * additional_text, with each map entry added as a query parameter.
 */
package com.application.zomatomerchant.reportreview.request;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface ReportReviewService {

    @FormUrlEncoded @POST("report_review_by_merchant")
    public Call<ReportResponse> reportReview(@Field("reason_id") int reasonId,
                                             @Field("review_id") int reviewId,
                                             @Field("additional_text") String additionalText,
                                             @QueryMap Map<String,String> queryParams);
}
