/*
 * Static setters that assign collaborators straight onto package-visible fields of a
 * CommentsAdapter after it is constructed. Each setter writes one field and returns; none checks
 * for null or for an earlier value, so the order of calls does not matter.
 */
package com.application.zomatomerchant.home.review;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

import retrofit2.Retrofit;

// Field injection helpers for CommentsAdapter.
public final class ReviewAdapterInjector {

  public static void setSessionHelper(CommentsAdapter instance, ResponseCache sessionHelper) {
    instance.sessionUtils = sessionHelper;
  }

  /**
   * The MerchantRepository is stored in the field named presenter, and setSessionHelper above
   * writes the field named sessionUtils.
   */
  public static void setDetailsCallback(CommentsAdapter instance, MerchantRepository details) {
    instance.presenter = details;
  }

  public static void setDeepLinkHandler(CommentsAdapter instance, ShortLinkOpener deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void setRetrofit(CommentsAdapter instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void setPreferences(CommentsAdapter instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
