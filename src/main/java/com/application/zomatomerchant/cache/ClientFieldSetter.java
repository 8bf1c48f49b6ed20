/*
 * Injects collaborators into a MerchantRepository by assigning its package-visible fields
 * directly, one static method per field. No value is checked, so a null argument is stored as
 * given.
 */
package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.utils.LruWeakCache;

public final class ClientFieldSetter {


    public static void setContext(MerchantRepository instance, Context context) {
        instance.context = context;
    }

    public static void setPreferences(MerchantRepository instance, SharedPreferences preferences) {
        instance.prefs = preferences;
    }

    public static void setImageCache(MerchantRepository instance, LruWeakCache<String, Bitmap> cache) {
        instance.bitmapCache = cache;
    }

    /**
     * Fills the repository's dataCache field with the ResponseCache.
     */
    public static void setTokenStore(MerchantRepository instance, ResponseCache store) {
       instance.dataCache = store;
    }

    /**
     * Fills the repository's httpClient field with the ApiRequester.
     */
    public static void setRetryPolicy(MerchantRepository instance, ApiRequester retryPolicy) {
       instance.httpClient = retryPolicy;
    }



}
