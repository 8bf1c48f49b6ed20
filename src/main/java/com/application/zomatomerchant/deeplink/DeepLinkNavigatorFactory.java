/*
 * Builds DeepLinkNavigator objects for dependency injection: get constructs one from the Activity
 * provider, then passes it with a MerchantRepository from the second provider to
 * DeepLinkInjector.injectHelper before returning it.
 */
package com.application.zomatomerchant.deeplink;

import android.app.Activity;

import com.application.zomatomerchant.cache.MerchantRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * factory to provide DeepLinkNavigator instances
 */
public final class DeepLinkNavigatorFactory implements Factory<DeepLinkNavigator> {
  private Provider<Activity> activityProvider;
  private Provider<MerchantRepository> managerProvider;

  public DeepLinkNavigatorFactory(Provider<Activity> activityProvider,
      Provider<MerchantRepository> managerProvider) {
    this.activityProvider = activityProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public DeepLinkNavigator get() {
    DeepLinkNavigator navigatorP = newInstance(activityProvider.get());
    // Injection needs the constructed navigator, so it must follow newInstance.
    DeepLinkInjector.injectHelper(navigatorP, managerProvider.get());
    return navigatorP;
  }

  /**
   * Returns a DeepLinkNavigator instance.
   *
   * @param activity activity
   * @return An instance of DeepLinkNavigator
   */
  public static DeepLinkNavigator newInstance(Activity activity) {
    // Unlike get, this skips the injectHelper step.
    return new DeepLinkNavigator(activity);
  }
}
