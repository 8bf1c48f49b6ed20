/*
 * Static setters that assign the two injected fields of a ReportReasonsInjector from outside that
 * class; they check nothing and store null as given.
 */
package com.application.zomatomerchant.reportreview.view;

import android.content.SharedPreferences;

import com.application.zomatomerchant.reportreview.request.ReportReviewRequest;

public final class ReportReasonsInjectorFields {
  public static void setReviewRequest(ReportReasonsFragment.ReportReasonsInjector instance,
      ReportReviewRequest reviewRequest) {
    instance.reviewRequest = reviewRequest;
  }

  public static void setPreferences(ReportReasonsFragment.ReportReasonsInjector instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
