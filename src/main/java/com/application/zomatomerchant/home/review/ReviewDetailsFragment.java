/*
 * Loads one review over Retrofit and hands it to the base fragment, which builds a
 * ReviewCommentsAdapter around it. Dependencies are injected in onAttach through the activity
 * component. loadReview must run fetchReviewDetails before enqueueDetailsCallback, because the
 * latter enqueues the reviewCall field that the former sets.
 */
package com.application.zomatomerchant.home.review;

import android.app.Activity;
import android.content.SharedPreferences;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.network.ReviewService;
import com.zomato.review.Review;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReviewDetailsFragment extends BaseReviewDetailsFragment {

  /**
   * These fields are package-visible so that injection can set them, and they stay null until the
   * injection in onAttach has run.
   */
  Retrofit retrofit;
  SharedPreferences appPreferences;
  SharedPreferences userPreferences;
  ResponseCache sessionHelper;

  private Activity activity;
  private Call<Review> reviewCall;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
    ServiceLocator.getSystemService(activity, ActivityComponent.class).injectReviewListTarget(this);
  }

  @Override protected CommentsAdapter createAdapter() {
    // Returns null while review is still null, so no adapter exists before a review is present.
    return review == null ? null : new ReviewCommentsAdapter(activity, R.layout.comments_snippet, review, this);
  }

  @Override protected void loadReview() {
    fetchReviewDetails();
    enqueueDetailsCallback();
  }

  public Call<Review> fetchReviewDetails() {
    ReviewService reviewService = retrofit.create(ReviewService.class);
    // A push-sourced open ("zpush") sends no notification id or type, and every other source sends
    // notificationId with the notification_details type. Both branches send the stored uid, which
    // defaults to 0 when absent.
    if ("zpush".equals(source)) {
      reviewCall = reviewService.fetchReview(reviewId, userPreferences.getInt("uid", 0), null, null, ResponseCache.getAuthParams(appPreferences));
    } else {
      reviewCall = reviewService.fetchReview(reviewId, userPreferences.getInt("uid", 0), notificationId, "notification_details", ResponseCache.getAuthParams(appPreferences));
    }
    return reviewCall;
  }

  /**
   * reviewCall must already have been built by fetchReviewDetails. Only onSuccess is overridden
   * here, and it passes the loaded review to the base fragment's onReviewLoaded.
   */
  public void enqueueDetailsCallback() {
    reviewCall.enqueue(new ApiCallback<Review>() {
      @Override public void onSuccess(Review result, Response<Review> response) {
        ReviewDetailsFragment.this.onReviewLoaded(result);
      }
    });
  }
}
