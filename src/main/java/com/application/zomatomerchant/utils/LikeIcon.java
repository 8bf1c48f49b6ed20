/*
 * Shows a like icon for a photo, review or check-in, and records a like through the injected
 * MerchantRepository when tapped. Construction injects the repository and installs a click
 * listener; callers then choose the target with setType and supply the matching item through
 * setPhoto, setReview or setCheckIn, which also set the initial glyph. A click forwards the item
 * to the repository, redraws glyph and color from the item's like flag, and plays a short spring
 * scale animation.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.CheckIn;
import com.application.zomatomerchant.data.ReviewDetails;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import javax.inject.Inject;

public class LikeIcon extends TextView {

    /**
     * Only the item matching type is used on click; the other two fields are ignored.
     */
    private ZPhotoDetails photo;
    private ReviewDetails review;
    private CheckIn checkIn;
    private int type;
    private boolean leftPivot = false;
    /**
     * Color resource ids rather than color values; they are resolved with getResources().getColor
     * only when a click redraws the icon.
     */
    private int heartColor = R.color.zomato_red;
    private int labelColor = R.color.zhl_darkest;
    /**
     * Filled by component.injectLikeIcon during initialize; it stays null in edit mode.
     */
    @Inject
    MerchantRepository likeHandler;

    public LikeIcon(Context context) {
        super(context);
        initialize(context);
    }

    public LikeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LikeIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        // In the layout editor preview the view is shown without injection, custom font or click
        // handling.
        if (isInEditMode()) {
            return;
        }

        ActivityComponent component = ServiceLocator.getSystemService(context, ActivityComponent.class);
        // Must complete before any click, since onIconClicked calls likeHandler.
        component.injectLikeIcon(this);
        setTypeface(AppUtils.loadTypeface(context, "fonts/zmerchant.ttf"));
        setText("L");

        setOnClickListener((view) -> onIconClicked(context, view));
    }

    // type: 848 = photo, 849 = review, 850 = check-in
    private void onIconClicked(Context context, View v) {
        // Each branch reads the like flag after the repository call, so the redraw reflects
        // whatever state the item holds once that call returns. A missing item for the chosen type
        // does nothing; an unknown type, including the default 0, just redraws as not liked.
        if (type == 848) {
            if (photo != null) {
                likeHandler.likePhoto(photo);
                updateLikeState(context, ((TextView) v), photo.isLikedByUser(), heartColor, labelColor);
            }
        } else if (type == 849) {
            if (review != null) {
                likeHandler.likeReview(review);
                updateLikeState(context, ((TextView) v), review.isLikedByBrowser(), heartColor, labelColor);
            }
        } else if (type == 850) {
            if (checkIn != null) {
                likeHandler.likeCheckIn(checkIn);
                updateLikeState(context, ((TextView) v), checkIn.isLikedByUser(), heartColor, labelColor);
            }
        } else {
            updateLikeState(context, ((TextView) v), false, heartColor, labelColor);
        }
    }

    /**
     * color1 is applied when isLiked is false and color2 when it is true.
     */
    public void updateLikeState(Context context, TextView v, boolean isLiked, int color1, int color2) {
        if (!isLiked) {
            v.setTextColor(context.getResources().getColor(color1));
            v.setText(getContext().getString(R.string.heart_icon));
        } else {
            v.setText("L");
            v.setTextColor(context.getResources().getColor(color2));
        }

        // A new SpringSystem and spring are created on each call; the spring is driven toward 1,
        // and every update copies its current value to both scale axes, so the view pulses back to
        // full size.
        final SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setVelocity(1.0d);
        // Low friction relative to tension lets the scale overshoot 1 and bounce before settling.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(8, 2));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                isLeftPivot();
                float mScale = (float) spring.getCurrentValue();
                v.setScaleX(mScale);
                v.setScaleY(mScale);
            }
        });
        spring.setEndValue(1f);
    }

    public ZPhotoDetails getPhoto() {
        return photo;
    }

    /**
     * Sets the glyph at once from the item's liked flag, without animation; a null item shows the
     * "L" glyph.
     */
    public void setPhoto(ZPhotoDetails photo) {
        this.photo = photo;
        if (photo != null && photo.isLikedByUser()) {
            setText(getContext().getString(R.string.heart_icon));
        } else {
            setText("L");
        }
    }

    public ReviewDetails getReview() {
        return review;
    }

    public void setReview(ReviewDetails review) {
        this.review = review;

        if (review != null && review.isLikedByBrowser()) {
            setText(getContext().getString(R.string.heart_icon));
        } else {
            setText("L");
        }
    }

    public CheckIn getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(CheckIn checkIn) {
        this.checkIn = checkIn;

        if (checkIn != null && checkIn.isLikedByUser()) {
            setText(getContext().getString(R.string.heart_icon));
        } else {
            setText("L");
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColor1(int color) {
        heartColor = color;
    }

    public void setColor2(int color) {
        labelColor = color;
    }

    public boolean isLeftPivot() {
        return leftPivot;
    }

    public void setLeftPivotType(boolean leftPivot) {
        this.leftPivot = leftPivot;
    }
}
