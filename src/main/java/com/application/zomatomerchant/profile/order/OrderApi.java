/*
 * Declares the Retrofit endpoints for a restaurant's order history, account statements and
 * online-ordering analytics. Each method only builds a Call, and nothing is sent until the caller
 * runs execute or enqueue on it. Every request carries the restaurant id as res_id. It also
 * carries an auth map whose entries are spread into the query string. Relative paths resolve
 * against the base URL of the Retrofit instance that creates the proxy. History and statements
 * page with offset and count, while the four analytics endpoints take a start_date and end_date
 * range as plain strings.
 */
package com.application.zomatomerchant.profile.order;

import com.application.zomatomerchant.data.OrderHistory;
import com.application.zomatomerchant.data.OrderStatement;
import com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel;
import com.application.zomatomerchant.data.order.analytics.revenue.OrderAnalyticsRevenueViewModel;
import com.application.zomatomerchant.data.order.analytics.summary.OrderAnalyticsSummaryViewModel;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Order related API calls
 */
public interface OrderApi {
    /**
     * The caller picks offset and count for each page. Retrofit throws when the call is built if
     * the auth map, or any key or value in it, is null.
     */
    @GET("order_history")
    Call<OrderHistory> getOrderHistory(
            @Query("res_id") int resId,
            @Query("offset") int offset,
            @Query("count") int count,
            @QueryMap Map<String, String> auth);

    /**
     * Pages like the history call, sends the orderVerision argument under the request_feature
     * name, and parses the body into OrderStatement.Container.
     */
    @GET("statement_accounting")
    Call<OrderStatement.Container> getStatement(
            @Query("res_id") int resId,
            @Query("offset") int offset,
            @Query("count") int count,
            @QueryMap  Map<String, String> auth,
            @Query("request_feature") String orderVerision);

    /**
     * OrderAnalyticsFragment passes dates written as year-month-day without zero padding, or empty
     * strings before any range is picked.
     */
    @GET("zfb/o2analytics/summary")
    Call<OrderAnalyticsSummaryViewModel> getSummary(
            @Query("res_id") int id,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @QueryMap  Map<String, String> auth
            );

    /**
     * Takes the same parameters as getSummary; only the path and the response type differ.
     */
    @GET("zfb/o2analytics/revenue")
    Call<OrderAnalyticsRevenueViewModel> getRevenue(
            @Query("res_id") int id,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @QueryMap  Map<String, String> auth
            );

    @GET("zfb/o2analytics/delivery_rating")
    Call<DeliveryRatingsViewModel> getDeliveryRatings(
            @Query("res_id") int id,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @QueryMap  Map<String, String> auth
            );

    @GET("zfb/o2analytics/order_volume")
    Call<OrderVolumeAnalyticsViewModel> getOrderVolume(
            @Query("res_id") int id,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @QueryMap  Map<String, String> auth
    );
}
