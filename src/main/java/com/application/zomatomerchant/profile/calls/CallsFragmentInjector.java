/*
 * Sets the package-visible apiService and preferences fields of a CallsFragment from outside the
 * class.
 */
package com.application.zomatomerchant.profile.calls;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;

public final class CallsFragmentInjector {

  public static void setPreferences(CallsFragment insta, SharedPreferences preferences) {
    insta.preferences = preferences;
  }

  public static void setApiService(CallsFragment insta, ApiRequester apiService) {
    insta.apiService = apiService;
  }
}
