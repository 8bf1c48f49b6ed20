/*
 * Turns the launch intent's extras into arguments for a ReviewDetailsFragment and adds that
 * fragment to the container once. Going back plays a slide-out animation.
 */
package com.application.zomatomerchant.home.review;

import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Hosts the details of one review (ReviewDetailsFragment). Extras: "review_id" (the id as text),
 * and optionally "source" and "notification_id" when opened from a notification.
 */
public class ZReviewPage extends PhiAppCompatActivityWithSimpleToolbar {

    private static final String FRAGMENT_TAG = "review_details_fragment";

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.review_details);

        // After recreation the fragment manager restores the tagged fragment itself. Adding
        // another one here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            Bundle extras = getIntent().getExtras();
            Bundle arguments = new Bundle();
            if (extras != null) {
                String reviewId = extras.getString("review_id");
                try {
                    // The id arrives as text. " 42 " becomes 42, while a missing or non-numeric
                    // value becomes 0.
                    arguments.putInt(BaseReviewDetailsFragment.ARG_REVIEW_ID, reviewId == null ? 0 : Integer.parseInt(reviewId.trim()));
                } catch (NumberFormatException e) {
                    arguments.putInt(BaseReviewDetailsFragment.ARG_REVIEW_ID, 0);
                }
                arguments.putString(BaseReviewDetailsFragment.ARG_SOURCE, extras.getString("source"));
                arguments.putString(BaseReviewDetailsFragment.ARG_NOTIFICATION_ID, extras.getString("notification_id"));
            }
            // Without extras the arguments stay empty, and the fragment reads review id 0.
            ReviewDetailsFragment fragment = new ReviewDetailsFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default one for the finishing
        // activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
