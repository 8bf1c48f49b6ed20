/*
 * Declares the Retrofit GET for the table-reservation summary: the restaurant id, start and end
 * dates and period key become named query parameters, and each entry of the authentication map is
 * added as a further query parameter.
 */
package com.application.zomatomerchant.profile.book;

import com.application.zomatomerchant.data.book.analytics.summary.BookSummaryData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BookSummaryApi {

    @GET("zfb/bookanalytics/book")
    Call<BookSummaryData> getBookSummary(@Query("res_id") int restaurantId,
                                          @Query("start_date") String startDate,
                                          @Query("end_date") String endDate,
                                          @Query("period_key") String periodKey,
                                          @QueryMap Map<String, String> authenticationParameters);

}
