/*
 * Callback that receives a loaded Bitmap, the target ImageView held only weakly, and an untyped
 * extra value.
 */
package com.application.zomatomerchant.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public interface ImageLoadCallback {
    void onImageLoaded(WeakReference<ImageView> imageView, Bitmap bitmap, Object extra);
}
