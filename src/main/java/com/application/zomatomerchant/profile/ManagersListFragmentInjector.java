/*
 * Static setters that write the three injected fields of a ManagersListFragment. They rely on
 * package access, so the fragment's appComponent, httpClient and preferences fields must stay
 * non-private.
 */
package com.application.zomatomerchant.profile;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;

public final class ManagersListFragmentInjector {
  public static void setAppComponent(ManagersListFragment instance, MerchantRepository appComponent) {
    instance.appComponent = appComponent;
  }

  public static void setHttpClient(ManagersListFragment instance, ApiRequester httpClient) {
    instance.httpClient = httpClient;
  }

  public static void setPreferences(ManagersListFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
