/*
 * Attaches a ContentViewProvider to a PhiAppCompatActivity by assigning its field directly,
 * replacing any earlier provider.
 */
package com.application.zomatomerchant.utils;

import com.application.zomatomerchant.views.ContentViewProvider;

public final class PhiAppCompatActivityUtils {

    public static void setListener(PhiAppCompatActivity activity, ContentViewProvider provider) {
        activity.contentViewProvider = provider;
    }
}
