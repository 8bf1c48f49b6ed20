/*
 * Sets a TourFragment's package-private config store directly, without running its injection.
 */
package com.application.zomatomerchant.views.carousel;

public final class TourFragmentAccessor {

    public static void setConfigStore(TourFragment fragment, CarouselConfigsManager configsManager) {
        fragment.configStore = configsManager;
    }
}
