/*
 * Binds one news-feed entry into a RecyclerView row for the FastAdapter library, and the entry's
 * action string decides what the row shows. bindView hands the holder to one of four binders
 * (wishlist source, review, photo and rate). Each binder hides the sections it does not use, sizes
 * views as fractions of the screen width read in the constructor, fills the header through
 * setSummaryText and sets click listeners. Every listener ends in a small set of open helpers that
 * start the review page or the gallery activity, or go through the injected deep-link router.
 * getType returns one id for every item, so a recycled holder can still carry visibility from
 * another action, and each binder therefore sets visibility itself before it fills data.
 */
package com.application.zomatomerchant.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.FeedObject;
import com.application.zomatomerchant.data.NewsFeed;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.ReviewDetails;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.data.home.FaqQuestion;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.home.review.ZReviewPage;
import com.application.zomatomerchant.home.util.FaqUtils;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.LikeIcon;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.zomato.review.RejectionReason2;
import com.zomato.callback.ClickListener;
import com.zomato.callback.ValueCallback;
import android.text.TextUtils;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.ReviewTextSnippet;
import com.zomato.ui.android.Snippets.SocialActionSnippet;
import com.zomato.ui.android.animation.BounceListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * A FastAdapter item whose per-row data is the one NewsFeed it holds. Binding only reads from the
 * feed and never writes back, so the same item can be bound again and give the same result.
 */
public class FeedItem extends AbstractItem<FeedItem, FeedItem.ViewHolder> {

    /**
     * Set by the injection in the constructor. It is used only when a review like finishes its
     * bounce animation, to send the like for that review.
     */
    @Inject
    MerchantRepository feedActionHandler;
    /**
     * Set by the same injection in the constructor. openUserProfile sends every user-profile tap
     * through it, whether the tap came from an avatar or from a span in the summary text.
     */
    @Inject
    ShortLinkOpener deepLinkRouter;

    /**
     * These action strings are compared with feed.getAction() in bindView and in the binders. The
     * comparison is exact and case-sensitive. In bindView the constant is always the receiver, so
     * a null action matches nothing and no binder runs.
     */
    final private String wishlistSourceAction = "WISHLIST_SOURCE";
    final private String reviewAction = "REVIEW";
    final private String reviewLikeAction = "REVIEW_LIKE";
    final private String reviewCommentAction = "REVIEW_COMMENT";
    final private String photoLikeAction = "PHOTO_LIKE";
    final private String photoCommentAction = "PHOTO_COMMENT";
    final private String photoAddedAction = "PHOTO_ADDED";
    final private String rateAction = "RATE";
    final private String wishlistAction = "WISHLIST";
    final private String visitedAction = "VISITED";
    final private String visitedSourceAction = "VISITED_SOURCE";
    final private String checkinAction = "CHECKIN";
    /**
     * Index of the first subject or object. Every binder reads position 0 of the feed's lists, so
     * those lists must not be empty for the action being bound, or an index exception follows.
     */
    final private int defaultPosition = 0;

    /**
     * context and activity hold the same Activity passed to the constructor. context is used for
     * resources and for starting activities, and activity for the slide transition after each
     * start.
     */
    private final Context context;
    private final Activity activity;
    private final NewsFeed feed;
    /**
     * Display width in pixels, read once when the item is built. Every size, padding and margin
     * below is a fraction of it, so a later rotation does not resize items that were already
     * created.
     */
    private final int screenWidth;
    private ColorStateList redColorStateList = null;
    private ColorStateList darkestColorStateList = null;
    private int redColor = 0;
    private int darkestColor = 0;


    /**
     * Injection runs first, so the repository and the router are ready before any bind. The two
     * plain colors are read directly. The color state lists are read inside a try, so a failing
     * lookup is recorded and leaves them null.
     */
    public FeedItem(NewsFeed feed, Activity activity) {
        this.feed = feed;
        // The HomeComponent found through ServiceLocator fills the two injected fields. Without it
        // the profile taps and review likes would have no target.
        ServiceLocator.getSystemService(activity, HomeComponent.class).inject(this);
        this.context = activity;
        this.activity = activity;
        // getWidth on the default display gives the width in pixels. On a 1080-pixel-wide screen
        // it is 1080, so the common fractions below are /40 = 27, /80 = 13, /10 = 108 and 9/100 =
        // 97.
        this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        redColor = context.getResources().getColor(R.color.z_red_feedback);
        darkestColor = context.getResources().getColor(R.color.zhl_darkest_feedback);
        try {
            darkestColorStateList = context.getResources().getColorStateList(R.color.zhl_darkest_feedback);
            redColorStateList = context.getResources().getColorStateList(R.color.z_red_feedback);
        } catch (Exception e) {
            AppUtils.recordException(e);
        }

    }

