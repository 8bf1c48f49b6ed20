/*
 * Static setter that gives a BakeAnalyticsFragment its Retrofit by writing the field directly.
 */
package com.application.zomatomerchant.profile.bake;

import retrofit2.Retrofit;

public final class BakeAnalyticsFragmentInjector {
public static void injectRetrofit(BakeAnalyticsFragment bakeAnalyticsFragment, Retrofit retrofit) {
bakeAnalyticsFragment.retrofit = retrofit;
}
}
