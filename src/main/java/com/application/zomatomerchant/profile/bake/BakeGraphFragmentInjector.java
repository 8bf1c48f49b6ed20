/*
 * Sets the Retrofit instance on a BakeGraphFragment by writing its package-private field from the
 * same package.
 */
package com.application.zomatomerchant.profile.bake;

import retrofit2.Retrofit;

public final class BakeGraphFragmentInjector {
    public static void setRetrofit(BakeGraphFragment bakeGraphFragment, Retrofit retrofit) {
        bakeGraphFragment.retrofit = retrofit;
    }
}