    /**
     * The factory is a static constructor reference, so every FeedItem builds its holders from the
     * inflated layout in the same way.
     */
    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return viewHolderCreator;
    }

    /**
     * Returns the same id for every FeedItem. The adapter therefore treats all rows as one view
     * type and may rebind a holder that was last used for a different action.
     */
    @Override
    public int getType() {
        return R.id.feed_photo_snippet_root;
    }

    /**
     * All actions inflate this one layout. The binders switch its sections on and off rather than
     * using separate layouts.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.feed_photo_snippet;
    }

    /**
     * Resets the like-icon paddings and the top padding, which none of the binders touch, and then
     * picks a binder by action. The paddings depend only on screenWidth, so they are the same for
     * every row.
     */
    @Override
    public void bindView(final ViewHolder holder) {
        super.bindView(holder);
        View view = holder.rootView;

        // With a 1080-pixel width the main photo's like icon gets 13 pixels left and bottom and 27
        // pixels top and right. The four thumbnail icons get 13 pixels on every side.
        holder.likeIconOnPhoto.setPadding(screenWidth / 80, screenWidth / 40, screenWidth / 40, screenWidth / 80);
        holder.likeIconOnSecondPhoto.setPadding(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);
        holder.likeIconOnThirdPhoto.setPadding(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);
        holder.likeIconOnFourthPhoto.setPadding(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);
        holder.likeIconOnFifthPhoto.setPadding(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);
        // Only the top padding is cleared. Left, right and bottom keep whatever the layout or an
        // earlier bind set.
        view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        // Read once so that every branch tests the same value. VISITED_SOURCE, CHECKIN and any
        // other action reach no binder, so nothing beyond the paddings above is changed for them.
        final String action = feed.getAction();
        if (wishlistSourceAction.equals(action)) {
            bindWishlistSourceFeed(view, feed, holder);
        } else if ((reviewAction.equals(action)) || (reviewCommentAction.equals(action)) || (reviewLikeAction.equals(action))) {
            bindReviewFeed(view, feed, holder);
        } else if ((photoAddedAction.equals(action)) || (photoCommentAction.equals(action)) || (photoLikeAction.equals(action))) {
            bindPhotoFeed(view, feed, holder);
        } else if ((rateAction.equals(action)) || (wishlistAction.equals(action)) || (visitedAction.equals(action))) {
            bindRateFeed(view, feed, holder);
        } else if ((visitedSourceAction.equals(action))) {
        } else if (checkinAction.equals(action)) {

        }

    }

    /**
     * Shows the rate section with up to two restaurants taken from the subjects. For RATE the
     * score comes from the object at the same index, and for WISHLIST and VISITED it comes from
     * the restaurant itself. The whole body sits in one try, so an exception at any step is logged
     * and every later step is skipped.
     */
    private void bindRateFeed(View view, NewsFeed feed, ViewHolder holder) {
        try {
            // Read-more and the check-in views are hidden on every bind, because a recycled holder
            // may still show them from an earlier row.
            holder.readMore.setVisibility(View.GONE);
            holder.checkInMap.setVisibility(View.GONE);
            holder.checkInPhoto.setVisibility(View.GONE);
            holder.likeIconOnCheckinPhoto.setVisibility(View.GONE);
            holder.checkInCaption.setVisibility(View.GONE);
            holder.checkInTag.setVisibility(View.GONE);

            // Of the three detail sections only the rate section stays visible. The photo/review
            // section and the follow section are hidden.
            holder.feed_photo_review_details.setVisibility(View.GONE);
            holder.feed_follow_details.setVisibility(View.GONE);
            holder.feed_rate_details.setVisibility(View.VISIBLE);
            // These views are found from the root view on each bind, because the holder has no
            // fields for them.
            final TextView feedItemPhotoVerified = ButterKnife.findById(view, R.id.feed_user_photo_verified);
            final TextView feedSeeMoreRes = ButterKnife.findById(view, R.id.feed_see_more_res);
            final RelativeLayout feedItemRestaurantContainer1 = ButterKnife.findById(view, R.id.feed_restaurant_container1);
            final RelativeLayout feedItemRestaurantContainer2 = ButterKnife.findById(view, R.id.feed_restaurant_container2);
            final View feedItemlineSeperator2 = ButterKnife.findById(view, R.id.feed_res_snippet2_line);
            // The second restaurant slot and its separator start hidden. They are shown only when
            // the loop reaches a second subject that has a restaurant, so a feed with one subject
            // shows a single row.
            feedItemRestaurantContainer2.setVisibility(View.GONE);
            feedItemlineSeperator2.setVisibility(View.GONE);
            // At 1080 pixels this gives 27-pixel gaps around the summary and a square avatar
            // container and image of screenWidth / 10, which is 108 pixels.
            holder.summaryContainer.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
            holder.summary.setPadding(screenWidth / 40, 0, 0, 0);
            holder.time.setPadding(screenWidth / 40, 0, 0, 0);
            ((RelativeLayout.LayoutParams) holder.userImageContainer.getLayoutParams()).setMargins(0, screenWidth / 80, 0, 0);
            holder.userImageContainer.getLayoutParams().width = screenWidth / 10;
            holder.userImageContainer.getLayoutParams().height = screenWidth / 10;
            holder.userImage.getLayoutParams().height = screenWidth / 10;
            holder.userImage.getLayoutParams().width = screenWidth / 10;
            holder.userImage.setBackgroundResource(R.drawable.circle_cornered_zhl_dark);
            // Actor 0 supplies the avatar. An empty actor list throws here, and the outer catch
            // logs it, so the rest of this row stays unbound.
            ImageLoader.loadUrlTransformed(feed.getActors().get(0).getUser().get_thumb_image(), holder.userImage);

            // The verified badge is sized to screenWidth / 25, which is 43 pixels at 1080. It is
            // hidden for users who are not verified.
            if (feed.getActors().get(0).getUser().isVerifiedUser()) {
                ((FrameLayout.LayoutParams) feedItemPhotoVerified.getLayoutParams()).width = (screenWidth) / 25;
                ((FrameLayout.LayoutParams) feedItemPhotoVerified.getLayoutParams()).height = (screenWidth) / 25;
                feedItemPhotoVerified.setVisibility(View.VISIBLE);
            } else
                feedItemPhotoVerified.setVisibility(View.GONE);

            // Builds the tappable header text from the feed summary; setSummaryText explains the
            // token format.
            setSummaryText(feed, holder.summary);

            // Shows the feed timestamp as a relative time worked out by AppUtils with this
            // context.
            holder.time.setText(AppUtils.getRelativeTime(feed.getTimestamp(), context));
            // These five locals are pointed at the views of slot 1 or slot 2 inside the loop, so
            // the shared code after the branch fills whichever slot is current.
            TextView restaurantName = null;
            ImageView restaurantImage = null;
            TextView restaurantRating = null;
            TextView restaurantAddress = null;
            TextView restaurantRated = null;

            // The loop stops after index 1, because only indices 0 and 1 have slots.
            for (int i = 0; i < feed.getSubjects().size() && i < 2; i++) {
                // A subject whose restaurant is null is skipped. Its slot keeps its earlier
                // content, and for index 1 the container stays hidden.
                Restaurant res = feed.getSubjects().get(i).getRestaurant();
                if (res != null) {
                    if (i == 0) {
                        feedItemRestaurantContainer1.setPadding(0, screenWidth / 40, 0, screenWidth / 40);
                        restaurantImage = ButterKnife.findById(view, R.id.feed_restaurant_image1);
                        restaurantName = ButterKnife.findById(view, R.id.feed_restaurant_name1);
                        restaurantRating = ButterKnife.findById(view, R.id.feed_restaurant_rating1);
                        restaurantAddress = ButterKnife.findById(view, R.id.feed_restaurant_address1);
                        restaurantRated = ButterKnife.findById(view, R.id.feed_restaurant_rated1);
                        // The id is copied into a final local, so the lambda keeps this
                        // restaurant's id and not a value from a later pass of the loop.
                        final int res_id = res.getResId();
                        feedItemRestaurantContainer1.setOnClickListener(v -> onFirstRestaurantClick(res_id, v));
                    } else if (i == 1) {
                        feedItemRestaurantContainer2.setVisibility(View.VISIBLE);
                        feedItemRestaurantContainer2.setPadding(0, screenWidth / 40, 0, screenWidth / 40);
                        // The separator is indented past the first image and its gap. At 1080
                        // pixels that is 1080 * 9 / 100 = 97 plus 27, so 124 pixels.
                        feedItemlineSeperator2.setVisibility(View.VISIBLE);
                        ((LinearLayout.LayoutParams) feedItemlineSeperator2.getLayoutParams()).setMargins(screenWidth * 9 / 100 + screenWidth / 40, 0, 0, 0);

                        restaurantImage = ButterKnife.findById(view, R.id.feed_restaurant_image2);
                        restaurantName = ButterKnife.findById(view, R.id.feed_restaurant_name2);
                        restaurantRating = ButterKnife.findById(view, R.id.feed_restaurant_rating2);
                        restaurantAddress = ButterKnife.findById(view, R.id.feed_restaurant_address2);
                        restaurantRated = ButterKnife.findById(view, R.id.feed_restaurant_rated2);
                        final int res_id = res.getResId();
                        feedItemRestaurantContainer2.setOnClickListener(v -> onSecondRestaurantClick(res_id, v));
                    }

                    // The restaurant image is a square of 9 percent of the width, 97 pixels at
                    // 1080. Its corners are rounded by the corner_radius dimension.
                    restaurantImage.getLayoutParams().height = screenWidth * 9 / 100;
                    restaurantImage.getLayoutParams().width = screenWidth * 9 / 100;
                    restaurantImage.setBackgroundResource(R.drawable.all_round_cornered_button);
                    ImageLoader.loadUrlRounded(res.getThumbImage(), restaurantImage, context.getResources().getDimension(R.dimen.corner_radius));
                    restaurantName.setText(res.getResName());
                    restaurantName.setPadding(screenWidth / 40, 0, 0, 0);
                    restaurantAddress.setText(res.getAddress());
                    restaurantAddress.setPadding(screenWidth / 40, 0, 0, 0);
                    // The rated label ends hidden for every action. Only for RATE is its width
                    // also set to screenWidth / 9.
                    if (feed.getAction().equals(rateAction)) {
                        restaurantRated.setVisibility(View.GONE);
                        restaurantRated.getLayoutParams().width = screenWidth / 9;
                    } else
                        restaurantRated.setVisibility(View.GONE);

                    restaurantRating.getLayoutParams().height = screenWidth * 9 / 100;
                    restaurantRating.getLayoutParams().width = screenWidth / 9;
                    // RATE reads the score from objects at the same index i, so objects must have
                    // an entry for each subject shown. WISHLIST and VISITED use the restaurant's
                    // user rating and show "-" when it is zero or below. For example, a rating of
                    // 3.5 shows "3.5".
                    String resolvedRating = null;
                    String ratingColor = null;
                    if (feed.getAction().equals(rateAction)) {
                        resolvedRating = Double.toString(feed.getObjects().get(i).getRatingObject().getRating());
                        ratingColor = feed.getObjects().get(i).getRatingObject().getRatingColor();
                    } else if (feed.getAction().equals(wishlistAction) || feed.getAction().equals(visitedAction)) {
                        resolvedRating = (res.getUserRating() > 0) ? Double.toString(res.getUserRating()) : "-";
                        ratingColor = res.getRatingColor();
                    }
                    restaurantRating.setText(resolvedRating);
                    try {
                        // The badge background must be a GradientDrawable. A null or blank color
                        // falls back to settings_background. Otherwise the hex text gets a leading
                        // '#', so "5BA829" becomes "#5BA829". A cast or parse failure is logged,
                        // and the badge keeps its previous color.
                        GradientDrawable bgShape = (GradientDrawable) restaurantRating.getBackground();

                        if (ratingColor == null || ratingColor.trim().equals(""))
                            bgShape.setColor(context.getResources().getColor(R.color.settings_background));
                        else
                            bgShape.setColor(Color.parseColor("#" + ratingColor.trim()));

                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    // Only RATE rows show the score badge. For WISHLIST and VISITED both the badge
                    // and the label are hidden, even though their text and color were just set.
                    if (feed.getAction().equals(rateAction)) {
                        restaurantRating.setVisibility(View.VISIBLE);
                        restaurantRated.setVisibility(View.GONE);
                    } else {
                        restaurantRating.setVisibility(View.GONE);
                        restaurantRated.setVisibility(View.GONE);
                    }

                }

            }
            // Tapping the avatar opens the profile of actor 0.
            holder.userImageContainer.setOnClickListener(theView -> onRateUserImageClick(feed, theView));
            // The see-more link and its line are always hidden on this path.
            feedSeeMoreRes.setVisibility(View.GONE);
            ButterKnife.findById(view, R.id.feed_see_more_line).setVisibility(View.GONE);

        } catch (Exception e) {
            // Catches anything from the steps above, including index errors on empty actors,
            // subjects or objects. It logs the exception and leaves the row partly bound.
            AppUtils.logException(e);
        }
    }

    /**
     * Passes the restaurant id captured when slot 1 was bound to openRestaurant.
     */
    private void onFirstRestaurantClick(int i, View v) {
        openRestaurant(i);
    }

    /**
     * Passes the restaurant id captured when slot 2 was bound to openRestaurant.
     */
    private void onSecondRestaurantClick(int i, View v) {
        openRestaurant(i);
    }

    /**
     * Looks up actor 0 only at tap time. A missing actor or user therefore fails here and is
     * recorded, and the tap does not crash.
     */
    private void onRateUserImageClick(final NewsFeed feed, View theView) {
        try {
            openUserProfile(feed.getActors().get(0).getUser().getId());
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
    }

    /**
     * Shows the photo/review section for PHOTO_ADDED, PHOTO_COMMENT and PHOTO_LIKE. The common
     * header and button sizing happen here, and then one of two helpers fills the photos and
     * returns the photo whose counts drive the social row. bindView only routes those three
     * actions here, so one helper always runs and photo is never null at the counts step.
     */
    private void bindPhotoFeed(final View view, final NewsFeed feed, final ViewHolder holder) {

        // Read-more, the comments button and the check-in views are hidden for every photo action.
        holder.readMore.setVisibility(View.GONE);

        holder.commentsButton.setVisibility(View.GONE);

        holder.checkInMap.setVisibility(View.GONE);
        holder.checkInPhoto.setVisibility(View.GONE);
        holder.likeIconOnCheckinPhoto.setVisibility(View.GONE);
        holder.checkInCaption.setVisibility(View.GONE);
        holder.checkInTag.setVisibility(View.GONE);

        // Of the three detail sections only the photo/review one is visible. The social snippet is
        // hidden, and photo rows use the likes/comments container instead.
        holder.feed_follow_details.setVisibility(View.GONE);
        holder.feed_rate_details.setVisibility(View.GONE);
        holder.feed_photo_review_details.setVisibility(View.VISIBLE);
        holder.feedSocialSnippet.setVisibility(View.GONE);


        // The review text views are hidden. The caption also starts hidden and a helper shows it
        // only when it finds a caption.
        holder.summaryContainer.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        holder.review.setVisibility(View.GONE);
        holder.feedReviewTextSnippet.setVisibility(View.GONE);
        holder.photoCaption.setVisibility(View.GONE);
        holder.summary.setPadding(screenWidth / 40, 0, 0, 0);
        holder.time.setPadding(screenWidth / 40, 0, 0, 0);
        ((RelativeLayout.LayoutParams) holder.userImageContainer.getLayoutParams()).setMargins(0, screenWidth / 80, 0, 0);
        holder.userImageContainer.getLayoutParams().width = screenWidth / 10;
        holder.userImageContainer.getLayoutParams().height = screenWidth / 10;
        holder.userImage.getLayoutParams().height = screenWidth / 10;
        holder.userImage.getLayoutParams().width = screenWidth / 10;
        holder.userImage.setBackgroundResource(R.drawable.circle_cornered_zhl_dark);

        // Actor 0 must exist. Unlike bindRateFeed there is no try here, so an empty actor list
        // throws out of bindView.
        ImageLoader.loadUrlTransformed(feed.getActors().get(0).getUser().get_thumb_image(), holder.userImage);

        if (feed.getActors().get(0).getUser().isVerifiedUser()) {
            ((FrameLayout.LayoutParams) ButterKnife.findById(view, R.id.feed_user_photo_verified).getLayoutParams()).width = (screenWidth) / 25;
            ((FrameLayout.LayoutParams) ButterKnife.findById(view, R.id.feed_user_photo_verified).getLayoutParams()).height = (screenWidth) / 25;
            ButterKnife.findById(view, R.id.feed_user_photo_verified).setVisibility(View.VISIBLE);
        } else
            ButterKnife.findById(view, R.id.feed_user_photo_verified).setVisibility(View.GONE);

        setSummaryText(feed, holder.summary);

        holder.time.setText(AppUtils.getRelativeTime(feed.getTimestamp(), context));
        // All four thumbnails, the more-tile and their like icons start hidden. bindAddedPhotos
        // shows only the ones it fills, so leftovers from a recycled holder do not appear.
        holder.photoSecond.setVisibility(View.GONE);
        holder.photoThird.setVisibility(View.GONE);
        holder.photoFourth.setVisibility(View.GONE);
        holder.photoFifth.setVisibility(View.GONE);
        holder.photoMoreText.setVisibility(View.GONE);
        holder.likeIconOnSecondPhoto.setVisibility(View.GONE);
        holder.likeIconOnThirdPhoto.setVisibility(View.GONE);
        holder.likeIconOnFourthPhoto.setVisibility(View.GONE);
        holder.likeIconOnFifthPhoto.setVisibility(View.GONE);

        // The main photo and its like icon are always shown for photo actions.
        holder.photo.setVisibility(View.VISIBLE);
        holder.likeIconOnPhoto.setVisibility(View.VISIBLE);
        holder.likesCommentsContainer.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) holder.likesButton.getLayoutParams()).setMargins(0, 0, screenWidth / 80, 0);
        // At 1080 pixels the like and comment buttons are 108 pixels wide with a 13-pixel gap.
        // Their text size is 1080 * 5 / 80 = 67 pixels, set in raw pixels.
        holder.likesButton.getLayoutParams().width = screenWidth / 10;
        holder.commentsButton.getLayoutParams().width = screenWidth / 10;
        holder.likeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
        holder.commentsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
        // The likes row is then placed below the caption. bindAddedPhotos hides that row again
        // when there are several photos.
        holder.likeIcon.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) holder.likesCommentsContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, holder.photoCaption.getId());
        ZPhotoDetails photo = null;
        // Like and comment actions take the photo from subject 0, and PHOTO_ADDED takes it from
        // object 0. The helper returns the photo it used.
        if (feed.getAction().equals(photoLikeAction) || feed.getAction().equals(photoCommentAction))
            photo = bindPhotoActivity(view, feed, holder);
        else if (feed.getAction().equals(photoAddedAction)) {
            photo = bindAddedPhotos(view, feed, holder);
        }
        // The counts and the liked state come from the photo the helper returned.
        final int likesCount = photo.getLikesCount();
        final int commentCount = photo.getCommentsCount();
        final boolean liked = photo.isLikedByUser();
        // Passes 0 as the id and no review, so bindSocialActions sets listeners that do nothing
        // for photos.
        bindSocialActions(holder, likesCount, commentCount, liked, defaultPosition, null);
        holder.userImageContainer.setOnClickListener(v -> onPhotoUserImageClick(feed, v));
        ((LikeIcon) holder.likeIcon).setType(848);
        // In this class type 848 is set on photo like icons and 849 on review like icons. The icon
        // then gets the same photo the helper used, picked by the same object-or-subject rule.
        ZPhotoDetails photoDetails = feed.getAction().equals(photoAddedAction) ? feed.getObjects().get(defaultPosition).getPhoto() : feed.getSubjects().get(defaultPosition).getPhoto();
        ((LikeIcon) holder.likeIcon).setPhoto(photoDetails);
        // The comments button opens the single-photo gallery for that same photo.
        holder.commentsButton.setOnClickListener(v -> onPhotoCommentsClick(feed, v));

    }

    /**
     * Like the rate avatar tap, this opens the profile of actor 0 and records any failure.
     */
    private void onPhotoUserImageClick(final NewsFeed feed, View theView) {
        try {
            openUserProfile(feed.getActors().get(0).getUser().getId());
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
    }

    /**
     * Chooses the photo by the same rule as the bind: object 0 for PHOTO_ADDED and subject 0
     * otherwise.
     */
    private void onPhotoCommentsClick(final NewsFeed feed, View v) {
        if (feed.getAction().equals(photoAddedAction)) {
            openPhoto(feed.getObjects().get(0).getPhoto().getId());
        } else
            openPhoto(feed.getSubjects().get(0).getPhoto().getId());
    }

    /**
     * Fills the row for a like or a comment on one photo taken from subject 0. It sets the
     * restaurant row from the photo's own restaurant, scales the main photo to 90 percent of the
     * width, shows its caption and, for PHOTO_COMMENT, the comment from object 0. It returns that
     * photo so the caller can read its counts.
     */
    private ZPhotoDetails bindPhotoActivity(final View view, final NewsFeed feed, final ViewHolder holder) {

        ZPhotoDetails photo = feed.getSubjects().get(0).getPhoto();
        // When the photo has a restaurant, the row shows its image, name and address. The rating
        // badge is set up but stays hidden.
        if (photo.getRestaurant() != null) {
            Restaurant res = photo.getRestaurant();

            holder.resRating.setVisibility(View.GONE);
            holder.resImage.setVisibility(View.VISIBLE);
            holder.resName.setVisibility(View.VISIBLE);
            holder.resAddress.setVisibility(View.VISIBLE);
            // The restaurant image is a square of 9 percent of the width, 97 pixels at 1080, with
            // rounded corners.
            holder.resImage.getLayoutParams().height = screenWidth * 9 / 100;
            holder.resImage.getLayoutParams().width = screenWidth * 9 / 100;
            holder.resImage.setBackgroundResource(R.drawable.all_round_cornered_button);

            ImageLoader.loadUrlRounded(res.getThumbImage(), holder.resImage, context.getResources().getDimension(R.dimen.corner_radius));

            ((RelativeLayout.LayoutParams) holder.resImage.getLayoutParams()).setMargins(0, screenWidth / 40, 0, 0);
            holder.resName.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
            holder.resName.setText(res.getResName());
            holder.resAddress.setPadding(screenWidth / 40, 0, 0, screenWidth / 40);
            holder.resAddress.setText(res.getAddress());

            // The badge goes at the right and is bottom-aligned with the address. Its bottom
            // margin is screenWidth / 40 plus the size3 dimension.
            holder.resRating.setVisibility(View.GONE);
            holder.resRating.getLayoutParams().height = screenWidth * 9 / 100;
            holder.resRating.getLayoutParams().width = screenWidth / 9;
            ((RelativeLayout.LayoutParams) holder.resRating.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) holder.resRating.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.feed_restaurant_address);
            int lineWidth = (int) context.getResources().getDimension(R.dimen.size3);
            ((RelativeLayout.LayoutParams) holder.resRating.getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40 + lineWidth);
            // A positive user rating shows as text, so 4.2 gives "4.2". Zero or below shows "-".
            if (res.getUserRating() > 0)
                holder.resRating.setText(Double.toString(res.getUserRating()));
            else
                holder.resRating.setText("-");
            // Any exception from reading the color, from casting the background to
            // GradientDrawable or from parsing the hex value is logged, and the badge keeps its
            // previous color.
            try {
                if (res.getRatingColor() == null && res.getRatingColor().trim().equals(""))
                    ((GradientDrawable) holder.resRating.getBackground()).setColor(context.getResources().getColor(R.color.settings_background));
                else
                    ((GradientDrawable) holder.resRating.getBackground()).setColor(Color.parseColor("#" + res.getRatingColor().trim()));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // The restaurant id is copied to a final local so the container's listener uses this
            // row's restaurant.
            final int res_id = res.getResId();
            View restaurantContainer = ButterKnife.findById(view, R.id.feed_restaurant_container);
            restaurantContainer.setOnClickListener(v -> onPhotoRestaurantClick(res_id, v));

        } else {
            // Without a restaurant the whole restaurant row is hidden. PHOTO_LIKE rows then get
            // top and side padding on the details section instead.
            if (feed.getAction().equals(photoLikeAction))
                holder.feed_photo_review_details.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
            holder.resName.setVisibility(View.GONE);
            holder.resAddress.setVisibility(View.GONE);
            holder.resRating.setVisibility(View.GONE);
            holder.resImage.setVisibility(View.GONE);
        }

        // The width is 90 percent of the screen, and the height keeps the photo's aspect ratio. At
        // 1080 pixels the width is 972, and a photo 800 wide by 600 high gets 600 * 972 / 800 =
        // 729. If either stored dimension is zero, the photo is shown as a 972 square, which also
        // avoids dividing by zero.
        int bitMapWidth = screenWidth * 9 / 10;
        int bitMapHeight = (feed.getSubjects().get(0).getPhoto().getPhotoHeight() != 0 && feed.getSubjects().get(0).getPhoto().getPhotoWidth() != 0) ? (feed.getSubjects().get(0).getPhoto().getPhotoHeight()) * (screenWidth * 9 / 10) / (feed.getSubjects().get(0).getPhoto().getPhotoWidth()) : screenWidth * 9 / 10;
        holder.photo.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);

        ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).setMargins(screenWidth / 40, 0, 0, screenWidth / 40);

        ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).height = bitMapHeight;
        ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).width = bitMapWidth;

        // Loads the full photo URL into the main image with rounded corners.
        ImageLoader.loadUrlRounded(photo.getUrl(), holder.photo, context.getResources().getDimension(R.dimen.corner_radius));
        // The photo id is kept as a final for the click listener, which opens this single photo.
        final String photoId = photo.getId();
        holder.photo.setOnClickListener(v -> onActivityPhotoClick(photoId, v));
        // The overlay like icon is bound to subject 0's photo. It is colored red when the viewer
        // liked the photo and white otherwise.
        holder.likeIconOnPhoto.setColor2(R.color.white);
        holder.likeIconOnPhoto.setType(848);
        holder.likeIconOnPhoto.setPhoto(feed.getSubjects().get(0).getPhoto());
        holder.likeIconOnPhoto.setVisibility(View.VISIBLE);
        if (photo.isLikedByUser())
            holder.likeIconOnPhoto.setTextColor(context.getResources().getColor(R.color.zomato_red));
        else
            holder.likeIconOnPhoto.setTextColor(context.getResources().getColor(R.color.white));
        // A non-empty caption is shown inside double quotes with a bottom margin. A null or empty
        // caption hides the view.
        if (photo.getCaption() != null && photo.getCaption().length() > 0) {
            holder.photoCaption.setVisibility(View.VISIBLE);
            holder.photoCaption.setText("\"" + photo.getCaption() + "\"");
            ((RelativeLayout.LayoutParams) holder.photoCaption.getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40);
        } else
            holder.photoCaption.setVisibility(View.GONE);
        // Only PHOTO_COMMENT shows a comment, read from object 0 and shortened by setCommentText.
        // Tapping the comment opens the photo.
        if (feed.getAction().equals(photoCommentAction)) {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setPadding(0, screenWidth / 40, 0, screenWidth / 40);
            setCommentText(feed.getObjects().get(defaultPosition).getComment().getCommentText(), holder.comment);
            holder.comment.setOnClickListener(v -> onPhotoCommentClick(photoId, v));
        } else
            holder.comment.setVisibility(View.GONE);

        // Sets the social counts from subject 0's photo. bindPhotoFeed sets them again from the
        // returned photo, which is the same object.
        bindSocialActions(holder, feed.getSubjects().get(defaultPosition).getPhoto().getLikesCount(), feed.getSubjects().get(defaultPosition).getPhoto().getCommentsCount(), feed.getSubjects().get(defaultPosition).getPhoto().isLikedByUser(), defaultPosition, null);
        return photo;
    }

    /**
     * Passes the id of the photo's restaurant to openRestaurant.
     */
    private void onPhotoRestaurantClick(int i, View v) {
        openRestaurant(i);
    }

    /**
     * Opens the tapped photo by itself, not the gallery.
     */
    private void onActivityPhotoClick(String s, View v) {
        openPhoto(s);
    }

    /**
     * A tap on the comment opens the photo the comment belongs to.
     */
    private void onPhotoCommentClick(String s, View v) {
        openPhoto(s);
    }

    /**
     * Fills a PHOTO_ADDED row. Object 0 is the main photo, and when there are several objects the
     * next ones become up to four thumbnails, with a "+N" tile for the rest. The restaurant row
     * comes from subject 0 when it has a restaurant. Returns object 0's photo.
     */
    private ZPhotoDetails bindAddedPhotos(final View view, final NewsFeed feed, final ViewHolder holder) {

        ZPhotoDetails photo = feed.getObjects().get(defaultPosition).getPhoto();

        // Rows for added photos never show a comment.
        holder.comment.setVisibility(View.GONE);
        // Uses the same scaling as bindPhotoActivity: 90 percent of the width with the photo's
        // aspect ratio, or a square when a dimension is zero.
        int bitMapWidth = screenWidth * 9 / 10;
        int bitMapHeight = (photo.getPhotoHeight() != 0 && photo.getPhotoWidth() != 0) ? (photo.getPhotoHeight()) * (screenWidth * 9 / 10) / (photo.getPhotoWidth()) : screenWidth * 9 / 10;
        holder.photo.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
        ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).setMargins(screenWidth / 40, 0, 0, screenWidth / 40);
        ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).height = bitMapHeight;
        ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).width = bitMapWidth;

        ImageLoader.loadUrlRounded(photo.getUrl(), holder.photo, context.getResources().getDimension(R.dimen.corner_radius));
        final String photoId = photo.getId();
        // With one object this opens that photo by itself. With several, the listener is replaced
        // below by one that opens the gallery.
        holder.photo.setOnClickListener(v -> onAddedPhotoClick(photoId, v));
        // The overlay like icon is for object 0, red when liked and white otherwise.
        holder.likeIconOnPhoto.setColor2(R.color.white);
        holder.likeIconOnPhoto.setType(848);
        holder.likeIconOnPhoto.setPhoto(feed.getObjects().get(defaultPosition).getPhoto());
        holder.likeIconOnPhoto.setVisibility(View.VISIBLE);
        if (photo.isLikedByUser())
            holder.likeIconOnPhoto.setTextColor(context.getResources().getColor(R.color.zomato_red));
        else
            holder.likeIconOnPhoto.setTextColor(context.getResources().getColor(R.color.white));

        // Only single-photo rows show a caption. The multi-photo branch does not touch
        // photoCaption, which bindPhotoFeed already hid.
        if (feed.getObjects().size() == 1) {

            if (photo.getCaption() != null && photo.getCaption().length() > 0) {
                holder.photoCaption.setVisibility(View.VISIBLE);
                holder.photoCaption.setText("\"" + photo.getCaption() + "\"");
                ((RelativeLayout.LayoutParams) holder.photoCaption.getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40);
            } else

                holder.photoCaption.setVisibility(View.GONE);

        } else if (feed.getObjects().size() > 1) {
            // For several photos, every object id is collected in order, so a gallery position
            // equals the object's index.
            holder.feed_photo_review_details.setPadding(screenWidth / 40, 0, screenWidth / 40, screenWidth / 40);
            ArrayList<String> photoIds = new ArrayList<>();

            for (FeedObject object : feed.getObjects()) {
                String id = object.getPhoto().getId();
                photoIds.add(id);
            }
            // In a multi-photo row the main photo opens the gallery at position 0.
            holder.photo.setOnClickListener(v -> onAddedPhotosClick(photoIds, v));

            // The thumbnails and the more-tile are placed below the main photo.
            int photoCount = feed.getObjects().size();
            ((RelativeLayout.LayoutParams) holder.photoSecond.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo);
            ((RelativeLayout.LayoutParams) holder.photoThird.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo);
            ((RelativeLayout.LayoutParams) holder.photoFourth.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo);
            ((RelativeLayout.LayoutParams) holder.photoFifth.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo);
            ((RelativeLayout.LayoutParams) holder.photoMoreText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo);

            // Object s goes into thumbnail slot s - 1. Objects 1 to 3 fill the first three slots,
            // and object 4 fills the fifth slot only when there are exactly five photos. In every
            // other case the loop stops at s == 4.
            for (int s = 1; s < photoCount; s++) {
                // Both are reset for each slot. Each branch points them at one slot, and any other
                // case breaks before they are used.
                ImageView imageView = null;
                LikeIcon likeIcon = null;
                if (s == 1) {
                    imageView = holder.photoSecond;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnSecondPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 2) {
                    imageView = holder.photoThird;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnThirdPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 3) {
                    imageView = holder.photoFourth;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnFourthPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 4 && photoCount == 5) {
                    imageView = holder.photoFifth;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnFifthPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else
                    break;
                // Each thumbnail's like icon is bound to its own photo and colored red when liked.
                // The thumbnail is a square of screenWidth * 33 / 160, which is 222 pixels at
                // 1080.
                likeIcon.setColor2(R.color.white);
                likeIcon.setType(848);
                likeIcon.setPhoto(feed.getObjects().get(s).getPhoto());
                likeIcon.setVisibility(View.VISIBLE);
                if (feed.getObjects().get(s).getPhoto().isLikedByUser())
                    likeIcon.setTextColor(context.getResources().getColor(R.color.zomato_red));
                else
                    likeIcon.setTextColor(context.getResources().getColor(R.color.white));
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth * 33 / 160;
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height = screenWidth * 33 / 160;
                imageView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
                // Thumbnails load the smaller thumb URL with rounded corners.
                ImageLoader.loadUrlRounded(feed.getObjects().get(s).getPhoto().getThumbUrl(), imageView, context.getResources().getDimension(R.dimen.corner_radius));
                // The object index is also the gallery position, matching the order of photoIds.
                final int photoposition = s;
                imageView.setOnClickListener(v -> onAddedPhotoThumbClick(photoIds, photoposition, v));
                // Slots 1 to 3 get a right margin of screenWidth / 40. The fifth slot gets none.
                if (s < 4)
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, screenWidth / 40, 0);
                // The fifth slot is the last one, so the loop ends after filling it.
                if (s == 4)
                    break;
            }
            // With more than five objects the fifth slot stays empty and a tile stands for the
            // rest. For example, 8 objects show objects 0 to 3 and the tile reads "+4". Tapping
            // the tile opens the gallery at position 4, the first photo without its own tile.
            if (feed.getObjects().size() > 5) {
                holder.photoMoreText.setVisibility(View.VISIBLE);
                holder.photoMoreText.getLayoutParams().width = screenWidth * 33 / 160;
                holder.photoMoreText.getLayoutParams().height = screenWidth * 33 / 160;
                holder.photoMoreText.setText("+" + Integer.toString(feed.getObjects().size() - 4));
                holder.photoMoreText.setOnClickListener(v -> onAddedPhotosMoreClick(photoIds, v));
            } else
                holder.photoMoreText.setVisibility(View.GONE);

            // Multi-photo rows hide the likes row and the social snippet.
            holder.likesCommentsContainer.setVisibility(View.GONE);
            holder.feedSocialSnippet.setVisibility(View.GONE);

        }
        // The null and size checks let a PHOTO_ADDED entry without a restaurant subject fall
        // through to the else branch.
        if (feed.getSubjects() != null && feed.getSubjects().size() > 0 && feed.getSubjects().get(0) != null && feed.getSubjects().get(0).getRestaurant() != null) {
            // Sets up the restaurant row as bindPhotoActivity does, but from subject 0's
            // restaurant.
            Restaurant res = feed.getSubjects().get(0).getRestaurant();

            holder.resRating.setVisibility(View.GONE);
            holder.resImage.setVisibility(View.VISIBLE);
            holder.resName.setVisibility(View.VISIBLE);
            holder.resAddress.setVisibility(View.VISIBLE);
            holder.resImage.setVisibility(View.VISIBLE);
            holder.resImage.getLayoutParams().height = screenWidth * 9 / 100;
            holder.resImage.getLayoutParams().width = screenWidth * 9 / 100;
            holder.resImage.setBackgroundResource(R.drawable.all_round_cornered_button);
            ImageLoader.loadUrlRounded(feed.getSubjects().get(0).getRestaurant().getThumbImage(), holder.resImage, context.getResources().getDimension(R.dimen.corner_radius));
            ((RelativeLayout.LayoutParams) holder.resImage.getLayoutParams()).setMargins(0, screenWidth / 40, 0, 0);
            holder.resName.setText(res.getResName());
            holder.resName.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
            holder.resAddress.setText(res.getAddress());
            holder.resAddress.setPadding(screenWidth / 40, 0, screenWidth / 40, screenWidth / 40);
            // The size3 dimension, cast to whole pixels, is added to the rating badge's bottom
            // margin.
            int lineWidth = (int) context.getResources().getDimension(R.dimen.size3);

            ((RelativeLayout.LayoutParams) holder.resRating.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) holder.resRating.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.feed_restaurant_address);
            ((RelativeLayout.LayoutParams) holder.resRating.getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40 + lineWidth);
            holder.resRating.getLayoutParams().height = screenWidth * 9 / 100;
            // A positive rating shows as text and anything else shows "-".
            if (res.getUserRating() > 0)
                holder.resRating.setText(Double.toString(res.getUserRating()));
            else
                holder.resRating.setText("-");
            holder.resRating.getLayoutParams().width = screenWidth / 9;
            // Any exception from the color lookup, the cast or the parse is logged, and the badge
            // keeps its previous color.
            try {
                if (res.getRatingColor() == null && res.getRatingColor().trim().equals(""))
                    ((GradientDrawable) holder.resRating.getBackground()).setColor(context.getResources().getColor(R.color.settings_background));
                else
                    ((GradientDrawable) holder.resRating.getBackground()).setColor(Color.parseColor("#" + res.getRatingColor().trim()));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // The container's listener gets this restaurant's id through a final copy.
            final int res_id = res.getResId();
            View restaurantContainer = ButterKnife.findById(view, R.id.feed_restaurant_container);
            restaurantContainer.setOnClickListener(v -> onAddedPhotoRestaurantClick(res_id, v));
        } else {
            // Without a restaurant the row is hidden. One photo gets no bottom padding, because
            // the likes row follows, while several photos get padding on every side.
            if (feed.getObjects().size() == 1) {
                holder.feed_photo_review_details.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
            } else {
                holder.feed_photo_review_details.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
            }
            holder.resName.setVisibility(View.GONE);
            holder.resAddress.setVisibility(View.GONE);
            holder.resRating.setVisibility(View.GONE);
            holder.resImage.setVisibility(View.GONE);
        }

        // Returns object 0's photo for the caller's like counts, even in multi-photo rows where
        // those counts are hidden.
        return photo;
    }

    private void onAddedPhotoClick(String s, View v) {
        openPhoto(s);
    }

    /**
     * The main photo of a multi-photo row opens the gallery at its start.
     */
    private void onAddedPhotosClick(ArrayList s, View v) {
        openPhotoGallery(s, 0);
    }

    /**
     * A thumbnail opens the gallery at its own object index.
     */
    private void onAddedPhotoThumbClick(ArrayList s, int i, View v) {
        openPhotoGallery(s, i);
    }

    /**
     * The more-tile opens the gallery at index 4, the first object without a visible tile.
     */
    private void onAddedPhotosMoreClick(ArrayList s, View v) {
        openPhotoGallery(s, 4);
    }

    private void onAddedPhotoRestaurantClick(int i, View v) {
        openRestaurant(i);
    }

    /**
     * Binds REVIEW, REVIEW_COMMENT and REVIEW_LIKE rows. It shows the review text snippet and the
     * social snippet and hides every photo view. Then bindReview, where the review is object 0, or
     * bindReviewActivity, where it is subject 0, fills the text, thumbnails and restaurant. The
     * returned review drives the social row with working listeners.
     */
    private void bindReviewFeed(final View view, final NewsFeed feed, final ViewHolder holder) {
        holder.readMore.setVisibility(View.GONE);
        holder.feed_follow_details.setVisibility(View.GONE);
        holder.feed_rate_details.setVisibility(View.GONE);
        holder.feed_photo_review_details.setVisibility(View.VISIBLE);
        // The comments button and both social rows are shown for reviews. The plain review text
        // view is hidden and the snippet is used instead.
        holder.commentsButton.setVisibility(View.VISIBLE);
        holder.summaryContainer.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        holder.review.setVisibility(View.GONE);
        holder.feedReviewTextSnippet.setVisibility(View.VISIBLE);
        holder.likesCommentsContainer.setVisibility(View.VISIBLE);
        holder.feedSocialSnippet.setVisibility(View.VISIBLE);

        holder.summary.setPadding(screenWidth / 40, 0, 0, 0);
        holder.time.setPadding(screenWidth / 40, 0, 0, 0);
        ((RelativeLayout.LayoutParams) holder.userImageContainer.getLayoutParams()).setMargins(0, screenWidth / 80, 0, 0);
        holder.userImageContainer.getLayoutParams().width = screenWidth / 10;
        holder.userImageContainer.getLayoutParams().height = screenWidth / 10;
        holder.userImage.getLayoutParams().height = screenWidth / 10;
        holder.userImage.getLayoutParams().width = screenWidth / 10;

        // The check-in views are hidden, as in the other binders.
        holder.checkInMap.setVisibility(View.GONE);
        holder.checkInPhoto.setVisibility(View.GONE);
        holder.likeIconOnCheckinPhoto.setVisibility(View.GONE);
        holder.checkInCaption.setVisibility(View.GONE);
        holder.checkInTag.setVisibility(View.GONE);
        holder.userImage.setBackgroundResource(R.drawable.circle_cornered_zhl_dark);
        // Actor 0 supplies the avatar and the verified badge. An empty actor list throws out of
        // bindView.
        ImageLoader.loadUrlTransformed(feed.getActors().get(0).getUser().get_thumb_image(), holder.userImage);
        if (feed.getActors().get(0).getUser().isVerifiedUser()) {
            ((FrameLayout.LayoutParams) ButterKnife.findById(view, R.id.feed_user_photo_verified).getLayoutParams()).width = (screenWidth) / 25;
            ((FrameLayout.LayoutParams) ButterKnife.findById(view, R.id.feed_user_photo_verified).getLayoutParams()).height = (screenWidth) / 25;
            ButterKnife.findById(view, R.id.feed_user_photo_verified).setVisibility(View.VISIBLE);
        } else
            ButterKnife.findById(view, R.id.feed_user_photo_verified).setVisibility(View.GONE);

        setSummaryText(feed, holder.summary);
        holder.time.setText(AppUtils.getRelativeTime(feed.getTimestamp(), context));
        // Every photo view and like icon is hidden first. The helpers show only the thumbnail
        // slots they fill.
        holder.photo.setVisibility(View.GONE);
        holder.photoSecond.setVisibility(View.GONE);
        holder.photoThird.setVisibility(View.GONE);
        holder.photoFourth.setVisibility(View.GONE);
        holder.photoFifth.setVisibility(View.GONE);
        holder.photoMoreText.setVisibility(View.GONE);
        holder.comment.setVisibility(View.GONE);
        holder.likeIconOnPhoto.setVisibility(View.GONE);
        holder.likeIconOnSecondPhoto.setVisibility(View.GONE);
        holder.likeIconOnThirdPhoto.setVisibility(View.GONE);
        holder.likeIconOnFourthPhoto.setVisibility(View.GONE);
        holder.likeIconOnFifthPhoto.setVisibility(View.GONE);
        holder.photoCaption.setVisibility(View.GONE);
        holder.resRating.setVisibility(View.GONE);
        // The restaurant row is made visible here, and the helpers fill it when a restaurant is
        // present.
        holder.resImage.setVisibility(View.VISIBLE);
        holder.resName.setVisibility(View.VISIBLE);
        holder.resAddress.setVisibility(View.VISIBLE);

        holder.resName.setPadding(screenWidth / 40, screenWidth / 40, 0, 0);
        holder.resAddress.setPadding(screenWidth / 40, 0, screenWidth / 40, screenWidth / 40);
        // Assigned by one of the helpers below. bindView routes only the three review actions
        // here, so one helper always runs.
        ReviewDetails reviewDetails = null;
        holder.likesCommentsContainer.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) holder.likesButton.getLayoutParams()).setMargins(0, 0, screenWidth / 80, 0);
        holder.likesButton.getLayoutParams().width = screenWidth / 10;
        holder.commentsButton.getLayoutParams().width = screenWidth / 10;
        holder.likeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
        holder.commentsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
        // The likes row is then placed below the review text. The helpers move it below the
        // thumbnails when the review has photos.
        holder.likeIcon.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) holder.likesCommentsContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);
        if (feed.getAction().equals(reviewAction)) {
            reviewDetails = bindReview(view, feed, holder);
        } else if (feed.getAction().equals(reviewCommentAction) || feed.getAction().equals(reviewLikeAction))
            reviewDetails = bindReviewActivity(view, feed, holder);
        // The counts, the liked state and the id come from the review the helper returned.
        final int likesCount = reviewDetails.getLikesCount();
        final int commentCount = reviewDetails.getCommentsCount();
        final boolean liked = reviewDetails.isLikedByBrowser();
        final int reviewId = reviewDetails.getReviewId();
        final ReviewDetails reviewDetail = reviewDetails;

        // A non-null review makes bindSocialActions set the comment, report, open and like
        // listeners.
        bindSocialActions(holder, likesCount, commentCount, liked, reviewId, reviewDetail);

        // Tapping the avatar opens the profile of actor 0.
        holder.userImageContainer.setOnClickListener(v -> onReviewUserImageClick(feed, v));
        ((LikeIcon) holder.likeIcon).setType(849);
        // The like icon gets the same review the helper used: object 0 for REVIEW and subject 0
        // otherwise.
        ReviewDetails review = feed.getAction().equals(reviewAction) ? feed.getObjects().get(defaultPosition).getReview() : feed.getSubjects().get(defaultPosition).getReview();
        ((LikeIcon) holder.likeIcon).setReview(review);
        // The comments button opens the full review page.
        holder.commentsButton.setOnClickListener(v -> onReviewCommentsClick(feed, v));
    }

    private void onReviewUserImageClick(NewsFeed feed, View v) {
        try {
            openUserProfile(feed.getActors().get(0).getUser().getId());
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
    }

    /**
     * Opens the review picked by the same object-or-subject rule as the bind.
     */
    private void onReviewCommentsClick(NewsFeed feed, View v) {
        openReview(feed.getAction().equals(reviewAction) ? feed.getObjects().get(defaultPosition).getReview().getReviewId() : feed.getSubjects().get(defaultPosition).getReview().getReviewId());
    }

    /**
     * Fills a REVIEW row from object 0: the text snippet, up to four photo thumbnails with a "+N"
     * tile, and the restaurant row from subject 0. Returns the review for the caller's social row.
     */
    private ReviewDetails bindReview(final View view, final NewsFeed feed, final ViewHolder holder) {
        ReviewDetails reviewDetails = feed.getObjects().get(defaultPosition).getReview();
        // Both callback methods are empty, so the snippet reports nothing back to this item.
        holder.feedReviewTextSnippet.bindReview(reviewDetails.getReviewObject(), new ValueCallback() {
            @Override
            public void onValue(Object value) {
            }

            @Override
            public void onIndex(int index) {
            }
        });
        final int reviewId = reviewDetails.getReviewId();
        // Tapping the review text opens the full review.
        holder.feedReviewTextSnippet.setReviewTextClickListener(v -> onReviewTextClick(reviewId, v));

        // The review's photo list must not be null. An empty list skips all the thumbnail work.
        int photoCount = feed.getObjects().get(defaultPosition).getReview().getPhotos().size();

        if (photoCount >= 1) {
            // Ids are taken in list order, so a gallery position equals the photo's index. With
            // photos, the likes row then moves below the thumbnail row.
            ArrayList<String> photoIds = ZPhotoDetails.idsFromList(feed.getObjects().get(defaultPosition).getReview().getPhotos());

            ((RelativeLayout.LayoutParams) holder.likesCommentsContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, holder.photoSecond.getId());
            // Photo s goes into slot s + 1, so the first review photo uses photoSecond. The fifth
            // slot is filled only when there are exactly four photos; otherwise the loop stops at
            // s == 3. For example, six photos show three thumbnails.
            for (int s = 0; s < photoCount; s++) {
                ImageView imageView = null;
                LikeIcon likeIcon = null;
                if (s == 0) {
                    imageView = holder.photoSecond;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnSecondPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 1) {
                    imageView = holder.photoThird;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnThirdPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 2) {
                    imageView = holder.photoFourth;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnFourthPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 3 && photoCount == 4) {
                    imageView = holder.photoFifth;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnFifthPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else
                    break;
                // Each like icon is bound to its photo in object 0's review and colored red when
                // the viewer liked it.
                likeIcon.setColor2(R.color.white);
                likeIcon.setType(848);
                likeIcon.setPhoto(feed.getObjects().get(defaultPosition).getReview().getPhotos().get(s));
                likeIcon.setVisibility(View.VISIBLE);
                if (feed.getObjects().get(defaultPosition).getReview().getPhotos().get(s).isLikedByUser())
                    likeIcon.setTextColor(context.getResources().getColor(R.color.zomato_red));
                else
                    likeIcon.setTextColor(context.getResources().getColor(R.color.white));
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth * 33 / 160;
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height = screenWidth * 33 / 160;
                imageView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
                // Thumbnails are squares of screenWidth * 33 / 160, 222 pixels at 1080, and load
                // each photo's thumb URL with rounded corners.
                ImageLoader.loadUrlRounded(feed.getObjects().get(defaultPosition).getReview().getPhotos().get(s).getThumbUrl(), imageView, context.getResources().getDimension(R.dimen.corner_radius));
                // The photo index is also the gallery position.
                final int positionToLaunch = s;
                imageView.setOnClickListener(v -> onReviewPhotoClick(photoIds, positionToLaunch, v));
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);
                ((RelativeLayout.LayoutParams) holder.readMore.getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);

                // The slots for photos 0 to 2 get right and bottom margins. The first slot also
                // gets left and top margins, so the row starts inset from the edge.
                if (s < 3) {
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, screenWidth / 40, screenWidth / 40);
                    if (s == 0) {
                        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
                    }
                }

                // The fifth slot is the last, so the loop ends after it.
                if (s == 3)
                    break;
            }
            // With more than four photos the fifth slot stays empty and the tile shows
            // getPhotosCount() - 3, so a count of 6 gives "+3". The number uses the review's
            // stored count, not the list size. The tile opens the gallery at position 3, the first
            // photo without a tile.
            if (photoCount > 4) {
                holder.photoMoreText.setVisibility(View.VISIBLE);
                holder.photoMoreText.getLayoutParams().width = screenWidth * 33 / 160;
                holder.photoMoreText.getLayoutParams().height = screenWidth * 33 / 160;
                holder.photoMoreText.setText("+" + Integer.toString(feed.getObjects().get(defaultPosition).getReview().getPhotosCount() - 3));
                ((RelativeLayout.LayoutParams) holder.photoMoreText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);
                ((RelativeLayout.LayoutParams) holder.photoMoreText.getLayoutParams()).setMargins(0, 0, screenWidth / 40, screenWidth / 40);
                holder.photoMoreText.setOnClickListener(v -> onReviewPhotosMoreClick(photoIds, v));
            } else
                holder.photoMoreText.setVisibility(View.GONE);

        }

        // The restaurant comes from subject 0 and is filled only when the subject list has one
        // with a restaurant.
        if (feed.getSubjects() != null && feed.getSubjects().size() > 0 && feed.getSubjects().get(0).getRestaurant() != null) {
            Restaurant res = feed.getSubjects().get(0).getRestaurant();
            holder.resImage.getLayoutParams().height = screenWidth * 9 / 100;
            holder.resImage.getLayoutParams().width = screenWidth * 9 / 100;
            holder.resImage.setBackgroundResource(R.drawable.all_round_cornered_button);
            // The thumbnail is loaded only when its URL is not empty.
            if (!TextUtils.isEmpty((CharSequence) res.getThumbImage())) {
                ImageLoader.loadUrlRounded(res.getThumbImage(), holder.resImage, context.getResources().getDimension(R.dimen.corner_radius));
            }
            ((RelativeLayout.LayoutParams) holder.resImage.getLayoutParams()).setMargins(0, screenWidth / 40, 0, 0);
            holder.resName.setText(res.getResName());
            holder.resAddress.setText(res.getAddress());
            final int restId = res.getResId();
            View restaurantContainer = ButterKnife.findById(view, R.id.feed_restaurant_container);
            // The restaurant container's tap passes this restaurant's id through a final copy.
            restaurantContainer.setOnClickListener(view1 -> onReviewRestaurantClick(restId, view1));
        }
        return reviewDetails;
    }

    /**
     * A tap on the review text opens the review page.
     */
    private void onReviewTextClick(int i, View v) {
        openReview(i);
    }

    /**
     * A thumbnail opens the gallery at that photo's index.
     */
    private void onReviewPhotoClick(ArrayList s, int i, View v) {
        openPhotoGallery(s, i);
    }

    /**
     * The more-tile opens the gallery at index 3.
     */
    private void onReviewPhotosMoreClick(ArrayList s, View v) {
        openPhotoGallery(s, 3);
    }

    /**
     * Passes the subject restaurant's id to openRestaurant.
     */
    private void onReviewRestaurantClick(int i, View v) {
        openRestaurant(i);
    }

    /**
     * Binds a like or comment on a review. The review comes from subject 0. Its restaurant, if
     * present, fills the restaurant row.
     */
    private ReviewDetails bindReviewActivity(final View view, final NewsFeed feed, final ViewHolder holder) {
        // Read-more is hidden here as well as in the caller.
        holder.readMore.setVisibility(View.GONE);
        // For likes and comments the review is the subject at position 0.
        ReviewDetails reviewDetails = feed.getSubjects().get(defaultPosition).getReview();
        holder.feedReviewTextSnippet.bindReview(reviewDetails.getReviewObject(), new ValueCallback() {
            @Override
            public void onValue(Object value) {
            }

            @Override
            public void onIndex(int index) {
            }
        });
        final int reviewId = reviewDetails.getReviewId();
        // The same text tap as in bindReview, written as an anonymous ClickListener.
        holder.feedReviewTextSnippet.setReviewTextClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                openReview(reviewId);
            }
        });

        // The photo list must not be null. Zero photos skips the thumbnail block.
        int photoCount = reviewDetails.getPhotos().size();

        if (photoCount >= 1) {
            // Ids are collected in list order, matching the gallery positions.
            ArrayList<String> photoIds = new ArrayList<String>();
            for (ZPhotoDetails details : reviewDetails.getPhotos()) {
                String id = details.getId();
                photoIds.add(id);
            }

            ((RelativeLayout.LayoutParams) holder.likesCommentsContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, holder.photoSecond.getId());
            // Uses the same slot pattern as bindReview: photo s goes in slot s + 1, and the fifth
            // slot is used only for exactly four photos.
            for (int s = 0; s < photoCount; s++) {
                ImageView imageView = null;
                LikeIcon likeIcon = null;
                if (s == 0) {
                    imageView = holder.photoSecond;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnSecondPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 1) {
                    imageView = holder.photoThird;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnThirdPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 2) {
                    imageView = holder.photoFourth;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnFourthPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else if (s == 3 && photoCount == 4) {
                    imageView = holder.photoFifth;
                    imageView.setVisibility(View.VISIBLE);
                    likeIcon = holder.likeIconOnFifthPhoto;
                    likeIcon.setVisibility(View.VISIBLE);
                } else
                    break;
                likeIcon.setColor2(R.color.white);
                likeIcon.setType(848);
                // Each like icon is bound to its photo in subject 0's review and colored by the
                // viewer's liked state.
                likeIcon.setPhoto(feed.getSubjects().get(defaultPosition).getReview().getPhotos().get(s));
                likeIcon.setVisibility(View.VISIBLE);
                if (feed.getSubjects().get(defaultPosition).getReview().getPhotos().get(s).isLikedByUser())
                    likeIcon.setTextColor(context.getResources().getColor(R.color.zomato_red));
                else
                    likeIcon.setTextColor(context.getResources().getColor(R.color.white));
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth * 33 / 160;
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height = screenWidth * 33 / 160;
                imageView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
                // Thumbnails load the thumb URL with rounded corners.
                ImageLoader.loadUrlRounded(reviewDetails.getPhotos().get(s).getThumbUrl(), imageView, context.getResources().getDimension(R.dimen.corner_radius));

                final int positionToLaunch = s;
                imageView.setOnClickListener(v -> onActivityReviewPhotoClick(photoIds, positionToLaunch, v));
                ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);

                // The slots for photos 0 to 2 all get left, right and bottom margins of
                // screenWidth / 40, which is 27 pixels at 1080.
                if (s < 3) {
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(screenWidth / 40, 0, screenWidth / 40, screenWidth / 40);
                }

                if (s == 3)
                    break;
            }
            // More than four photos show a tile reading getPhotosCount() - 3, which opens the
            // gallery at position 3. Unlike in bindReview, the tile gets no extra margins.
            if (photoCount > 4) {
                holder.photoMoreText.setVisibility(View.VISIBLE);
                holder.photoMoreText.getLayoutParams().width = screenWidth * 33 / 160;
                holder.photoMoreText.getLayoutParams().height = screenWidth * 33 / 160;
                holder.photoMoreText.setText("+" + Integer.toString(reviewDetails.getPhotosCount() - 3));
                ((RelativeLayout.LayoutParams) holder.photoMoreText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);
                holder.photoMoreText.setOnClickListener(v -> onActivityReviewPhotosMoreClick(photoIds, v));
            } else
                holder.photoMoreText.setVisibility(View.GONE);

        }

        // The restaurant here is the review's own, not subject 0's restaurant as in bindReview.
        if (feed.getSubjects().get(defaultPosition).getReview().getRestaurant() != null) {
            holder.resImage.getLayoutParams().height = screenWidth * 9 / 100;
            holder.resImage.getLayoutParams().width = screenWidth * 9 / 100;
            holder.resImage.setBackgroundResource(R.drawable.all_round_cornered_button);

            ImageLoader.loadUrlRounded(feed.getSubjects().get(0).getReview().getRestaurant().getThumbImage(), holder.resImage, context.getResources().getDimension(R.dimen.corner_radius));
            ((RelativeLayout.LayoutParams) holder.resImage.getLayoutParams()).setMargins(0, screenWidth / 40, 0, 0);
            holder.resName.setText(feed.getSubjects().get(0).getReview().getRestaurant().getResName());
            holder.resAddress.setText(feed.getSubjects().get(0).getReview().getRestaurant().getAddress());
        }
        // Only REVIEW_COMMENT shows a comment, read from object 0. Tapping it opens the review.
        if (feed.getAction().equals(reviewCommentAction)) {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setPadding(0, screenWidth / 40, 0, screenWidth / 40);
            setCommentText(feed.getObjects().get(defaultPosition).getComment().getCommentText(), holder.comment);

            holder.comment.setOnClickListener(view1 -> onReviewCommentClick(reviewId, view1));

        } else

            holder.comment.setVisibility(View.GONE);
        // The restaurant tap uses the review's restaurant id, which is checked again for null
        // before the listener is set.
        if (feed.getSubjects().get(defaultPosition).getReview().getRestaurant() != null) {
            int rest_id = feed.getSubjects().get(defaultPosition).getReview().getRestaurant().getResId();
            View restaurantContainer = ButterKnife.findById(view, R.id.feed_restaurant_container);
            restaurantContainer.setOnClickListener(view1 -> onActivityReviewRestaurantClick(rest_id, view1));
        }

        return reviewDetails;
    }

    /**
     * A thumbnail opens the gallery at its index.
     */
    private void onActivityReviewPhotoClick(ArrayList s, int i, View v) {
        openPhotoGallery(s, i);
    }

    /**
     * The more-tile opens the gallery at index 3.
     */
    private void onActivityReviewPhotosMoreClick(ArrayList s, View v) {
        openPhotoGallery(s, 3);
    }

    /**
     * A tap on the comment opens the review it belongs to.
     */
    private void onReviewCommentClick(int i, View v) {
        openReview(i);
    }

    /**
     * Passes the review restaurant's id to openRestaurant.
     */
    private void onActivityReviewRestaurantClick(int i, View v) {
        openRestaurant(i);
    }

    /**
     * Binds a WISHLIST_SOURCE row, where object 0 decides the body. A review with a nonzero id
     * shows the review snippet, thumbnails and social row. Otherwise a photo with an id shows the
     * main photo and thumbnails. Otherwise only the header and the restaurant row remain. The
     * restaurant row comes from subject 0.
     */
    private void bindWishlistSourceFeed(final View view, final NewsFeed feed, final ViewHolder holder) {

        holder.readMore.setVisibility(View.GONE);
        holder.feed_photo_review_details.setVisibility(View.VISIBLE);
        holder.feed_follow_details.setVisibility(View.GONE);
        holder.feed_rate_details.setVisibility(View.GONE);
        // The summary, avatar and button sizes match the other binders: at 1080 pixels that is
        // 27-pixel gaps, a 108-pixel avatar and 67-pixel button text.
        holder.summaryContainer.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        holder.commentsButton.setVisibility(View.VISIBLE);
        holder.summary.setPadding(screenWidth / 40, 0, 0, 0);
        holder.time.setPadding(screenWidth / 40, 0, 0, 0);
        ((RelativeLayout.LayoutParams) holder.userImageContainer.getLayoutParams()).setMargins(0, screenWidth / 80, 0, 0);
        holder.userImageContainer.getLayoutParams().width = screenWidth / 10;
        holder.userImageContainer.getLayoutParams().height = screenWidth / 10;
        holder.userImage.getLayoutParams().height = screenWidth / 10;
        holder.userImage.getLayoutParams().width = screenWidth / 10;
        ((LinearLayout.LayoutParams) holder.likesButton.getLayoutParams()).setMargins(0, 0, screenWidth / 80, 0);
        holder.likesButton.getLayoutParams().width = screenWidth / 10;
        holder.commentsButton.getLayoutParams().width = screenWidth / 10;
        holder.likeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
        holder.commentsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
        holder.likeIcon.setVisibility(View.VISIBLE);
        // The check-in views are hidden, as in the other binders.
        holder.checkInMap.setVisibility(View.GONE);
        holder.checkInPhoto.setVisibility(View.GONE);
        holder.likeIconOnCheckinPhoto.setVisibility(View.GONE);
        holder.checkInCaption.setVisibility(View.GONE);
        holder.checkInTag.setVisibility(View.GONE);

        // This avatar uses the circle_cornered_zhl background, not the dark one the other binders
        // use.
        holder.userImage.setBackgroundResource(R.drawable.circle_cornered_zhl);
        ImageLoader.loadUrlTransformed(feed.getActors().get(0).getUser().get_thumb_image(), holder.userImage);
        if (feed.getActors().get(0).getUser().isVerifiedUser()) {
            ((FrameLayout.LayoutParams) ButterKnife.findById(view, R.id.feed_user_photo_verified).getLayoutParams()).width = (screenWidth) / 25;
            ((FrameLayout.LayoutParams) ButterKnife.findById(view, R.id.feed_user_photo_verified).getLayoutParams()).height = (screenWidth) / 25;
            ButterKnife.findById(view, R.id.feed_user_photo_verified).setVisibility(View.VISIBLE);
        } else
            ButterKnife.findById(view, R.id.feed_user_photo_verified).setVisibility(View.GONE);

        setSummaryText(feed, holder.summary);

        holder.time.setText(AppUtils.getRelativeTime(feed.getTimestamp(), context));
        // Every body view is hidden before the branches below show again the ones they fill.
        holder.review.setVisibility(View.GONE);
        holder.feedReviewTextSnippet.setVisibility(View.GONE);
        holder.photo.setVisibility(View.GONE);
        holder.photoCaption.setVisibility(View.GONE);
        holder.photoSecond.setVisibility(View.GONE);
        holder.photoThird.setVisibility(View.GONE);
        holder.photoFourth.setVisibility(View.GONE);
        holder.photoFifth.setVisibility(View.GONE);
        holder.photoMoreText.setVisibility(View.GONE);
        holder.comment.setVisibility(View.GONE);
        holder.resRating.setVisibility(View.GONE);
        holder.likeIconOnPhoto.setVisibility(View.GONE);
        holder.likeIconOnSecondPhoto.setVisibility(View.GONE);
        holder.likeIconOnThirdPhoto.setVisibility(View.GONE);
        holder.likeIconOnFourthPhoto.setVisibility(View.GONE);
        holder.likeIconOnFifthPhoto.setVisibility(View.GONE);
        // The restaurant row is shown and is filled only when subject 0 has a restaurant.
        holder.resName.setVisibility(View.VISIBLE);
        holder.resAddress.setVisibility(View.VISIBLE);
        holder.resImage.setVisibility(View.VISIBLE);

        holder.resName.setPadding(screenWidth / 40, screenWidth / 40, 0, 0);
        holder.resAddress.setPadding(screenWidth / 40, 0, screenWidth / 40, screenWidth / 40);

        // The pixel width of the size3 dimension, added below to the rating badge's bottom margin.
        int lineWidth = (int) context.getResources().getDimension(R.dimen.size3);

        // The null and size checks let an entry without a restaurant subject skip the row setup.
        if (feed.getSubjects() != null && feed.getSubjects().size() > 0 && feed.getSubjects().get(0) != null && feed.getSubjects().get(0).getRestaurant() != null) {
            Restaurant res = feed.getSubjects().get(0).getRestaurant();
            holder.resName.setVisibility(View.VISIBLE);
            holder.resAddress.setVisibility(View.VISIBLE);
            holder.resRating.setVisibility(View.GONE);
            holder.resImage.getLayoutParams().height = screenWidth * 9 / 100;
            holder.resImage.getLayoutParams().width = screenWidth * 9 / 100;
            // Here the restaurant image gets the dark circle background, and the loader still
            // rounds its corners.
            holder.resImage.setBackgroundResource(R.drawable.circle_cornered_zhl_dark);
            ImageLoader.loadUrlRounded(res.getThumbImage(), holder.resImage, context.getResources().getDimension(R.dimen.corner_radius));

            holder.resName.setText(res.getResName());
            holder.resName.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
            holder.resAddress.setText(res.getAddress());
            holder.resAddress.setPadding(screenWidth / 40, 0, screenWidth / 40, screenWidth / 40);
            // The badge is hidden either way. When object 0 has no review, its size, margin, text
            // and color are still prepared.
            if (feed.getObjects().get(defaultPosition).getReview() != null && feed.getObjects().get(defaultPosition).getReview().getReviewId() != 0) {
                holder.resRating.setVisibility(View.GONE);
            } else {
                holder.resRating.setVisibility(View.GONE);
                holder.resRating.getLayoutParams().height = screenWidth * 9 / 100;
                holder.resRating.getLayoutParams().width = screenWidth / 9;
                ((RelativeLayout.LayoutParams) holder.resRating.getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40 + lineWidth);
                // A positive rating shows as text and anything else shows "-".
                if (res.getUserRating() > 0)
                    holder.resRating.setText(Double.toString(res.getUserRating()));
                else
                    holder.resRating.setText("-");
                // Any exception from the color lookup, the cast or the parse is logged, and the
                // badge keeps its previous color.
                try {
                    if (feed.getSubjects().get(0).getRestaurant().getRatingColor() == null && feed.getObjects().get(0).getPhoto().getRestaurant().getRatingColor().trim().equals(""))
                        ((GradientDrawable) holder.resRating.getBackground()).setColor(context.getResources().getColor(R.color.settings_background));
                    else
                        ((GradientDrawable) holder.resRating.getBackground()).setColor(Color.parseColor("#" + res.getRatingColor().trim()));
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
            // The badge ends hidden whichever branch ran.
            holder.resRating.setVisibility(View.GONE);
            // The tap target is the parent view of the image, and the handler receives the whole
            // Restaurant object.
            if (holder.resImage.getParent() != null) {
                ((View) holder.resImage.getParent()).setOnClickListener(v -> onWishlistRestaurantClick(res, v));
            }

        }

        // A review counts only when it is present with a nonzero id. Otherwise the photo branch is
        // tried.
        if (feed.getObjects().get(defaultPosition).getReview() != null && feed.getObjects().get(defaultPosition).getReview().getReviewId() != 0) {
            ReviewDetails reviewDetails = feed.getObjects().get(defaultPosition).getReview();
            reviewDetails.getRatingDetails();

            // The review text is bound with empty callbacks, and a tap on it opens the full
            // review.
            holder.feedReviewTextSnippet.bindReview(reviewDetails.getReviewObject(), new ValueCallback() {
                @Override
                public void onValue(Object value) {
                }

                @Override
                public void onIndex(int index) {
                }
            });
            final int reviewId = reviewDetails.getReviewId();
            holder.feedReviewTextSnippet.setReviewTextClickListener(new ClickListener() {
                @Override
                public void onClick(View v) {
                    openReview(reviewId);
                }
            });

            // The thumbnail block follows bindReview: ids in list order, photo s in slot s + 1,
            // and the fifth slot only for exactly four photos.
            int photoCount = feed.getObjects().get(defaultPosition).getReview().getPhotos().size();
            if (photoCount >= 1) {
                ArrayList<String> photoIds = ZPhotoDetails.idsFromList(reviewDetails.getPhotos());

                for (int s = 0; s < photoCount; s++) {
                    ImageView imageView = null;
                    LikeIcon likeIcon = null;
                    if (s == 0) {
                        imageView = holder.photoSecond;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnSecondPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else if (s == 1) {
                        imageView = holder.photoThird;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnThirdPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else if (s == 2) {
                        imageView = holder.photoFourth;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnFourthPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else if (s == 3 && photoCount == 4) {
                        imageView = holder.photoFifth;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnFifthPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else
                        break;
                    likeIcon.setColor2(R.color.white);
                    likeIcon.setType(848);
                    likeIcon.setPhoto(feed.getObjects().get(defaultPosition).getReview().getPhotos().get(s));
                    likeIcon.setVisibility(View.VISIBLE);
                    if (feed.getObjects().get(defaultPosition).getReview().getPhotos().get(s).isLikedByUser())
                        likeIcon.setTextColor(context.getResources().getColor(R.color.zomato_red));
                    else

                        likeIcon.setTextColor(context.getResources().getColor(R.color.white));
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth * 33 / 160;

                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height = screenWidth * 33 / 160;
                    imageView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
                    ImageLoader.loadUrlRounded(reviewDetails.getPhotos().get(s).getThumbUrl(), imageView, context.getResources().getDimension(R.dimen.corner_radius));
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);
                    final int positionToLaunch = s;
                    imageView.setOnClickListener(v -> onWishlistReviewPhotoClick(photoIds, positionToLaunch, v));
                    // The slots for photos 0 to 2 get right and bottom margins. No slot gets a
                    // left margin here.
                    if (s < 3)
                        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, screenWidth / 40, screenWidth / 40);
                    if (s == 3)
                        break;

                }
                // The tile shows getPhotosCount() - 3, so 7 gives "+4". It is placed below the
                // main photo id and opens the gallery at position 3.
                if (photoCount > 4) {
                    holder.photoMoreText.setVisibility(View.VISIBLE);
                    holder.photoMoreText.getLayoutParams().width = screenWidth * 33 / 160;
                    holder.photoMoreText.getLayoutParams().height = screenWidth * 33 / 160;
                    holder.photoMoreText.setText("+" + Integer.toString(reviewDetails.getPhotosCount() - 3));
                    ((RelativeLayout.LayoutParams) holder.photoMoreText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo);
                    holder.photoMoreText.setOnClickListener(v -> onWishlistReviewPhotosMoreClick(photoIds, v));
                } else
                    holder.photoMoreText.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) holder.likesCommentsContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);
            } else
                ((RelativeLayout.LayoutParams) holder.likesCommentsContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review_text_snippet);

            // The social data comes from object 0's review. The comment count here is
            // getAllCommentsCount rather than getCommentsCount.
            final int likesCount = feed.getobjects().get(defaultPosition).getReview().getLikesCount();
            final int commentCount = feed.getobjects().get(defaultPosition).getReview().getAllCommentsCount();
            final boolean liked = feed.getobjects().get(defaultPosition).getReview().isLikedByBrowser();
            final int revId = feed.getobjects().get(defaultPosition).getReview().getReviewId();
            final ReviewDetails reviewDetail = feed.getobjects().get(defaultPosition).getReview();
            // With a review present, bindSocialActions sets working listeners.
            bindSocialActions(holder, likesCount, commentCount, liked, revId, reviewDetail);
            holder.userImageContainer.setOnClickListener(v -> onWishlistUserImageClick(feed, v));
            ((LikeIcon) holder.likeIcon).setType(849);
            ReviewDetails review = feed.getObjects().get(defaultPosition).getReview();
            ((LikeIcon) holder.likeIcon).setReview(review);
            // The comments button opens the review captured as reviewId above.
            holder.commentsButton.setOnClickListener(v -> onWishlistCommentsClick(reviewId, v));
        } else if ((feed.getObjects().get(defaultPosition).getPhoto() != null) && (feed.getObjects().get(defaultPosition).getPhoto().getId() != null)) {
            // Photo branch: object 0's photo is the main image, scaled as in the other photo
            // binders.
            ZPhotoDetails photo = feed.getObjects().get(defaultPosition).getPhoto();
            holder.photo.setVisibility(View.VISIBLE);
            holder.likeIconOnPhoto.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.GONE);
            // The comments button is hidden in this branch.
            holder.commentsButton.setVisibility(View.GONE);
            int bitMapWidth = screenWidth * 9 / 10;
            // The width is 972 at 1080 pixels. The height keeps the aspect ratio, or equals the
            // width when a dimension is zero.
            int bitMapHeight = (photo.getPhotoHeight() != 0 && photo.getPhotoWidth() != 0) ? (photo.getPhotoHeight()) * (screenWidth * 9 / 10) / (photo.getPhotoWidth()) : screenWidth * 9 / 10;
            holder.photo.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);

            ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).setMargins(screenWidth / 40, 0, 0, screenWidth / 40);
            ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).height = bitMapHeight;
            ((RelativeLayout.LayoutParams) holder.photo.getLayoutParams()).width = bitMapWidth;
            ImageLoader.loadUrlRounded(photo.getUrl(), holder.photo, context.getResources().getDimension(R.dimen.corner_radius));
            final String photoId = photo.getId();
            // Tapping the main photo opens it by itself.
            holder.photo.setOnClickListener(v -> onWishlistPhotoClick(photoId, v));
            holder.likeIconOnPhoto.setColor2(R.color.white);
            holder.likeIconOnPhoto.setType(848);
            holder.likeIconOnPhoto.setPhoto(feed.getObjects().get(defaultPosition).getPhoto());
            holder.likeIconOnPhoto.setVisibility(View.VISIBLE);
            if (photo.isLikedByUser())
                holder.likeIconOnPhoto.setTextColor(context.getResources().getColor(R.color.zomato_red));
            else
                holder.likeIconOnPhoto.setTextColor(context.getResources().getColor(R.color.white));
            // A single photo gets its caption and its social counts.
            if (feed.getObjects().size() == 1) {

                if (photo.getCaption() != null && photo.getCaption().length() > 0) {
                    holder.photoCaption.setVisibility(View.VISIBLE);
                    holder.photoCaption.setText("\"" + photo.getCaption() + "\"");
                    ((RelativeLayout.LayoutParams) holder.photoCaption.getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40);
                } else
                    holder.photoCaption.setVisibility(View.GONE);
                final int likesCount = feed.getObjects().get(0).getPhoto().getLikesCount();
                final int commentCount = feed.getObjects().get(0).getPhoto().getCommentsCount();
                final boolean liked = feed.getObjects().get(0).getPhoto().isLikedByUser();
                // The photo id must be digits. Integer.parseInt throws on anything else, and
                // nothing in this method catches it.
                int photoId2 = Integer.parseInt(feed.getObjects().get(0).getPhoto().getId());
                // No review is passed, so the social listeners do nothing, and the parsed id only
                // fills the reviewId parameter.
                bindSocialActions(holder, likesCount, commentCount, liked, photoId2, null);
                ((LikeIcon) holder.likeIcon).setType(848);
                ZPhotoDetails photoDetails = feed.getObjects().get(0).getPhoto();
                ((LikeIcon) holder.likeIcon).setPhoto(photoDetails);
                holder.commentsButton.setOnClickListener(v -> onWishlistPhotoCommentsClick(photoId, v));
            } else if (feed.getObjects().size() > 1) {
                ((RelativeLayout.LayoutParams) holder.photoSecond.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo_caption);
                // The thumbnails before this loop are placed below the caption. The loop follows
                // the slot pattern of bindAddedPhotos.
                int photoCount = feed.getObjects().size();
                // Object s goes into thumbnail slot s - 1. The slots follow the same pattern as
                // bindAddedPhotos.
                for (int s = 1; s < photoCount; s++) {
                    ImageView imageView;
                    LikeIcon likeIcon;
                    if (s == 1) {
                        imageView = holder.photoSecond;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnSecondPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else if (s == 2) {
                        imageView = holder.photoThird;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnThirdPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else if (s == 3) {
                        imageView = holder.photoFourth;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnFourthPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else if (s == 4 && photoCount == 5) {
                        imageView = holder.photoFifth;
                        imageView.setVisibility(View.VISIBLE);
                        likeIcon = holder.likeIconOnFifthPhoto;
                        likeIcon.setVisibility(View.VISIBLE);
                    } else
                        break;
                    likeIcon.setColor2(R.color.white);
                    likeIcon.setType(848);
                    likeIcon.setPhoto(feed.getObjects().get(s).getPhoto());
                    likeIcon.setVisibility(View.VISIBLE);
                    if (feed.getObjects().get(s).getPhoto().isLikedByUser())
                        likeIcon.setTextColor(context.getResources().getColor(R.color.zomato_red));
                    else
                        likeIcon.setTextColor(context.getResources().getColor(R.color.white));
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth * 33 / 160;
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height = screenWidth * 33 / 160;

                    imageView.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
                    // Thumbnails here load the full photo URL, not the thumb URL.
                    ImageLoader.loadUrlRounded(feed.getObjects().get(s).getPhoto().getUrl(), imageView, context.getResources().getDimension(R.dimen.corner_radius));
                    final int positionToLaunch1 = s;
                    // Each thumbnail opens its own photo by itself, not the gallery.
                    final String photoId1 = feed.getObjects().get(positionToLaunch1).getPhoto().getId();
                    imageView.setOnClickListener(v -> onWishlistSecondaryPhotoClick(photoId1, v));
                    // Slots 1 to 3 get a right margin, and the fifth slot gets none.
                    if (s < 4)

                        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, screenWidth / 40, 0);
                    if (s == 4)
                        break;
                }
                // The "+N" tile shows only above five photos, as in bindAddedPhotos. For example,
                // 7 objects show "+3". This tile has no click listener.
                if (feed.getObjects().size() > 5) {
                    holder.photoMoreText.setVisibility(View.VISIBLE);
                    holder.photoMoreText.getLayoutParams().width = screenWidth * 33 / 160;
                    holder.photoMoreText.getLayoutParams().height = screenWidth * 33 / 160;
                    holder.photoMoreText.setText("+" + Integer.toString(feed.getObjects().size() - 4));

                } else
                    holder.photoMoreText.setVisibility(View.GONE);

                // Several photos hide the likes row and the social snippet, as in bindAddedPhotos.
                holder.likesCommentsContainer.setVisibility(View.GONE);
                holder.feedSocialSnippet.setVisibility(View.GONE);

            }
            ((RelativeLayout.LayoutParams) holder.likesCommentsContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_photo_caption);
        }


    }

    /**
     * Passes the restaurant's getId value, while the other restaurant taps pass getResId.
     */
    private void onWishlistRestaurantClick(Restaurant res, View v) {
        openRestaurant(res.getId());

    }

    /**
     * A thumbnail opens the gallery at its index.
     */
    private void onWishlistReviewPhotoClick(ArrayList s, int i, View v) {
        openPhotoGallery(s, i);
    }

    /**
     * The more-tile opens the gallery at index 3.
     */
    private void onWishlistReviewPhotosMoreClick(ArrayList s, View v) {
        openPhotoGallery(s, 3);
    }

    /**
     * Opens the profile of actor 0 and records any failure.
     */
    private void onWishlistUserImageClick(final NewsFeed feed, View v) {
        try {
            openUserProfile(feed.getActors().get(0).getUser().getId());
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
    }

    /**
     * Opens the review by the id captured at bind time.
     */
    private void onWishlistCommentsClick(int i, View v) {
        openReview(i);
    }

    /**
     * Opens the main photo by itself.
     */
    private void onWishlistPhotoClick(String s, View v) {
        openPhoto(s);
    }

    /**
     * Opens the single photo by itself.
     */
    private void onWishlistPhotoCommentsClick(String s, View v) {
        openPhoto(s);
    }

    /**
     * Opens the tapped thumbnail's photo by itself.
     */
    private void onWishlistSecondaryPhotoClick(String s, View v) {
        openPhoto(s);
    }

    /**
     * Turns the feed summary into spannable text. Plain runs are copied as they are, and each
     * {{...}} token is replaced by a value reached through reflection on the feed and styled by a
     * ClickableSpan. A fixed two-character span goes in front, and the view gets
     * LinkMovementMethod so that the spans respond to taps.
     */
    private void setSummaryText(final NewsFeed feed, final TextView view) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // A zero-width split with a lookahead before each "{{" and a lookbehind after each "}}".
        // "Hi {{x}} there" splits into "Hi ", "{{x}}" and " there", and no characters are lost.
        String patternToIdentify = "(?=\\{\\{)|(?<=\\}\\})";
        String[] stringsSplit = (feed.getSummary()).split
                (patternToIdentify);
        // Two fixed characters drawn through the span below with a transparent color, the empty
        // font and size14. Tapping them does nothing.
        String bullet = "\u2554\u2554";
        SpannableString spannableString = new SpannableString(bullet);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setTextSize(context.getResources().getDimension(R.dimen.size14));
                ds.setTypeface(AppUtils.loadTypeface(context.getApplicationContext(), "fonts/empty.ttf"));
                ds.setColor(context.getResources().getColor(R.color.transparent1));

            }
        };
        // The span covers both characters, from index 0 to index 2.
        spannableString.setSpan(clickableSpan, 0, 2, 17);
        stringBuilder.append(spannableString);
        for (int i = 0; i < stringsSplit.length; i++) {
            String string = stringsSplit[i];
            // Pieces that contain "{{" are tokens. Anything else is appended as plain text.
            if (string.indexOf("{{") > -1) {
                String delimeter2 = "//|";
                String[] arguments2;
                boolean toBold = false;

                // toBold decides whether the token's span is drawn bold. It is set only when the
                // token contains '|' and a split piece equals "b".
                if (string.indexOf("|") > -1) {
                    String[] arguments = string.split
                            (delimeter2);
                    for (String argument : arguments) {
                        if (argument.equals("b"))
                            toBold = true;
                    }
                }
                // Tokens are then read as '/'-separated parts. For example,
                // "{{:Actors/#0/:User/$template_text}}" gives "{{:Actors", "#0", ":User" and
                // "$template_text}}".
                delimeter2 = "/";

                arguments2 = string.split(delimeter2);
                HashMap<Integer, String> methods = new HashMap<Integer, String>();
                String result;
                String methodName = null, objectName = null;

                Object object = null;
                result = new String();
                int obj_index = 0;
                for (int j = 0; j < arguments2.length; j++) {
                    int index;
                    // A part with "{{:" names the feed list. "{{:Actors" gives objectName
                    // "Actors", which is later called as getActors.
                    if (arguments2[j].indexOf("{{:") > -1) {
                        objectName = arguments2[j].substring(arguments2[j].indexOf("{{:") + 3, arguments2[j].length());

                    }
                    // Only the one digit after '#' is read, so "#0" selects index 0 and "#12"
                    // would select 1.
                    if (arguments2[j].indexOf("#") > -1) {
                        index = Integer.parseInt(arguments2[j].substring(arguments2[j].indexOf("#") + 1, arguments2[j].indexOf("#") + 2));
                        obj_index = index;

                    }
                    // Parts that start with ':' are getter names, stored in order under keys 0, 1
                    // and 2 so they are applied in sequence. "{{:Actors" also contains ':', but
                    // not at index 0, so it is not added.
                    if (arguments2[j].indexOf(":") > -1 && arguments2[j].indexOf(":") == 0) {
                        methods.put(methods.size(), arguments2[j].substring(arguments2[j].indexOf(":") + 1, arguments2[j].length()));

                    }
                    // The part after '$' keeps its closing braces, as in "template_text}}" or
                    // "rating|b}}", so the comparisons below include them.
                    if (arguments2[j].indexOf("$") > -1) {
                        methodName = arguments2[j].substring(arguments2[j].indexOf("$") + 1, arguments2[j].length());

                    }
                }
                String ratingColor = null;
                try {
                    // Tracing the example: feed.getActors() is cast to ArrayList, element 0 is
                    // taken, and then getUser() is called on it. Each stored name is prefixed with
                    // "get".
                    Method method = feed.getClass().getMethod("get" + objectName);
                    object = ((ArrayList) method.invoke(feed)).get(obj_index);
                    for (int m = 0; m < methods.size(); m++) {
                        method = object.getClass().getMethod("get" + methods.get(m));
                        object = method.invoke(object);
                    }

                    // template_text reads getTemplateText. rating reads getRating, doubles it and
                    // casts it to int, so 3.5 gives 7, and passes that to getBoxDrawingChar. It
                    // pads the result with spaces and also reads getRatingColor.
                    if ((methodName.equals("template_text|b}}")) || (methodName.equals("template_text}}"))) {
                        method = object.getClass().getMethod("getTemplateText");
                        result = (String) method.invoke(object);
                    } else if ((methodName.equals("rating|b}}")) || (methodName.equals("rating}}"))) {

                        method = object.getClass().getMethod("getRating");
                        result = Double.toString((Double) method.invoke(object));
                        result = AppUtils.getBoxDrawingChar((int) (2 * Double.parseDouble(result)));
                        result = " " + result + " ";
                        method = object.getClass().getMethod("getRatingColor");
                        ratingColor = (String) method.invoke(object);
                    }

                } catch (Exception e) {
                    // A failed lookup leaves result as the empty string it started as. The getter
                    // chain and the object reached are logged, and the inner catch swallows a
                    // failure when object is null.
                    AppUtils.logException(e);
                    try {
                        AppUtils.logMessage("exception:", methods.toString());
                        AppUtils.logMessage("exception:", object.toString());
                    } catch (Exception e2) {
                    }

                }
                // An invoked getter may return null, so result falls back to an empty string
                // before the span is built.
                if (result == null) {
                    result = "";
                }

                final String fResult = result;
                SpannableString spannableString2 = new SpannableString(fResult);

                // Rating tokens are drawn in the rating color with the ratingz font at
                // size17_feed. Tapping them does nothing.
                if ((methodName.equals("rating|b}}")) || (methodName.equals("rating}}"))) {
                    final String fratingColor = ratingColor;
                    spannableString2.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            // The color text gets a leading '#', so it must be bare hex digits.
                            ds.setColor(Color.parseColor("#" + fratingColor));
                            Typeface typeface = AppUtils.loadTypeface(context, "fonts/ratingz.ttf");
                            ds.setTypeface(typeface);
                            ds.setTextSize(context.getResources().getDimension(R.dimen.size17_feed));
                        }
                    }, 0, fResult.length(), 17);

                } else {

                    // Other tokens copy toBold and the object reached into finals for the span.
                    final boolean tobaaa = toBold;
                    final Object object1 = object;
                    spannableString2.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            // On a tap the object's getId result is cast to Integer, and the exact
                            // class name picks the target. User opens a profile, Restaurant goes
                            // to openRestaurant and anything else is logged. Subclasses do not
                            // match.
                            int id;
                            try {
                                Method method1 = object1.getClass().getMethod("getId");
                                id = (Integer) method1.invoke(object1);
                                if (object1.getClass().toString().equals("class com.application.zomatomerchant.data.User"))
                                    openUserProfile(id);
                                else if (object1.getClass().toString().equals("class com.application.zomatomerchant.data.Restaurant"))
                                    openRestaurant(id);
                                else {
                                    AppUtils.logMessage("Feed Onclick", object1.getClass().toString());
                                }
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            // Bold only when the token asked for it. The color is font_color and
                            // the size is size17_feed either way.
                            if (tobaaa)
                                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            ds.setColor(context.getResources().getColor(R.color.font_color));
                            ds.setTextSize(context.getResources().getDimension(R.dimen.size17_feed));
                        }
                    }, 0, fResult.length(), 17);
                }
                // The styled token is appended where its placeholder was.
                stringBuilder.append(spannableString2);

            } else {

                stringBuilder.append(string);
            }

        }

        // The text is set as SPANNABLE and then given a link movement method. Without it the
        // ClickableSpans would not receive taps.
        view.setText(stringBuilder, TextView.BufferType.SPANNABLE);
        makeLinksClickable(view);
    }

    /**
     * Installs LinkMovementMethod only when the view has no movement method or a different one and
     * its linksClickable flag is on. An existing LinkMovementMethod is kept.
     */
    private void makeLinksClickable(final TextView view) {
        MovementMethod movementMethod = view.getMovementMethod();
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) && view.getLinksClickable()) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setCommentText(String s, TextView view) {

        try {

            String yourtext = "\"" + s + "\"";
            view.setText(yourtext);
            // Measures with the view's paint at screenWidth * 9 / 10, which is 972 pixels at 1080,
            // with no extra line spacing.
            StaticLayout staticLayout = new StaticLayout(view.getText(), view.getPaint(), screenWidth * 9 / 10, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
            int counttextlines = staticLayout.getLineCount();
            if (counttextlines > 2) {
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                String seeMoreText = "...\" " + context.getResources().getString(R.string.See_More);
                int endIndex = staticLayout.getLineEnd(1) - seeMoreText.length();
                final String textTosend2 = yourtext.substring(0, endIndex);
                SpannableString textToSend = new SpannableString(textTosend2);
                SpannableString spannableString = new SpannableString(seeMoreText);
                // The kept text gets a span with size14, a serif face and a slight skew. Tapping
                // it does nothing.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setTextSize(context.getResources().getDimension(R.dimen.size14));
                        ds.setColor(context.getResources().getColor(R.color.zdhl6));
                        ds.setTypeface(Typeface.SERIF);
                        ds.setTextSkewX(-0.07f);
                    }
                };
                textToSend.setSpan(clickableSpan, 0, textTosend2.length(), 17);
                spannable.append(textToSend);
                // The suffix gets normal size14 text in zhl_darkest_feedback. Tapping it does
                // nothing either.
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setTextSize(context.getResources().getDimension(R.dimen.size14));
                        ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        ds.setColor(context.getResources().getColor(R.color.zhl_darkest_feedback));
                    }
                };
                spannableString.setSpan(clickableSpan2, 0, seeMoreText.length(), 17);
                spannable.append(spannableString);
                // Replaces the full text set earlier with the shortened text and the suffix.
                view.setText(spannable, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ZReviewPage with the id passed as a string extra, then slides the new page in from
     * the right.
     */
    private void openReview(int i) {
        Intent intent = new Intent(context.getApplicationContext(), ZReviewPage.class);
        intent.putExtra("review_id", String.valueOf(i));
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens ZGallery for one photo id, with single_photo set to true.
     */
    private void openPhoto(String s) {
        Intent intent = new Intent(context.getApplicationContext(), ZGallery.class);
        intent.putExtra("photo_id", s);
        intent.putExtra("single_photo", true);
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens ZGallery with the whole id list and a start position, with single_photo set to false.
     * Callers pass indexes into that same list.
     */
    private void openPhotoGallery(ArrayList<String> s, int i) {
        Intent intent = new Intent(context.getApplicationContext(), ZGallery.class);
        intent.putExtra("photo_id", s);
        intent.putExtra("single_photo", false);
        intent.putExtra("position", i);
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Profile navigation goes through the injected router.
     */
    private void openUserProfile(int i) {
        deepLinkRouter.openUser(i);
    }

    private void openRestaurant(int i) {
    }

    /**
     * Builds a holder from the inflated view by calling the ViewHolder constructor.
     */
    public static final ViewHolderFactory<ViewHolder> viewHolderCreator = ViewHolder::new;

    /**
     * Counts and liked state are always set. Comment, report, open and like listeners are wired
     * only when there is a review. For photos, the snippet gets listeners that do nothing.
     */
    private void bindSocialActions(final ViewHolder holder, final int likesCount, final int commentsCount, boolean isLiked, final int reviewId, final ReviewDetails reviewDetail) {
        // The third argument to setCounts is null.
        holder.feedSocialSnippet.setCounts(likesCount, commentsCount, null);
        // The liked state is always set, so a recycled snippet never keeps another row's state.
        if (isLiked)
            holder.feedSocialSnippet.setLiked(true);
        else
            holder.feedSocialSnippet.setLiked(false);
        if (reviewDetail != null) {
            // The comment button and the like/comment view both open the review page.
            holder.feedSocialSnippet.setOnCommentButtonClickListener(v -> onSocialCommentClick(reviewId, v));
            holder.feedSocialSnippet.setOnReportButtonClickListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    // Report opens a fixed FAQ question with this review's id.
                    reportReview(reviewDetail.getReportReviewReasons(), reviewDetail.getReviewId());
                }
            });
            holder.feedSocialSnippet.setOnLikeAndCommentViewClickListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    openReview(reviewId);
                }
            });
            // The tracked-like click itself does nothing. The like is sent to the repository when
            // the bounce animation finishes.
            holder.feedSocialSnippet.setOnLikeTrackedClickListener(new ClickListener() {
                                                                       @Override
                                                                       public void onClick(View view) {

                                                                       }

                                                                   },
                    new BounceListener() {

                        @Override
                        public void onBounceStart(View view, int position) {
                            // do nothing
                        }

                        @Override
                        public void onBounceFinish(View view, int position) {
                            feedActionHandler.likeReview(reviewDetail);
                        }

                        @Override
                        public void onBounceEnd(View view, int position) {
                            // do nothing
                        }
                    });
        } else {
            // Without a review every listener is replaced by one that does nothing, so taps on a
            // recycled snippet cannot act on another row's review.
            holder.feedSocialSnippet.setOnCommentButtonClickListener(v -> { });
            ClickListener noAction = new ClickListener() {
                @Override
                public void onClick(View view) {
                }
            };
            holder.feedSocialSnippet.setOnReportButtonClickListener(noAction);
            holder.feedSocialSnippet.setOnLikeAndCommentViewClickListener(noAction);
            holder.feedSocialSnippet.setOnLikeTrackedClickListener(noAction, new BounceListener() {
                @Override
                public void onBounceStart(View view, int position) {
                }

                @Override
                public void onBounceFinish(View view, int position) {
                }

                @Override
                public void onBounceEnd(View view, int position) {
                }
            });
        }

    }

    private void onSocialCommentClick(int reviewId, View v) {
        openReview(reviewId);
    }

    /**
     * Loads the FAQ response, takes option 2 of its review options and then option 0 inside that,
     * and opens it through a new DeepLinkNavigator with the review id. If there are fewer options
     * this throws, and nothing here catches it.
     */
    private void reportReview(ArrayList<RejectionReason2> options, int reviewId) {
        FaqQuestion mFAQquestion = (FaqQuestion) ((FaqQuestion) FaqUtils.loadFaqResponse(context).getReviews().getOptions().get(2)).getOptions().get(0);
        (new DeepLinkNavigator(context)).openFaqQuestion(mFAQquestion, reviewId);
    }

    /**
     * Holds every view the layout offers. ButterKnife binds the annotated fields in the
     * constructor, so each id must exist in the inflated layout.
     */
    static protected class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        @Bind(R.id.feed_photo_snippet_root)
        View feed_photo_snippet_root;
        @Bind(R.id.feed_summary_container)
        RelativeLayout summaryContainer;
        @Bind(R.id.feed_summary)
        TextView summary;
        @Bind(R.id.feed_time)
        TextView time;
        /**
         * Bound to the verified badge id. The binders find that badge by id rather than through
         * this field.
         */
        @Bind(R.id.feed_user_photo_verified)
        TextView likeText;
        @Bind(R.id.feed_user_image_container)
        FrameLayout userImageContainer;
        @Bind(R.id.feed_user_image)
        ImageView userImage;
        @Bind(R.id.feed_readmore)
        TextView readMore;
        @Bind(R.id.feed_check_in_map)
        ImageView checkInMap;
        @Bind(R.id.feed_check_in_restaurant_image)
        ImageView checkInPhoto;
        @Bind(R.id.feed_like_icon_on_photo_checkin)
        LikeIcon likeIconOnCheckinPhoto;
        @Bind(R.id.feed_check_in_restaurant_name)
        TextView checkInCaption;
        @Bind(R.id.feed_check_in_label)
        TextView checkInTag;
        @Bind(R.id.feed_photo_review_details)
        View feed_photo_review_details;
        @Bind(R.id.feed_follow_details)
        View feed_follow_details;
        @Bind(R.id.feed_rate_details)
        View feed_rate_details;
        @Bind(R.id.feed_review)
        TextView review;
        @Bind(R.id.feed_review_text_snippet)
        ReviewTextSnippet feedReviewTextSnippet;
        @Bind(R.id.feed_photo)
        ImageView photo;
        @Bind(R.id.feed_photo_caption)
        TextView photoCaption;
        @Bind(R.id.feed_photo_second)
        ImageView photoSecond;
        @Bind(R.id.feed_photo_third)
        ImageView photoThird;
        @Bind(R.id.feed_photo_fourth)
        ImageView photoFourth;
        @Bind(R.id.feed_photo_fifth)
        ImageView photoFifth;
        @Bind(R.id.feed_photo_more_text)
        TextView photoMoreText;
        @Bind(R.id.feed_like_icon_on_photo)
        LikeIcon likeIconOnPhoto;
        @Bind(R.id.feed_like_icon_on_second_photo)
        LikeIcon likeIconOnSecondPhoto;
        @Bind(R.id.feed_like_icon_on_third_photo)
        LikeIcon likeIconOnThirdPhoto;
        @Bind(R.id.feed_like_icon_on_fourth_photo)
        LikeIcon likeIconOnFourthPhoto;
        @Bind(R.id.feed_like_icon_on_fifth_photo)
        LikeIcon likeIconOnFifthPhoto;
        @Bind(R.id.feed_comment_text)
        TextView comment;
        TextView commentText;
        @Bind(R.id.feed_restaurant_name)
        TextView resName;
        @Bind(R.id.feed_restaurant_address)
        TextView resAddress;
        @Bind(R.id.feed_restaurant_rating)
        TextView resRating;
        @Bind(R.id.feed_restaurant_image)
        ImageView resImage;
        @Bind(R.id.feed_likes_comments_container)
        LinearLayout likesCommentsContainer;
        @Bind(R.id.feed_likes_button)
        FrameLayout likesButton;
        @Bind(R.id.feed_photo_comments_button)
        TextView commentsButton;
        @Bind(R.id.feed_social_snippet)
        SocialActionSnippet feedSocialSnippet;
        @Bind(R.id.feed_like_icon)
        TextView likeIcon;
        @Bind(R.id.feed_restaurant_snippet)
        RestaurantSnippet feedRestaurantSnippet;

        /**
         * Keeps the root view for bindView and binds all annotated fields once per holder.
         */
        public ViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }
}
