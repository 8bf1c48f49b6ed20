/*
 * Contract for checking whether a deep-link Uri is supported and for dispatching it.
 */
package com.application.zomatomerchant.deeplink;

import android.net.Uri;

public interface DeepLinkHandler {
  boolean isSupportedUri(Uri uri);

  void handleUri(Uri uri);

}
