package com.zomato.callback;

import android.view.View;

/**
 * Callbacks from a row or grid of photos: a tap or long press on a photo, and a tap on its heart.
 * The position is the photo's index in the list the view was given; the view is the tapped image
 * (for shared-element transitions) or the heart.
 */
public interface ImageClickListener {

    void onImageClicked(int position, View sharedElement);

    void onImageLongClicked(int position, View sharedElement);

    /**
     * Here the view is the heart, not the photo, so it is not a shared element.
     */
    void onLikeClick(int position, View likeView);
}
