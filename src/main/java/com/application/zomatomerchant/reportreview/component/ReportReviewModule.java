/*
 * Holds the rejection reason list and selected position that the report-review component passes
 * into each ReportReviewRequest; the list reference is stored, not copied.
 */
package com.application.zomatomerchant.reportreview.component;

import com.zomato.review.RejectionReason2;

import java.util.ArrayList;

public class ReportReviewModule {

  private final ArrayList<RejectionReason2> reviews;
  private final int position;

  public ReportReviewModule(ArrayList<RejectionReason2> reviews, int position) {
    this.reviews = reviews;
    this.position = position;
  }

  ArrayList<RejectionReason2> getReviews() {
    return reviews;
  }

  int getPosition() {
    return position;
  }
}
