/*
 * Supplies the Activity kept in an ActivityHolder as a Dagger factory, and both get and
 * getActivity route through provideActivity.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;

public final class ActivityProvider implements dagger.internal.Factory {
  private ActivityHolder holder;

  public ActivityProvider(ActivityHolder holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    return getActivity();
  }

  public Activity getActivity() {
    return provideActivity(holder);
  }

  /**
   * Fails with a NullPointerException if the holder's activity is null.
   */
  public static Activity provideActivity(ActivityHolder instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
