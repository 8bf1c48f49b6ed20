/*
 * Attaches a ContentViewProvider to a PhiFragmentActivity by assigning its field directly,
 * replacing any earlier provider.
 */
package com.application.zomatomerchant.utils;

import com.application.zomatomerchant.views.ContentViewProvider;

public final class PhiFragmentActivityUtils {

    public static void setListener(PhiFragmentActivity activity, ContentViewProvider provider) {
        activity.contentViewProvider = provider;
    }

}
