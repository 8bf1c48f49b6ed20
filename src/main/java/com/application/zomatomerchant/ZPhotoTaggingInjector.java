/*
 * A single static setter that stores a MerchantRepository in a ZPhotoTagging instance's
 * tagSubmitter field, with no checks.
 */
package com.application.zomatomerchant;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class ZPhotoTaggingInjector {
  public static void injectMediaLoader(ZPhotoTagging instance,
      MerchantRepository tagSubmitter) {
    instance.tagSubmitter = tagSubmitter;
  }
}
