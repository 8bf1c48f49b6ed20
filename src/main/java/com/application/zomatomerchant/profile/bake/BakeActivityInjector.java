/*
 * Static setters that write collaborators straight into a BakeActivity's fields, so they must run
 * before the activity reads merchantRepository or apiRequester.
 */
package com.application.zomatomerchant.profile.bake;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;

public final class BakeActivityInjector {
public static void injectAnalyticsHelper(BakeActivity bakeActivity, MerchantRepository analyticsHelper) {
bakeActivity.merchantRepository = analyticsHelper;
}

public static void injectToaster(BakeActivity bakeActivity, ApiRequester toaster) {
bakeActivity.apiRequester = toaster;
}
}
