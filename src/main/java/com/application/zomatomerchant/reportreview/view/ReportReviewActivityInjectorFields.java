/*
 * Static setters that assign the request and preferences fields of a ReportReviewActivity from
 * outside that class, with no checks; null is stored as given.
 */
package com.application.zomatomerchant.reportreview.view;

import android.content.SharedPreferences;

import com.application.zomatomerchant.reportreview.request.ReportReviewRequest;

public final class ReportReviewActivityInjectorFields {
  public static void setReviewRequest(ReportReviewActivity instance,
      ReportReviewRequest reviewRequest) {
    instance.reviewRequest = reviewRequest;
  }

  public static void setPreferences(ReportReviewActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
