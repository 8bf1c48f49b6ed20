/*
 * Static setters that write each dependency straight into a field of a BakeManageBannersFragment;
 * they keep no state, so their order does not matter, and a field stays as it was until its setter
 * runs.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.ApiRequester;

import retrofit2.Retrofit;

public final class BakeManageBannersFragmentInjector {
    public static void injectRepository(BakeManageBannersFragment bakeManageBannersFragment, ResponseCache repository) {
        // The ResponseCache is stored in bannerRepository.
        bakeManageBannersFragment.bannerRepository = repository;
    }

    public static void injectApiService(BakeManageBannersFragment bakeManageBannersFragment, ApiRequester apiService) {
        // The ApiRequester is stored in sessionStore.
        bakeManageBannersFragment.sessionStore = apiService;
    }

    public static void injectRetrofit(BakeManageBannersFragment bakeManageBannersFragment, Retrofit retrofit) {
        bakeManageBannersFragment.retrofit = retrofit;
    }

    public static void injectPreferences(BakeManageBannersFragment bakeManageBannersFragment, SharedPreferences preferences) {
        bakeManageBannersFragment.preferences = preferences;
    }
}
