/*
 * Supplies the Activity held by an ActivityModule, either through a Factory instance or through
 * the static provideActivity, and throws NullPointerException if the module holds null.
 */
package com.application.zomatomerchant.home;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import android.app.Activity;

public final class ActivityProvider implements Factory<Activity> {
    private ActivityModule module;

    public ActivityProvider(ActivityModule module) {
        this.module = module;
    }

    public Activity getActivity() {
        return provideActivity(this.module);
    }

    /**
     * Static so that HomeComponentImpl can call it directly, without creating a provider instance.
     */
    public static Activity provideActivity(final ActivityModule module) {
        return Preconditions.checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Activity get() {
        return this.getActivity();
    }
}
