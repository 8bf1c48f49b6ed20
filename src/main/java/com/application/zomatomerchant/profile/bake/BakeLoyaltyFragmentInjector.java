/*
 * Static setters that place a session, a requester, a Retrofit instance and preferences into a
 * BakeLoyaltyFragment's package-visible fields. They can only be called from within this package.
 */
package com.application.zomatomerchant.profile.bake;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ResponseCache;

import retrofit2.Retrofit;

public final class BakeLoyaltyFragmentInjector {
    public static void setSession(BakeLoyaltyFragment bakeLoyaltyFragment, ResponseCache session) {
        bakeLoyaltyFragment.sessionHelper = session;
    }

    public static void setUserSession(BakeLoyaltyFragment bakeLoyaltyFragment, ApiRequester userSession) {
        // The ApiRequester passed as userSession is stored in the field named toaster.
        bakeLoyaltyFragment.toaster = userSession;
    }

    public static void setRetrofit(BakeLoyaltyFragment bakeLoyaltyFragment, Retrofit retrofit) {
        bakeLoyaltyFragment.retrofit = retrofit;
    }

    public static void setPreferences(BakeLoyaltyFragment bakeLoyaltyFragment, SharedPreferences preferences) {
        bakeLoyaltyFragment.preferences = preferences;
    }
}
