/*
 * Wraps one Activity so the injection graph can hand it out through ActivityProvider.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;

public final class ActivityHolder {
  private final Activity activity;

  public ActivityHolder(Activity activity) {
    this.activity = activity;
  }

  Activity getActivity() {
    return activity;
  }
}
