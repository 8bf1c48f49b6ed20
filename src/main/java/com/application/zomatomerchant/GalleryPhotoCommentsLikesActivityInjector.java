/*
 * Static setters that fill four fields of a GalleryPhotoCommentsLikesActivity, one assignment each
 * with no checks. The method names do not always match the field they write, so go by the
 * assignment.
 */
package com.application.zomatomerchant;

import android.content.SharedPreferences;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;

public final class GalleryPhotoCommentsLikesActivityInjector {
  public static void injectPreferences(GalleryPhotoCommentsLikesActivity instance,
      SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  /**
   * Stores the given MerchantRepository in the requestBuilder field.
   */
  public static void injectDataStore(GalleryPhotoCommentsLikesActivity instance,
      MerchantRepository requestBuilder) {
    instance.requestBuilder = requestBuilder;
  }

  /**
   * Stores the given ResponseCache in the jsonFetcher field.
   */
  public static void injectApiClient(GalleryPhotoCommentsLikesActivity instance,
      ResponseCache jsonFetcher) {
    instance.jsonFetcher = jsonFetcher;
  }

  /**
   * Stores the given ShortLinkOpener in the photoDeepLinker field.
   */
  public static void injectDeepLinkRouter(GalleryPhotoCommentsLikesActivity instance,
      ShortLinkOpener photoDeepLinker) {
    instance.photoDeepLinker = photoDeepLinker;
  }
}
