/*
 * Static setters that write SharedPreferences and Retrofit into an Injector's package-visible
 * fields, which injectInto later copies into the fragment.
 */
package com.application.zomatomerchant.profile.book;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

public final class BookSummaryFieldSetter {

    public static void setPreferences(final BookAnalyticsSummaryFragment.Injector injector, final SharedPreferences Preferences) {
        injector.preferences = Preferences;
    }

    public static void setRetrofit(final BookAnalyticsSummaryFragment.Injector injector, final Retrofit retrofit) {
        injector.retrofit = retrofit;
    }


}
