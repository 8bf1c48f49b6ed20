package com.application.zomatomerchant.profile.photos;

import android.graphics.Bitmap;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.utils.LruWeakCache;

/**
 * Sets TagShareActivity's fields: the repository that uploads the photo and the thumbnail cache.
 */
public final class TagShareInjector {
    /**
     * Plain field write: the given repository, null included, replaces whatever the activity held.
     */
    public static void injectEventBus(TagShareActivity instance, MerchantRepository repository) {
        instance.repository = repository;
    }

    /**
     * The cache is stored as passed, not copied, so the activity shares it with the caller.
     */
    public static void injectImageCache(TagShareActivity instance, LruWeakCache<String, Bitmap> bitmapCache) {
        instance.bitmapCache = bitmapCache;
    }
}
