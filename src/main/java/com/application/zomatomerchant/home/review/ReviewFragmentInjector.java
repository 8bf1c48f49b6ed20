/*
 * Static setters that assign the MerchantRepository (into the field named presenter) and the
 * ShortLinkOpener onto a BaseReviewDetailsFragment's package-visible fields. Each call sets one
 * field, with no null check.
 */
package com.application.zomatomerchant.home.review;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

// Field injection helpers for BaseReviewDetailsFragment.
public final class ReviewFragmentInjector {

  public static void setDetailsCallback(BaseReviewDetailsFragment instance, MerchantRepository details) {
    instance.presenter = details;
  }

  public static void setDeepLinkHandler(BaseReviewDetailsFragment instance, ShortLinkOpener deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }
}
