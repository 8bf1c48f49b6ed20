package com.application.zomatomerchant.profile.menu;

import android.graphics.Bitmap;

import com.application.zomatomerchant.utils.LruWeakCache;

/**
 * Sets AddMenuReorderPage's image cache, which holds the menu thumbnails it shows.
 */
public final class AddMenuReorderPageInjector {
    /**
     * Called from onCreate through the component, before the page binds its list.
     */
    public static void injectImageCache(AddMenuReorderPage instance, LruWeakCache<String, Bitmap> imageCache) {
        instance.imageCache = imageCache;
    }
}
