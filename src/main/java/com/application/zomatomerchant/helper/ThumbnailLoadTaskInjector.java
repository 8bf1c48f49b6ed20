package com.application.zomatomerchant.helper;

import android.graphics.Bitmap;

import com.application.zomatomerchant.utils.LruWeakCache;

/**
 * Assigns the image cache directly to the task's field.
 */
public final class ThumbnailLoadTaskInjector {

    /**
     * The field is package-private so this same-package class can assign it.
     */
    public static void injectMediaLoader(ThumbnailLoadTask task, LruWeakCache<String, Bitmap> bitmapCache) {
        task.bitmapCache = bitmapCache;
    }
}
