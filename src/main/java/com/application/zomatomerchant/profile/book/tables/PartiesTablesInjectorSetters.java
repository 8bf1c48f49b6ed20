/*
 * Static setters that assign SharedPreferences or Retrofit to a PartiesTablesInjector's
 * package-private fields, so injection code can write them from outside that class.
 */
package com.application.zomatomerchant.profile.book.tables;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

public final class PartiesTablesInjectorSetters {

    public static void setPreferences(final PartiesTablesFragment.PartiesTablesInjector receiver, final SharedPreferences preferences) {
        receiver.preferences = preferences;
    }

    public static void setRetrofit(final PartiesTablesFragment.PartiesTablesInjector receiver, final Retrofit retrofit) {
        receiver.retrofit = retrofit;
    }
}
