/*
 * Static setters that fill the fragment's package-private retrofit and preferences fields.
 * injectMediaLoader sets the Retrofit instance. Both must run before submit is reached.
 */
package com.application.zomatomerchant.home.rate;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

/**
 * Assigns RateExperienceDialogFragment's dependencies.
 */
public final class RateExperienceDialogFragmentInjector {

    public static void injectMediaLoader(RateExperienceDialogFragment instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectPreferences(RateExperienceDialogFragment instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }
}
