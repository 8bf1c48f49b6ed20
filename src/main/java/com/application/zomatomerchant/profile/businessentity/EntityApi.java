package com.application.zomatomerchant.profile.businessentity;

import com.application.zomatomerchant.data.CityDetails;
import com.application.zomatomerchant.data.MerchantDetails;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Retrofit interface of the business entity (company) screens: the owner's companies and the
 * cities a company may be registered in.
 */
public interface EntityApi {
    /**
     * Form-encoded POST: the query map goes into the URL and the field map into the body. The list
     * arrives as an Observable.
     */
    @FormUrlEncoded
    @POST("getmerchantlist.json")
    Observable<MerchantDetails.ListContainer> fetchMerchantList(
            @QueryMap Map<String, String> query,
            @FieldMap Map<String, String> params
    );

    /**
     * Returns a Call that the caller runs itself. "type" is sent as its own query parameter, next
     * to the map.
     */
    @FormUrlEncoded
    @POST("getcities.json")
    Call<CityDetails.Cities> fetchCities(
            @Query("type") String type,
            @QueryMap Map<String, String> query,
            @FieldMap Map<String, String> params
    );
}
