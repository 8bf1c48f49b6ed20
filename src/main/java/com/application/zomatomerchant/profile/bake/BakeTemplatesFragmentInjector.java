/*
 * Sets the response session on a BakeTemplatesFragment, which passes it to each BakeTemplatesTask
 * it starts.
 */
package com.application.zomatomerchant.profile.bake;

import com.application.zomatomerchant.cache.ResponseCache;

public final class BakeTemplatesFragmentInjector {
    public static void setSession(BakeTemplatesFragment bakeTemplatesFragment, ResponseCache session) {
        bakeTemplatesFragment.session = session;
    }
}
