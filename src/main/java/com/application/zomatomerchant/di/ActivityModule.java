/*
 * Wraps one Activity reference, set once at construction and never changed.
 */
package com.application.zomatomerchant.di;

import android.app.Activity;

public final class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
