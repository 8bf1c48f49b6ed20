/*
 * Static setters that fill the package-private repository and session fields of a
 * BakeManageFragment. The fragment reads these fields in onCreateView, loadSections and its toggle
 * handler.
 */
package com.application.zomatomerchant.profile.bake;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;

public final class BakeManageFragmentInjector {
    public static void setBakeSectionRepository(BakeManageFragment bakeManageFragment, MerchantRepository bakeSectionRepository) {
        bakeManageFragment.bakeSectionRepository = bakeSectionRepository;
    }

    public static void setSession(BakeManageFragment bakeManageFragment, ResponseCache session) {
        bakeManageFragment.session = session;
    }
}
