/*
 * A static setter that assigns the ResponseCache to PromoTemplateDataFragment's apiHelper field.
 */
package com.application.zomatomerchant.promotions.promos;

import com.application.zomatomerchant.cache.ResponseCache;

public final class PromoTemplateDataInjector {

  public static void injectDataFetcher(PromoTemplateDataFragment promoTemplateDataFragment,
      ResponseCache apiHelper) {
    promoTemplateDataFragment.apiHelper = apiHelper;
  }
}
