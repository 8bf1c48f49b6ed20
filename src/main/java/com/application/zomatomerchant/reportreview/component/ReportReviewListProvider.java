package com.application.zomatomerchant.reportreview.component;

import com.zomato.review.RejectionReason2;

import dagger.internal.Preconditions;

import java.util.ArrayList;

/**
 * Its reviewModule is never assigned here, so getReviews() and get() only work once one is set. The
 * static provideReviews is what the component uses.
 */
public final class ReportReviewListProvider implements dagger.internal.Factory {
  private ReportReviewModule reviewModule;

  @Override
  public Object get() {
    return getReviews();
  }

  public ArrayList<RejectionReason2> getReviews() {
    return provideReviews(reviewModule);
  }

  public static ArrayList<RejectionReason2> provideReviews(ReportReviewModule instance) {
    // A null list from the module fails injection with this message.
    return Preconditions.checkNotNull(instance.getReviews(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
