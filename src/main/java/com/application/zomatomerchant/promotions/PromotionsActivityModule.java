package com.application.zomatomerchant.promotions;

import android.app.Activity;

/**
 * Module holding the activity that the promotions component is built for
 */
public final class PromotionsActivityModule {

    /**
     * Stored but never read in this class.
     */
    private final Activity activity;

    /**
     * A null activity is stored as given; the builder only rejects a null module, not a null
     * activity inside it.
     */
    public PromotionsActivityModule(final Activity activity) {
        this.activity = activity;
    }
}
