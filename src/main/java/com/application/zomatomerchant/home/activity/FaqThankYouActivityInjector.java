/*
 * Static helper that stores a SharedPreferences instance in a FaqThankYouActivity's preferences
 * field.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;

public final class FaqThankYouActivityInjector {
  public static void injectPreferences(FaqThankYouActivity androidInjectedFaqThankYouActivity,
                                       SharedPreferences preferences) {
    androidInjectedFaqThankYouActivity.preferences = preferences;
  }
}
