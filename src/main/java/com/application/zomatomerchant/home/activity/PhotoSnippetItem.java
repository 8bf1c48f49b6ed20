/*
 * Builds one list row for a photo: the constructor has HomeComponent fill the injected fields,
 * then works out screen-based sizes and colours once per item. bindView sizes the photo from its
 * aspect ratio, fills in user, restaurant and time, sets the like state and wires taps to the
 * tracker and the short-link opener. The photo's likeRunning flag is shared state: a tap on the
 * like button or a double tap on the photo sets it before calling likePhoto, a bind while it is
 * set plays the flying-heart animation, and the animation's end clears it. PhotoViewHolder scales
 * fixed widths, margins and text sizes to the screen width once for each view it wraps.
 */
package com.application.zomatomerchant.home.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.User;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.utils.ImageLoader;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

public class PhotoSnippetItem extends AbstractItem<PhotoSnippetItem, PhotoSnippetItem.PhotoViewHolder> {

    /**
     * Plain colour values, used when the matching colour state lists could not be loaded and for
     * the flying heart.
     */
    private final int redColor;
    private final int whiteColor;
    private final int screenWidth;
    /**
     * Computed once in the constructor; on short screens it can come out zero or negative, in
     * which case bindView caps at five quarters of the screen width instead.
     */
    private final int           maxPhotoHeight;
    private       Context       context;
    private       ZPhotoDetails photoDetails;
    private final Restaurant    restaurant;
    /**
     * Stays null if getColorStateList threw; bindView checks for null before using either list.
     */
    private ColorStateList redColorStates;
    private ColorStateList whiteColorStates;
    /**
     * Package-visible so PhotoSnippetItemInjector can set them during the constructor's inject
     * call.
     */
    SharedPreferences prefs;
    ShortLinkOpener    deepLinkHandler;
    MerchantRepository     tracker;

