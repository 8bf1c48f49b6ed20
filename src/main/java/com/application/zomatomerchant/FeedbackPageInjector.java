/*
 * Static setters that copy a SharedPreferences and an ApiRequester into a FeedbackPage's
 * preferences and feedbackService fields, one plain assignment each.
 */
package com.application.zomatomerchant;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;

public final class FeedbackPageInjector {
  public static void injectPreferences(FeedbackPage instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFeedbackService(FeedbackPage instance,
      ApiRequester feedbackService) {
    instance.feedbackService = feedbackService;
  }
}
