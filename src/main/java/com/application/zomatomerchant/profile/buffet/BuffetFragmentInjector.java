/*
 * Static setters that write the host Activity and a ResponseCache into BuffetFragment's
 * package-visible fields, which the fragment reads in onActivityCreated and in its load task.
 */
package com.application.zomatomerchant.profile.buffet;

import android.app.Activity;

import com.application.zomatomerchant.cache.ResponseCache;

public final class BuffetFragmentInjector{
    public static void injectActivity(BuffetFragment target, Activity dependency){
        target.activity = dependency;
    }

    public static void injectApiClient(BuffetFragment target, ResponseCache dependency){
        target.apiClient = dependency;
    }
}
