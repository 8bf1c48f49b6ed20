/*
 * Static helpers that write a DeepLinkNavigator and SharedPreferences straight into a
 * FaqGetStartedActivity's fields. Nothing is checked, so a null argument leaves that field null,
 * and each call replaces whatever the field held before.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.deeplink.DeepLinkNavigator;

public final class FaqGetStartedActivityInjector {
  public static void injectDeepLinkNavigator(FaqGetStartedActivity androidInjectedFaqGetStartedActivity,
                                             DeepLinkNavigator deepLinkNavigator) {
    androidInjectedFaqGetStartedActivity.deeplinkNavigator = deepLinkNavigator;
  }

  public static void injectPreferences(FaqGetStartedActivity androidInjectedFaqGetStartedActivity,
                                       SharedPreferences preferences) {
    androidInjectedFaqGetStartedActivity.preferences = preferences;
  }
}
