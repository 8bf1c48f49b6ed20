/*
 * Installs a MerchantRepository as the like handler of a LikeIcon by writing its field directly.
 */
package com.application.zomatomerchant.utils;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class LikeIconUtils {

    public static void setIconListener(LikeIcon icon, MerchantRepository listener) {
        icon.likeHandler = listener;
    }

}
