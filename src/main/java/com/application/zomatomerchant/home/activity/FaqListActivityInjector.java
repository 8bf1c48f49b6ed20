/*
 * Static helpers that assign a DeepLinkNavigator and SharedPreferences directly to a
 * FaqListActivity's fields. The arguments are stored as given, with no null check, and a later
 * call overwrites the earlier value.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.deeplink.DeepLinkNavigator;

public final class FaqListActivityInjector {
  public static void injectDeepLinkNavigator(FaqListActivity androidInjectedFaqListActivity,
                                             DeepLinkNavigator deeplinkNavigator) {
    androidInjectedFaqListActivity.deeplinkNavigator = deeplinkNavigator;
  }

  public static void injectPreferences(FaqListActivity androidInjectedFaqListActivity,
                                       SharedPreferences preferences) {
    androidInjectedFaqListActivity.preferences = preferences;
  }
}
