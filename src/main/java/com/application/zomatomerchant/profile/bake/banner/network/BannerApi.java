/*
 * Declares the Retrofit endpoints that delete, edit, reorder, add and show banners, each returning
 * a call for a StatusResponse. The form-encoded calls send res_id and every pair in postBody as
 * form fields. Edit and add send a RequestBody the caller has already built. Every call adds
 * apiQueryParams to the URL query string.
 */
package com.application.zomatomerchant.profile.bake.banner.network;

import com.application.zomatomerchant.cache.StatusResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface BannerApi {
    /**
     * The id fills the {banner_id} path segment, and res_id is merged with the postBody entries
     * into one form-encoded body.
     */
    @FormUrlEncoded
    @POST("wla-banner/delete/{banner_id}")
    Call<StatusResponse> deleteBanner(@Path("banner_id") int bannerId,
                                      @Field("res_id") String resId,
                                      @QueryMap() Map<String, String> apiQueryParams,
                                      @FieldMap() Map<String, String> postBody);

    /**
     * Not form-encoded, so the caller builds the whole body and any res_id must already be inside
     * formBody.
     */
    @POST("wla-banner/edit/{banner_id}")
    Call<StatusResponse> editBanner(@Path("banner_id") int bannerId,
                                    @Body RequestBody formBody,
                                    @QueryMap() Map<String, String> apiQueryParams);

    /**
     * banner_ids is a single string field, so the caller encodes the whole new order into that one
     * value.
     */
    @FormUrlEncoded
    @POST("wla-banner/reorder")
    Call<StatusResponse> reorderBanners(@Field("banner_ids") String bannerIds,
                                        @Field("res_id") String resId,
                                        @QueryMap() Map<String, String> apiQueryParams,
                                        @FieldMap() Map<String, String> postBody);

    /**
     * Like editBanner, the body is built by the caller, and only the query map is added here.
     */
    @POST("wla-banner/add")
    Call<StatusResponse> addBanner(@Body RequestBody formBody,
                                   @QueryMap() Map<String, String> apiQueryParams);

    @FormUrlEncoded
    @POST("wla-banner/show")
    Call<StatusResponse> showBanner(@Field("show") int show,
                                    @Field("res_id") String resId,
                                    @QueryMap() Map<String, String> apiQueryParams,
                                    @FieldMap() Map<String, String> postBody);
}
