/*
 * Static setters that put a MerchantRepository and a ResponseCache into a PhotoViewFragment2. The
 * fragment's PhotoDetailsLoader fetches photo details through apiClient, so that field must be set
 * before a loader runs.
 */
package com.application.zomatomerchant;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

public final class PhotoViewFragmentInjector {
  public static void injectMediaLoader(PhotoViewFragment2 instance,
      MerchantRepository mediaLoader) {
    instance.mediaLoader = mediaLoader;
  }

  public static void injectApiClient(PhotoViewFragment2 instance,
      ResponseCache apiClient) {
    instance.apiClient = apiClient;
  }
}
