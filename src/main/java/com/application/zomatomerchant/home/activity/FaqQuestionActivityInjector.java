/*
 * Static helpers that set three fields on a FaqQuestionActivity: its deep-link navigator, its
 * SharedPreferences and a MerchantRepository. Each method is a plain field assignment with no
 * checks, so call order does not matter.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;

public final class FaqQuestionActivityInjector {
  public static void injectDeepLinkNavigator(FaqQuestionActivity androidInjectedFaqQuestionActivity,
                                             DeepLinkNavigator deepLinkNavigator) {
    androidInjectedFaqQuestionActivity.deepLinkNavigator = deepLinkNavigator;
  }

  public static void injectPreferences(FaqQuestionActivity androidInjectedFaqQuestionActivity,
                                       SharedPreferences preferences) {
    androidInjectedFaqQuestionActivity.preferences = preferences;
  }

  /**
   * The MerchantRepository passed here is stored in the activity's evidenceUploader field, so that
   * field name, not the type, is what the activity code refers to.
   */
  public static void injectEvidenceUploader(FaqQuestionActivity androidInjectedFaqQuestionActivity,
                                            MerchantRepository evidenceUploader) {
    androidInjectedFaqQuestionActivity.evidenceUploader = evidenceUploader;
  }
}
