/*
 * Adapter callbacks: hero switch toggled, or a banner's removal confirmed.
 */
package com.application.zomatomerchant.profile.bake.banner;

import com.zomato.review.Option;

public interface BannerEventListener {
    void onHeroToggled();

    void onBannerRemoved(Option option);
}
