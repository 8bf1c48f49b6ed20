/*
 * Attaches a ContentViewProvider to a PhiActivity by assigning its field directly, replacing any
 * earlier provider.
 */
package com.application.zomatomerchant.utils;

import com.application.zomatomerchant.views.ContentViewProvider;

public final class PhiActivityUtils {

    public static void setListener(PhiActivity activity, ContentViewProvider provider) {
        activity.contentViewProvider = provider;
    }

}
