/*
 * Writes the deep-link navigator into a DrawerAdapter's package-private field; HomeComponentImpl
 * calls this while injecting the adapter.
 */
package com.application.zomatomerchant.home;

import com.application.zomatomerchant.deeplink.DeepLinkNavigator;

public final class DrawerAdapterBinder {
    public static void setDeepLinkHandler(final DrawerAdapter instance,
                                          final DeepLinkNavigator deepLinkHandler) {
        instance.deepLinkHandler = deepLinkHandler;
    }
}
