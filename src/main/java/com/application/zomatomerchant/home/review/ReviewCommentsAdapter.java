/*
 * Supplies the concrete actions behind the base comments adapter's publish, edit and delete hooks
 * for a review's management responses. Publishing and deleting go straight to MerchantRepository
 * and then record tracking events. Editing instead opens the AddResponse screen, prefilled with
 * the existing response text and its ids.
 */
package com.application.zomatomerchant.home.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.application.zomatomerchant.AddResponse;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.analytics.AnalyticsLogger;
import com.application.zomatomerchant.events.CustomerActivityEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.zomato.review.Comment;
import com.zomato.review.Review;

public class ReviewCommentsAdapter extends CommentsAdapter {

  /**
   * Both fields hold the constructor's activity: the Context builds and starts the intent, and the
   * Activity is needed for the transition override.
   */
  private Activity activity2;
  private Context context2;

  public ReviewCommentsAdapter(Activity activity, int restaurantLayout, Review orderDetails, CommentsCallback callback) {
    super(activity, restaurantLayout, orderDetails, callback);
    activity2 = activity;
    context2 = activity;
  }

  /**
   * The repository call takes commentId before the text sb. The tracking event and the analytics
   * counter are logged once that call returns.
   */
  @Override protected void publishResponse(MerchantRepository details, final String sb, final int commentId) {
    details.uploadManagementResponse(commentId, sb);
    EventTracker.track(CustomerActivityEvent.managementResponseAdd());
    AnalyticsLogger.logReviewsReplied();
  }

  @Override protected void editComment(MerchantRepository details, Review orderDetails, Comment comment) {
    Intent intent = new Intent(context2, AddResponse.class);
    // restaurantId comes from the base adapter and is sent under the review_id key, while the
    // comment's own id goes under comment_id.
    intent.putExtra("review_id", restaurantId);
    intent.putExtra("response", comment.getText());
    intent.putExtra("comment_id", comment.getCommentId());
    intent.putExtra("res_name", orderDetails.getRestaurant().getName());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    context2.startActivity(intent);
    // This must follow startActivity so that it applies to that transition. It slides the new
    // screen up from the bottom while the current one stays still.
    activity2.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
  }

  @Override protected void deleteResponse(MerchantRepository details, int restaurantId, int commentId) {
    // Deletion records only the delete event; unlike publishing, it makes no AnalyticsLogger call.
    details.removeManagementResponse(restaurantId, commentId);
    EventTracker.track(CustomerActivityEvent.managementResponseDelete());
  }
}
