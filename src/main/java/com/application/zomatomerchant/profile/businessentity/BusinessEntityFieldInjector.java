/*
 * Assigns BusinessEntityListFragment's four package-private dependency fields, one static setter
 * per field. Each setter only stores the value it is given. The setters must therefore run before
 * the fragment first reads preferences, eventBus, injectedHelper or retrofit.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;

import retrofit2.Retrofit;

/**
 * Injector for the BusinessEntityListFragment class.
 */
public final class BusinessEntityFieldInjector {
  public static void setPreferences(BusinessEntityListFragment target, SharedPreferences value) {
    target.preferences = value;
  }

  public static void setEventBus(BusinessEntityListFragment target, MerchantRepository value) {
    target.eventBus = value;
  }

  public static void setInjectedHelper(BusinessEntityListFragment target, ApiRequester value) {
    target.injectedHelper = value;
  }

  public static void setRetrofit(BusinessEntityListFragment target, Retrofit value) {
    target.retrofit = value;
  }
}
