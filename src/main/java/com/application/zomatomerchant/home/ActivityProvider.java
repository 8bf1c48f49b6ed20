package com.application.zomatomerchant.home;

import android.app.Activity;

/**
 * Provider that returns the module's activity, rejecting null.
 */
public final class ActivityProvider implements b.a.b_2 {
    private ActivityModule module;

    public ActivityProvider() {
    }

    public Activity getActivity() {
        return provideActivity(this.module);
    }

    public static Activity provideActivity(final ActivityModule module) {
        // A null activity fails here with this message rather than reaching the screens.
        return b.a.e_2.a(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return this.getActivity();
    }
}
