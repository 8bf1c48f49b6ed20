/*
 * Builds a review card for lists, with separate separators for the user and restaurant rows,
 * inflated from complete_snippet_review_for_list. Construction reads XML flags and applies them
 * once. bindReview then fills the card for one review: it binds the restaurant and user rows only
 * when they are enabled, then the review text, then like, comment and impression counts. Because
 * the same view can be bound to several reviews in turn, bindRestaurant, bindUser and bindSocial
 * set visibility, follow and liked state in both directions on every bind. The other public
 * methods forward listeners and states to the child snippets.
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
import com.zomato.callback.ValueCallback;
import com.zomato.review.Restaurant2;
import com.zomato.review.Review;
import com.zomato.app.entities.User2;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.animation.BounceListener;

public class ReviewSnippetForList extends LinearLayout {

    private View userSeparator;
    private View restaurantSeparator;
    private UserSnippet userSnippet;
    private ReviewTextSnippetForList textSnippet;
    private RestaurantSnippet restaurantSnippet;
    private SocialActionSnippet socialSnippet;

    private Review review;

    private boolean userSnippetVisible = true;
    private boolean restaurantSnippetVisible = true;
    private boolean reviewPhotosVisible = true;
    private boolean hideUserSocialActions = false;
    private boolean hideRestaurantSocialActions = false;
    private boolean hideReviewSocialActions = false;
    private boolean truncateReviewText = false;
    /**
     * When true, every bind gives the social row medium top padding.
     */
    private boolean socialSnippetPadding = false;
    /**
     * This flag and hideUserSeparator alone decide separator visibility, because updateSeparators
     * runs last in initView.
     */
    private boolean hideRestaurantSeparator = false;
    private boolean hideUserSeparator = false;

    public ReviewSnippetForList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }


    public ReviewSnippetForList(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    /**
     * Skips readAttributes: every section and separator stays visible and nothing is hidden.
     */
    public ReviewSnippetForList(Context context) {
        super(context);
        initView();
    }



    private void readAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ReviewSnippet);

        restaurantSnippetVisible =  !styledAttributes.getBoolean(R.styleable.ReviewSnippet_setRestaurantSnippetInvisible, false);
        userSnippetVisible = !styledAttributes.getBoolean(R.styleable.ReviewSnippet_setUserSnippetInvisible, false);
        reviewPhotosVisible = !styledAttributes.getBoolean(R.styleable.ReviewSnippet_setReviewPhotosInvisible, false);

        hideRestaurantSocialActions = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideRestaurantSocialActions, false);
        hideReviewSocialActions = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideReviewSocialActions, false);
        hideUserSocialActions = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideUserSocialActions, false);
        truncateReviewText = styledAttributes.getBoolean(R.styleable.ReviewSnippet_truncateReviewText, false);

        socialSnippetPadding = styledAttributes.getBoolean(R.styleable.ReviewSnippet_socialSnippetPadding, false);
        hideRestaurantSeparator = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideRestaurantSeparator, false);
        hideUserSeparator = styledAttributes.getBoolean(R.styleable.ReviewSnippet_hideUserSeparator, false);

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
        inflater.inflate(R.layout.complete_snippet_review_for_list, this, true);

        userSeparator = findViewById(R.id.user_restaurant_separator);
        restaurantSeparator = findViewById(R.id.restaurant_snippet_separator);
        userSnippet = (UserSnippet)findViewById(R.id.zreview_user);
        textSnippet = (ReviewTextSnippetForList)findViewById(R.id.review_text_snippet);
        restaurantSnippet = (RestaurantSnippet)findViewById(R.id.restaurant_container);
        socialSnippet = (SocialActionSnippet)findViewById(R.id.social_snippet);

        // updateSeparators runs last and sets both separators from the hide flags alone,
        // overriding any GONE set by the user and restaurant updates; a hidden user row with
        // hideUserSeparator false ends with the user separator VISIBLE.
        updateReviewText();
        updateUserSnippet();
        updateRestaurantSnippet();
        updateSeparators();
    }

    private void updateSeparators() {
        if (hideRestaurantSeparator) {
            restaurantSeparator.setVisibility(GONE);
        } else {
            restaurantSeparator.setVisibility(VISIBLE);
        }

        if (hideUserSeparator) {
            userSeparator.setVisibility(GONE);
        } else {
            userSeparator.setVisibility(VISIBLE);
        }
    }

    private void updateUserSnippet() {
        if (userSnippetVisible) {
            if (userSnippet.getVisibility() != VISIBLE) {
                userSnippet.setVisibility(VISIBLE);
            }
        } else {
            if (userSnippet.getVisibility() != GONE) {
                userSnippet.setVisibility(GONE);
            }

            if (userSeparator.getVisibility() != GONE) {
                userSeparator.setVisibility(GONE);
            }
        }
    }

    private void updateRestaurantSnippet(){
        if (restaurantSnippetVisible) {
            if (restaurantSnippet.getVisibility() != VISIBLE) {
                restaurantSnippet.setVisibility(VISIBLE);
            }

            // This also decides whether setOnRestaurantWishlistClickListener attaches anything,
            // since RestaurantSnippet registers that handler only while wishlist is enabled.
            if (hideRestaurantSocialActions) {
                restaurantSnippet.setWishlistEnabled(false);
            } else {
                restaurantSnippet.setWishlistEnabled(true);
            }

        } else {
            if (restaurantSnippet.getVisibility() != GONE) {
                restaurantSnippet.setVisibility(GONE);
            }

            if (userSeparator.getVisibility() != GONE) {
                userSeparator.setVisibility(GONE);
            }
        }
    }

    private void updateReviewText(){
        if (hideReviewSocialActions) {
            hideSocialSnippet();
            textSnippet.setPhotosEnabled(false);
        } else {
            textSnippet.setPhotosEnabled(true);
        }

        // Unlike ReviewSnippet, hiding photos here hides them inside the text snippet instead of
        // hiding the social row, and the flag is applied in both directions.
        if (!reviewPhotosVisible) {
            textSnippet.setPhotosHidden(true);
        } else {
            textSnippet.setPhotosHidden(false);
        }

        // Truncation can only be switched on; false leaves the text snippet's own setting.
        if (truncateReviewText) {
            textSnippet.setTruncateText(true);
        }
    }

    /**
     * The value must be non-null when the restaurant or user row is enabled, because
     * bindRestaurant and bindUser read from it directly; refresh and bindSocial skip a null
     * review. Rows disabled in XML are never bound and stay hidden.
     */
    public void bindReview(Review value, ValueCallback listener) {
        this.review = value;

        if (restaurantSnippetVisible) {
            bindRestaurant();
        }

        if (userSnippetVisible) {
            bindUser();
        }

        // The callback goes to the text snippet's bindReview.
        refresh(listener);

        bindSocial();
    }

    /**
     * A review without a restaurant hides the section. Visibility is restored when a later
     * review has a restaurant.
     */
    private void bindRestaurant() {
        Restaurant2 restaurant = review.getRestaurant();
        if(restaurant == null) {
            restaurantSnippet.setVisibility(GONE);
            return;
        }

        restaurantSnippet.setVisibility(VISIBLE);
        restaurantSnippet.setRestaurant(restaurant);
    }

    public RestaurantSnippet getRestaurantSnippet() {
        return restaurantSnippet;
    }

    private void bindUser() {
        User2 u = review.getUser();

        // The stored id defaults to 0 when none is saved, and it is compared with the review
        // author's id.
        int uid = getContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE).getInt("uid", 0);

        // No follow action on the signed-in user's own reviews
        if (hideUserSocialActions || u == null || u.getUserId() == uid) {
            userSnippet.setFollowEnabled(false);
        } else {
            userSnippet.setFollowEnabled(true);
        }

        // A null user hides the section. Visibility is restored on later binds with a user.
        if(u == null) {
            userSnippet.setVisibility(GONE);
            return;
        }
        userSnippet.setVisibility(VISIBLE);

        int blogPostCount = 0;
        int reviewCount = 0;
        if(u != null){
            blogPostCount = u.getBlogPostCount();
            reviewCount = u.getReviewCount();
        }

        // && binds tighter than ||, so setUser gets true when the review type is BLOG_POST in any
        // letter case or when the user has more blog posts than reviews: 5 blog posts and 3
        // reviews give true even for an ordinary review, while 2 and 3 give false.
        if((review != null && review.getReviewType() != null && review.getReviewType().equalsIgnoreCase("BLOG_POST") || blogPostCount > reviewCount)){
            userSnippet.setUser(u, true);
        } else {
            userSnippet.setUser(u, false);
        }
    }

    /**
     * Public so the text can be rebound with a new callback without rebinding the other rows; does
     * nothing before a review is bound.
     */
    public void refresh(ValueCallback listener) {
        if (review != null) {
            textSnippet.bindReview(review, listener);
        }
    }

    /**
     * Forwards only when the current review has at least one photo, so it must be called after
     * bindReview.
     */
    public void setOnReviewImageClickListener(final ImageClickListener listener) {
        if (review != null && review != null && review.getPhotos() != null && review.getPhotos().size() > 0) {
            textSnippet.setOnReviewImageClickListeners(listener);
        }
    }

    /**
     * Forwards with no check on the current review.
     */
    public void setOnReviewTextClickListener(final ClickListener listener) {
        textSnippet.setReviewTextClickListener(listener);
    }

    public void setReviewLikeClickListener(ClickListener listener) {
        setLikeClickListener(listener);
    }

    /**
     * Same effect as setLikeTrackedClickListener.
     */
    public void setOnLikeTrackedClickListener(final ClickListener listener, final BounceListener bounceListener) {
        setLikeTrackedClickListener(listener, bounceListener);
    }

    public void setOnBlogPostClickListener(final ClickListener listener)
    {
        textSnippet.setOnFullPostClick(listener);
    }

    public void setOnUserSnippetClickListener(ClickListener listener)
    {
        userSnippet.setOnSnippetClickListener(listener);
    }

    /**
     * Calls the same UserSnippet method as setOnUserSnippetClickListener.
     */
    public void setOnUserSnippetReadMoreClickListener(ClickListener listener) {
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
     * Also called by updateReviewText; nothing here shows the row again, so later binds do not
     * restore it.
     */
    public void hideSocialSnippet()
    {
        socialSnippet.setVisibility(GONE);
    }

    public void setLikeClickListener(final ClickListener clickListener)
    {
        socialSnippet.setOnLikeButtonClickListener(clickListener);
    }

    public void setLikeTrackedClickListener(final ClickListener clickListener, final BounceListener bounceListener) {
        socialSnippet.setOnLikeTrackedClickListener(clickListener, bounceListener);
    }

    public void setReportClickListener(final ClickListener clickListener) {
        socialSnippet.setOnReportButtonClickListener(clickListener);
    }

    public void setCommentClickListener(final ClickListener clickListener) {
        socialSnippet.setOnCommentButtonClickListener(clickListener);
    }

    public void setLikeCommentViewClickListener(final ClickListener clickListener) {
        socialSnippet.setOnLikeAndCommentViewClickListener(clickListener);
    }

    public void setLiked(boolean isLiked) {
        socialSnippet.setLiked(isLiked);
    }

    /**
     * Runs last in bindReview, after the text is bound.
     */
    private void bindSocial() {
        if (review == null) {
            return;
        }

        // Padding is only ever added, never reset; since the flag is fixed after construction,
        // every bind sets the same value.
        if (socialSnippetPadding) {
            int mediumPadding = getResources().getDimensionPixelOffset(R.dimen.padding_medium);
            socialSnippet.setPadding(0, mediumPadding, 0,  0);
        }

        // Likes, total comment count and impressions are taken straight from the review.
        socialSnippet.setCounts(review.getLikes(), review.getAllCommentsCount(), review.getImpressions());

        // The liked state is set both ways on every bind, so a view reused for another review
        // never keeps the earlier liked state.
        if (review.isLikedByUser()) {
            socialSnippet.setLiked(true);
        } else {
            socialSnippet.setLiked(false);
        }
    }
}