    public PhotoSnippetItem(ZPhotoDetails photoDetails, Context context, Restaurant restaurant) {
        this.photoDetails = photoDetails;
        this.restaurant = restaurant;
        this.context = context;
        // The height cap below reads prefs, so injection has to happen before it.
        ServiceLocator.getSystemService(context, HomeComponent.class).inject(this);
        Point screenSize = AppUtils.getScreenSize(this.context);
        int screenHeight = screenSize.y;
        screenWidth = screenSize.x;
        redColor = this.context.getResources().getColor(R.color.z_red_feedback);
        whiteColor = this.context.getResources().getColor(R.color.z_white_no_trans_font_color);
        // A failure here is recorded and leaves both state lists null rather than aborting
        // construction.
        try {
            redColorStates = this.context.getResources().getColorStateList(R.color.z_red_feedback);
            whiteColorStates = this.context.getResources().getColorStateList(R.color.z_white_no_trans_font_color);
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
        // Screen height left after two bars, the status bar, the split action bar and a small margin
        maxPhotoHeight = (int) (screenHeight -
                (2 *
                        this.context.getResources().getDimension(R.dimen.height48)) -
                prefs.getInt("statusBarHeight", 0) -
                prefs.getInt("split_action_bar_height", 0) - (screenWidth / 20));
    }

    /**
     * One shared factory that wraps each inflated row in a PhotoViewHolder; getFactory hands it to
     * the adapter.
     */
    public static final ViewHolderFactory<PhotoViewHolder> VIEW_HOLDER_FACTORY = PhotoViewHolder::new;

    @Override
    public ViewHolderFactory<? extends PhotoSnippetItem.PhotoViewHolder> getFactory() {
        return VIEW_HOLDER_FACTORY;
    }

    @Override
    public void bindView(PhotoViewHolder vh) {
        super.bindView(vh);
        View convertView = vh.itemView;
        // A missing or zero width is treated as 1 so the aspect-ratio division below cannot divide
        // by zero.
        int photoWidth = photoDetails.getPhotoWidth() > 0 ? photoDetails.getPhotoWidth() : 1;
        // Height follows the photo's aspect ratio but never drops below five eighths of the width:
        // on a 1080 px screen an 800x600 photo gives 1080*600/800 = 810, while a 1000x200 strip
        // gives 216 and is raised to 675.
        int height = Math.max((screenWidth * 5) / 8, (screenWidth * photoDetails.getPhotoHeight()) / photoWidth);
        // The cap is maxPhotoHeight, or 1350 on a 1080 px screen when that is not positive; a
        // 2000x3000 portrait gives 1620 and is cut to the cap.
        int photoHeight = Math.min(height, maxPhotoHeight > 0 ? maxPhotoHeight : (screenWidth * 5) / 4);
        ImageView photoView = (ImageView) ButterKnife.findById(convertView, R.id.photo_view);
        photoView.getLayoutParams().height = photoHeight;
        // The gradient overlay gets the same height so it covers the whole photo.
        ButterKnife.findById(convertView, R.id.gradient_view).getLayoutParams().height = photoHeight;
        photoView.setTag(photoDetails.getUrl());
        ImageLoader.loadUrlDefault(photoDetails.getUrl(), photoView);
        // Photos with isZomatoPhoto set show a fixed name and the bundled logo and hide the stats
        // line; the image tag is cleared since no user thumbnail is loaded.
        if (photoDetails.isZomatoPhoto()) {
            ((TextView) ButterKnife.findById(convertView, R.id.user_name)).setText("zomato");
            ButterKnife.findById(convertView, R.id.user_stats).setVisibility(View.GONE);
            ImageView userImage = (ImageView) ButterKnife.findById(convertView, R.id.user_image);
            userImage.setTag("");
            userImage.setImageDrawable(context.getResources().getDrawable(R.drawable.zomato_logo));
        } else {
            // Expects a user on every photo that is not flagged isZomatoPhoto.
            User user = photoDetails.getUser();
            ((TextView) ButterKnife.findById(convertView, R.id.user_name)).setText(user.get_name());
            // Reads as review count, label, comma, follower count, label.
            String userStats = user.getReviews_count() + " " + context.getResources().getString(R.string.Reviews) + ", "
                    + user.getFollowers_count() + " "
                    + context.getResources().getString(R.string.Followers);
            ((TextView) ButterKnife.findById(convertView, R.id.user_stats)).setText(userStats);
            ButterKnife.findById(convertView, R.id.user_stats).setVisibility(View.VISIBLE);
            ImageView userImage = (ImageView) ButterKnife.findById(convertView, R.id.user_image);
            userImage.setTag(user.get_thumb_image());
            ImageLoader.loadUrlTransformed(user.get_thumb_image(), userImage);
        }
        // The restaurant name appears only when the item was built without a restaurant and the
        // photo carries one; otherwise the text is cleared so a recycled row keeps no earlier
        // name.
        if (restaurant == null && photoDetails.getRestaurant() != null) {
            ((TextView) ButterKnife.findById(convertView, R.id.rest_name_text))
                    .setText(photoDetails.getRestaurant().getNameWithAddress());
        } else {
            ((TextView) ButterKnife.findById(convertView, R.id.rest_name_text)).setText("");
        }
        ((TextView) ButterKnife.findById(convertView, R.id.timestamp))
                .setText(AppUtils.getRelativeTime(photoDetails.getTimestamp(), context));
        // Rows are recycled, so every bind first resets the like views: icon shown, progress and
        // the animated copy hidden.
        View likeButton = ButterKnife.findById(convertView, R.id.like_button);
        likeButton.findViewById(R.id.like_icon).setVisibility(View.VISIBLE);
        likeButton.findViewById(R.id.like_progress).setVisibility(View.GONE);
        ButterKnife.findById(convertView, R.id.animate_like_button).setVisibility(View.GONE);
        if (photoDetails.isLikeRunning()) {
            // Fly the heart from the photo's centre into the like button
            final View animateLikeButton = ButterKnife.findById(convertView, R.id.animate_like_button);

            // The flying heart takes the opposite colour to the resting icon below: white when
            // liked, red when not.
            if (photoDetails.isLikedByUser()) {
                ((TextView) animateLikeButton.findViewById(R.id.animate_like_icon)).setTextColor(whiteColor);
            } else {
                ((TextView) animateLikeButton.findViewById(R.id.animate_like_icon)).setTextColor(redColor);
            }

            // On a 1080 px screen the copy starts 540 px left of its place at 2.5 times size and
            // moves to x = 540 - 27 - 54 = 459; with an 810 px photo it rises to y = -405 + 27 +
            // 54 = -324 while shrinking back to full size.
            animateLikeButton.setTranslationX(-(screenWidth / 2));
            animateLikeButton.setTranslationY(0);
            animateLikeButton.setScaleX(2.5f);
            animateLikeButton.setScaleY(2.5f);
            animateLikeButton.animate().translationX(screenWidth / 2 - screenWidth / 40 - screenWidth / 20)
                    .setDuration(700).setInterpolator(new DecelerateInterpolator()).start();
            animateLikeButton.animate().translationY(-photoHeight / 2 + screenWidth / 40 + screenWidth / 20)
                    .setDuration(700).setInterpolator(new AccelerateInterpolator()).start();
            // The copy becomes visible only once the animation starts, and the end callback clears
            // likeRunning so taps are accepted again.
            animateLikeButton.animate().scaleX(1).scaleY(1).setDuration(700).setInterpolator(new BounceInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {
                            animateLikeButton.setVisibility(View.VISIBLE);
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            photoDetails.setLikeRunning(false);
                        }

                        @Override public void onAnimationCancel(Animator animation) {
                        }

                        @Override public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
        } else {
            // Resting state: red when liked, white otherwise, preferring the state lists and
            // falling back to the plain colours when they are null.
            if (photoDetails.isLikedByUser()) {
                if (redColorStates != null) {
                    ((TextView) likeButton.findViewById(R.id.like_icon)).setTextColor(redColorStates);
                } else {
                    ((TextView) likeButton.findViewById(R.id.like_icon)).setTextColor(redColor);
                }
            } else {
                if (whiteColorStates != null) {
                    ((TextView) likeButton.findViewById(R.id.like_icon)).setTextColor(whiteColorStates);
                } else {
                    ((TextView) likeButton.findViewById(R.id.like_icon)).setTextColor(whiteColor);
                }
            }
        }

        likeButton.setOnClickListener(this::onLikeClick);

        ButterKnife.findById(convertView, R.id.photo_view).setOnTouchListener(new View.OnTouchListener() {
            // onDown returns true so the touch listener consumes the down event and keeps
            // receiving the gesture; without it the second tap of a double tap would never reach
            // the detector.
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    // Shares the like button's guard: while a like is running a double tap is
                    // ignored, so one gesture leads to at most one likePhoto call.
                    if (!photoDetails.isLikeRunning()) {
                        photoDetails.setLikeRunning(true);
                        tracker.likePhoto(photoDetails);
                    }
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        ButterKnife.findById(convertView, R.id.user_info_container_photo).setOnClickListener(this::onUserInfoClick);
        ButterKnife.findById(convertView, R.id.rest_name_text).setOnClickListener(this::onRestaurantClick);
    }

    /**
     * Marks the like as running before calling the tracker, so repeated taps before the next bind
     * do not call likePhoto again.
     */
    private void onLikeClick(View view) {
        if (!photoDetails.isLikeRunning()) {
            photoDetails.setLikeRunning(true);
            tracker.likePhoto(photoDetails);
        }
    }

    /**
     * The user area opens the user's profile for ordinary photos; for photos flagged isZomatoPhoto
     * it opens the restaurant when there is one and does nothing otherwise.
     */
    private void onUserInfoClick(View view) {
        if (!photoDetails.isZomatoPhoto()) {
            deepLinkHandler.openUser(photoDetails.getUser().getId());
        } else if (photoDetails.getRestaurant() != null) {
            deepLinkHandler.openRestaurant(photoDetails.getRestaurant().getResId());
        }
    }

    private void onRestaurantClick(View view) {
        if (photoDetails.getRestaurant() != null) {
            deepLinkHandler.openRestaurant(photoDetails.getRestaurant().getResId());
        }
    }

    /**
     * The layout id doubles as this row's view type, which must differ from the other item types
     * the adapter holds.
     */
    @Override public int getType() {
        return R.id.photo_view;
    }

    @Override public int getLayoutRes() {
        return R.layout.photo_snippet;
    }

    /**
     * Sizes are set once per created view from the screen width; on a 1080 px screen the like
     * button and user image are 108 px square, both heart icons get 67 px text (1080*5/80 = 67.5,
     * truncated) and paddings come out as 27 or 54 px.
     */
    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public PhotoViewHolder(View convertView) {
            super(convertView);
            this.itemView = convertView;
            int screenWidth = AppUtils.getScreenWidth(convertView.getContext());
            ((ImageView) ButterKnife.findById(convertView, R.id.photo_view)).getLayoutParams().width = screenWidth;
            ButterKnife.findById(convertView, R.id.timestamp).setPadding(screenWidth / 40, 0, screenWidth / 20, screenWidth/ 40);
            ButterKnife.findById(convertView, R.id.rest_name_text).setPadding(screenWidth/20, 0, screenWidth/20, screenWidth/80);
            ButterKnife.findById(convertView, R.id.user_info_container_photo).setPadding(screenWidth / 20, 0, 0, screenWidth / 40);
            ((LinearLayout.LayoutParams) ButterKnife.findById(convertView, R.id.user_image_container).getLayoutParams()).setMargins(0,0,screenWidth / 40, 0);
            ((RelativeLayout.LayoutParams) ButterKnife.findById(convertView, R.id.like_button).getLayoutParams()).setMargins(0,screenWidth /40,screenWidth /40,0);
            ButterKnife.findById(convertView, R.id.like_button).getLayoutParams().height = screenWidth / 10;
            ButterKnife.findById(convertView, R.id.like_button).getLayoutParams().width = screenWidth / 10;
            ((TextView) ButterKnife.findById(convertView, R.id.like_icon)).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
            ButterKnife.findById(convertView, R.id.user_image).getLayoutParams().height = screenWidth / 10;
            ButterKnife.findById(convertView, R.id.user_image).getLayoutParams().width = screenWidth / 10;
            ButterKnife.findById(convertView, R.id.animate_like_button).getLayoutParams().height = screenWidth / 10;
            ButterKnife.findById(convertView, R.id.animate_like_button).getLayoutParams().width = screenWidth / 10;
            ((TextView) ButterKnife.findById(convertView, R.id.animate_like_icon)).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 5 / 80);
        }
    }
}
