/*
 * Static setters that write each dependency straight into a field of a BakeAddBannerFragment; they
 * keep no state, and a field stays as it was until its setter runs.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.ApiRequester;

import retrofit2.Retrofit;

public final class BakeAddBannerFragmentInjector {
    /**
     * The ResponseCache is stored in the field named session.
     */
    public static void injectRepository(BakeAddBannerFragment bakeAddBannerFragment, ResponseCache repository) {
        bakeAddBannerFragment.session = repository;
    }

    /**
     * The ApiRequester is stored in appConfig.
     */
    public static void injectApiService(BakeAddBannerFragment bakeAddBannerFragment, ApiRequester apiService) {
        bakeAddBannerFragment.appConfig = apiService;
    }

    public static void injectRetrofit(BakeAddBannerFragment bakeAddBannerFragment, Retrofit retrofit) {
        bakeAddBannerFragment.retrofit = retrofit;
    }

    public static void injectPreferences(BakeAddBannerFragment bakeAddBannerFragment, SharedPreferences preferences) {
        bakeAddBannerFragment.preferences = preferences;
    }
}
