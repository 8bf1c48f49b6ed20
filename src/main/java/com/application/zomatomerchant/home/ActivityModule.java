/*
 * Holds the Activity given at construction so that ActivityProvider can hand it to objects this
 * component injects.
 */
package com.application.zomatomerchant.home;

import android.app.Activity;

public final class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return this.activity;
    }


}
