/*
 * Assigns the given ResponseCache to the package-private presenter field of a
 * BakeFeedbackApprovalFragment.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import com.application.zomatomerchant.cache.ResponseCache;

public final class BakeFeedbackApprovalFragmentInjector {
  public static void injectDataManager(BakeFeedbackApprovalFragment target, ResponseCache presenter) {
    target.presenter = presenter;
  }
}
