/*
 * Gives code in any package public static setters for the delivery-rating FragmentInjector's
 * package-private preferences and retrofit fields, which applyTo later copies onto the fragment.
 */
package com.application.zomatomerchant.profile.order.analytics.ratings;

import android.content.SharedPreferences;

import retrofit2.Retrofit;

public final class RatingInjectorBindings {
    public static void setPreferences(DeliveryRatingFragment.FragmentInjector injector,
                                      SharedPreferences preferences) {
        injector.preferences = preferences;
    }

    public static void setRetrofit(DeliveryRatingFragment.FragmentInjector injector,
                                   Retrofit retrofit) {
        injector.retrofit = retrofit;
    }
}
