/*
 * Deprecated screen that shows a TourFragment under a simple toolbar titled with the
 * service_status string, handing the launching intent's extras to the fragment as its arguments.
 */
package com.application.zomatomerchant.views.carousel;

import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * An activity hosting the tour fragment.
 */
@Deprecated
public class TourActivity extends PhiAppCompatActivityWithSimpleToolbar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.service_status);
        TourFragment tourFragment = TourFragment.newInstance();
        if (getIntent() != null) {
            tourFragment.setArguments(getIntent().getExtras());
        }
        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids a second copy. The fragment slides in from the bottom and slides out
        // to the bottom when popped.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom, R.anim.no_anim, R.anim.no_anim, R.anim.slide_out_bottom)
                    .add(R.id.fragment_container, tourFragment, "tour_fragment")
                    .commit();
        }
    }
}
