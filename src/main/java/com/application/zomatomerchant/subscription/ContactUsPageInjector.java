/*
 * Gives a ContactUsPage its SharedPreferences and ApiRequester by writing straight into its
 * fields. Each static setter fills one field, so both must be called for the page to have both.
 */
package com.application.zomatomerchant.subscription;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;

/** Sets the dependencies of {@link ContactUsPage}. */
public final class ContactUsPageInjector {
  public static void injectPreferences(ContactUsPage instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectApiService(ContactUsPage instance, ApiRequester apiService) {
    instance.apiRequester = apiService;
  }
}
