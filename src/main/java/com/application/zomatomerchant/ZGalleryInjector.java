/*
 * Static setters that fill three fields of a ZGallery instance with preferences, a ShortLinkOpener
 * and a MerchantRepository, one plain assignment each.
 */
package com.application.zomatomerchant;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

public final class ZGalleryInjector {
  public static void injectPreferences(ZGallery instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectDeepLinkRouter(ZGallery instance, ShortLinkOpener deepLinkRouter) {
    instance.deepLinkRouter = deepLinkRouter;
  }

  /**
   * Stores the MerchantRepository in the photoPresenter field, despite the method name.
   */
  public static void injectMediaLoader(ZGallery instance,
      MerchantRepository photoPresenter) {
    instance.photoPresenter = photoPresenter;
  }
}
