/*
 * Composes a full review card from a user row, review text, a restaurant row and a social action
 * row, inflated from complete_snippet_review. XML flags are read once into fields, then initView
 * applies them in a fixed order: review text, user row, restaurant row. Most public methods
 * forward click listeners and states to the child snippets. The options are not reapplied after
 * construction.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zomato.callback.ClickListener;
import com.zomato.callback.ImageClickListener;
import com.zomato.review.Review;
import com.application.zomatomerchant.R;

public class ReviewSnippet extends LinearLayout {

    private View separator;
    private UserSnippet userSnippet;
    private ReviewTextSnippet textSnippet;
    private RestaurantSnippet restaurantSnippet;
    private SocialActionSnippet socialSnippet;
    private Review review;

    /**
     * These flags come from XML only and are used once, during initView.
     */
    private boolean userSnippetVisible = true;
    private boolean restaurantSnippetVisible = true;
    private boolean reviewPhotosVisible = true;
    private boolean hideUserSocialActions = false;
    private boolean hideRestaurantSocialActions = false;
    private boolean hideReviewSocialActions = false;
    private boolean truncateReviewText = false;


    public ReviewSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }


    public ReviewSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    /**
     * Skips readAttributes, so every section stays visible and no social action is hidden.
     */
    public ReviewSnippet(Context context) {
        super(context);
        initView();
    }



    private void readAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ReviewSnippet);

        // The XML attributes say "invisible", so their values are negated; an unset attribute
        // means visible.
        restaurantSnippetVisible =  !styledAttributes.getBoolean(R.styleable.ReviewSnippet_setRestaurantSnippetInvisible, false);
        userSnippetVisible = !styledAttributes.getBoolean(R.styleable.ReviewSnippet_setUserSnippetInvisible, false);
        reviewPhotosVisible = !styledAttributes.getBoolean(R.styleable.ReviewSnippet_setReviewPhotosInvisible, false);

        hideRestaurantSocialActions = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideRestaurantSocialActions, false);
        hideReviewSocialActions = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideReviewSocialActions, false);
        hideUserSocialActions = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideUserSocialActions, false);
        truncateReviewText = styledAttributes.getBoolean(R.styleable.ReviewSnippet_truncateReviewText, false);

        // hideAllSocialActions forces all three hide flags on, overriding their individual values.
        if (styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideAllSocialActions, false)) {
            hideUserSocialActions = true;
            hideReviewSocialActions = true;
            hideRestaurantSocialActions = true;
        }

        styledAttributes.recycle();
    }

    private void initView()
    {
        final LayoutParams params = new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        this.setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.complete_snippet_review, this, true);

        separator = findViewById(R.id.user_restaurant_separator);
        userSnippet = (UserSnippet)findViewById(R.id.zreview_user);
        textSnippet = (ReviewTextSnippet)findViewById(R.id.review_text_snippet);
        restaurantSnippet = (RestaurantSnippet)findViewById(R.id.restaurant_container);
        socialSnippet = (SocialActionSnippet)findViewById(R.id.social_snippet);

        // Order matters because the user and restaurant rows share one separator and
        // updateRestaurantSnippet runs last, so its choice wins: user visible with restaurant
        // hidden leaves the separator GONE, user hidden with restaurant visible leaves it VISIBLE.
        updateReviewText();
        updateUserSnippet();
        updateRestaurantSnippet();
    }

    private void updateUserSnippet(){
        if (userSnippetVisible) {
            if (userSnippet.getVisibility() != VISIBLE) {
                userSnippet.setVisibility(VISIBLE);
            }

            if (separator.getVisibility() != VISIBLE) {
                separator.setVisibility(VISIBLE);
            }

            // Follow is only switched off here; with social actions shown, the user row keeps
            // whatever follow state UserSnippet starts with.
            if (hideUserSocialActions) {
                userSnippet.setFollowEnabled(false);
            }
        } else {
            if (userSnippet.getVisibility() != GONE) {
                userSnippet.setVisibility(GONE);
            }

            if (separator.getVisibility() != GONE) {
                separator.setVisibility(GONE);
            }
        }
    }

    private void updateRestaurantSnippet(){
        if (restaurantSnippetVisible) {
            if (restaurantSnippet.getVisibility() != VISIBLE) {
                restaurantSnippet.setVisibility(VISIBLE);
            }


            if (separator.getVisibility() != VISIBLE) {
                separator.setVisibility(VISIBLE);
            }

            // This also decides whether setOnRestaurantWishlistClickListener attaches anything
            // later, because RestaurantSnippet registers that handler only while wishlist is
            // enabled.
            if (hideRestaurantSocialActions) {
                restaurantSnippet.setWishlistEnabled(false);
            } else {
                restaurantSnippet.setWishlistEnabled(true);
            }

        } else {
            if (restaurantSnippet.getVisibility() != GONE) {
                restaurantSnippet.setVisibility(GONE);
            }

            if (separator.getVisibility() != GONE) {
                separator.setVisibility(GONE);
            }
        }
    }

    private void updateReviewText(){
        // Hiding review social actions hides the social action row and disables photos in the text
        // snippet.
        if (hideReviewSocialActions) {
            hideSocialSnippet();
            textSnippet.setPhotosEnabled(false);
        } else {
            textSnippet.setPhotosEnabled(true);
        }

        // Hiding review photos hides the social action row as well, while photos stay enabled in
        // the text snippet if social actions are shown.
        if (!reviewPhotosVisible) {
            hideSocialSnippet();
        }

        // Truncation can only be switched on here; false leaves the text snippet's own setting.
        if (truncateReviewText) {
            textSnippet.setTruncateText(true);
        }
    }

    /**
     * Forwards only when a review with at least one photo is present; otherwise the listener is
     * dropped.
     */
    public void setOnReviewImageClickListener(final ImageClickListener listener) {
        if (review != null && review != null && review.getPhotos() != null && review.getPhotos().size() > 0) {
            textSnippet.setOnReviewImageClickListeners(listener);
        }
    }

    /**
     * Forwards only when a review is present, unlike setOnFullPostClickListener, which always
     * forwards.
     */
    public void setOnFullPostClick(final ClickListener listener) {
        if (review != null) {
            textSnippet.setOnFullPostClick(listener);
        }
    }

    /**
     * Same effect as setLikeClickListener.
     */
    public void setReviewLikeClickListener(ClickListener listener) {
        setLikeClickListener(listener);
    }

    public void setOnFullPostClickListener(final ClickListener listener)
    {
        textSnippet.setOnFullPostClick(listener);
    }

    public void setOnUserSnippetClickListener(ClickListener listener)
    {
        userSnippet.setOnSnippetClickListener(listener);
    }

    public void setOnFollowButtonClickListener(ClickListener listener)
    {
        userSnippet.setOnFollowButtonClickListener(listener);
    }

    /**
     * Has no effect when restaurant social actions were hidden, because the restaurant row's
     * wishlist is then disabled.
     */
    public void setOnRestaurantWishlistClickListener(ClickListener listener)
    {
        restaurantSnippet.setOnClickListenerOnRightIcon(listener);
    }

    public void setOnRestaurantSnippetClickListener(ClickListener listener)
    {
        restaurantSnippet.setOnSnippetClickListener(listener);
    }

    public void setFollowUser(boolean isFollow)
    {
        userSnippet.setFollow(isFollow);
    }

    public void setWishlistRestaurant(boolean isWishlist)
    {
        restaurantSnippet.setWishList(isWishlist);
    }

    /**
     * Removes the whole social row from layout; nothing in this view shows it again.
     */
    public void hideSocialSnippet()
    {
        socialSnippet.setVisibility(GONE);
    }

    public void setLikeClickListener(final ClickListener clickListener)
    {
        socialSnippet.setOnLikeButtonClickListener(clickListener);
    }

    public void setOnReportClickListener(final ClickListener clickListener)
    {
        socialSnippet.setOnReportButtonClickListener(clickListener);
    }

    public void setOnCommentClickListener(final ClickListener clickListener)
    {
        socialSnippet.setOnCommentButtonClickListener(clickListener);
    }

    public void setLikeCommentViewClickListener(final ClickListener clickListener) {
        socialSnippet.setOnLikeAndCommentViewClickListener(clickListener);
    }

    public void setLiked(boolean isLiked) {
        socialSnippet.setLiked(isLiked);
    }

}
