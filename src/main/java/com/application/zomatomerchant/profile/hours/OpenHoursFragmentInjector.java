package com.application.zomatomerchant.profile.hours;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

/**
 * Sets OpenHoursFragment's package-visible fields: the repository that saves the hours and the
 * cache that loads them.
 */
public final class OpenHoursFragmentInjector {
    /**
     * Sets hoursPresenter, which saves the hours. Must run before the fragment uses it.
     */
    public static void injectEventBus(OpenHoursFragment instance, MerchantRepository hoursPresenter) {
        instance.hoursPresenter = hoursPresenter;
    }

    /**
     * Sets networkClient, which the hours load from.
     */
    public static void injectSession(OpenHoursFragment instance, ResponseCache networkClient) {
        instance.networkClient = networkClient;
    }
}
