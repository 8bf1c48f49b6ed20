/*
 * Static setters that assign AddManagerActivity's presenter and jsonFetcher fields from outside
 * that class, one field per method, storing the given value as is.
 */
package com.application.zomatomerchant.profile;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;

public final class ManagerFieldInjector {

    public static void setEventBus(AddManagerActivity target, MerchantRepository eventBus){
        target.presenter = eventBus;
    }

    public static void setDataHolder(AddManagerActivity target, ApiRequester responseDataHolder){
        target.jsonFetcher = responseDataHolder;
    }
}
