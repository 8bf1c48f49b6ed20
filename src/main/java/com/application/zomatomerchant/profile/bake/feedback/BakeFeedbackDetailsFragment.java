/*
 * Shows the details of one review and loads that review's restaurant feedback to fill it in.
 * onAttach keeps the activity for building the comments adapter, then asks the ActivityComponent
 * to inject the fragment. fetchDetails starts a BakeFeedbackLoader at offset 0 for the restaurant
 * of the inherited review. When the loader reports back, the review matching reviewId is picked
 * out of the response and bound.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.bake.BakeFeedbackResponse;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.review.BaseReviewDetailsFragment;
import com.application.zomatomerchant.home.review.CommentsAdapter;
import com.application.zomatomerchant.profile.bake.feedback.reviews.BakeFeedbackLoader;

import retrofit2.Retrofit;

public class BakeFeedbackDetailsFragment extends BaseReviewDetailsFragment implements BakeFeedbackLoader.FeedbackListener {

    ResponseCache dataManager;
    Retrofit retrofit;
    SharedPreferences preferences;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for createAdapter, which can run after this method and needs an Activity rather
        // than a Context.
        this.activity = activity;
        ActivityComponent cmp = ServiceLocator.getSystemService(activity, ActivityComponent.class);
        // fetchDetails reads dataManager, retrofit and preferences, which are filled by this
        // injection.
        cmp.injectBakeFeedbackDetails(this);
    }

    @Override
    protected CommentsAdapter createAdapter() {
        return new BakeFeedbackCommentsAdapter(activity, R.layout.comments_snippet, review, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindFactLine();
    }

    @Override
    protected void fetchDetails() {
        // With no review set, there is no restaurant id to request, so nothing is fetched and no
        // callback arrives.
        if (review != null) {
            BakeFeedbackLoader loader = new BakeFeedbackLoader(dataManager, review.getRestaurant().getId(), 0, this, retrofit, preferences);
            // fetchFeedback is called before loadFeedback, the same order used wherever this file
            // set builds a loader.
            loader.fetchFeedback();
            loader.loadFeedback();
        }
    }

    private void bindFactLine() {
        if (rootView != null) {
            ButterKnife.findById(rootView, R.id.factline_container);
        }
    }

    @Override
    public void onFeedbackLoaded(BakeFeedbackResponse feedbackResponse) {
        // reviewId and bindReview come from BaseReviewDetailsFragment; the response is searched by
        // id rather than by position.
        bindReview(feedbackResponse.findReviewWithId(reviewId));
    }
}
