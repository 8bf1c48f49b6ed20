package com.application.zomatomerchant.profile;

import android.app.Activity;

/**
 * Provides the held activity, failing instead of returning null.
 */
public final class ActivityProvider implements b.a.b_2 {
  /**
   * Must be set before use; while null, getActivity throws a NullPointerException.
   */
  private ActivityHolder holder;

  @Override
  public Object b() {
    return getActivity();
  }

  public Activity getActivity() {
    return provideActivity(holder);
  }

  public static Activity provideActivity(ActivityHolder instance) {
    // Throws with this message if the holder's activity is null.
    return b.a.e_2.a(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
