/*
 * Assigns the two package-visible injected fields of MenuSummaryFragment, its bitmap cache and its
 * photo loader, through static setters that take the target fragment and the value.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.graphics.Bitmap;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.utils.LruWeakCache;

public final class SpecialMenuFragmentInjector {

    public static void setImageCache(MenuSummaryFragment target, LruWeakCache<String, Bitmap> imageCache) {
        target.imageCache = imageCache;
    }

    public static void setImageLoader(MenuSummaryFragment target, MerchantRepository imageLoader) {
        target.imageLoader = imageLoader;
    }

}
