/*
 * Shows one chosen image as a rounded preview with a close button. The image's URL is stored as
 * the image view's tag when it is loaded and read back on close, so the close listener learns
 * which image was removed.
 */
package com.application.zomatomerchant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

public class ImageToUploadView extends FrameLayout {

    private RoundedImageView imageView;

    private OnCloseListener closeListener;

    public interface OnCloseListener {
        void onCloseImage(String imageUri);
    }

    public ImageToUploadView(Context context) {
        super(context);
        init(context);
    }

    public ImageToUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageToUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_image_to_upload, this);

        ImageView closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener((item) -> onCloseClicked(item));

        imageView = view.findViewById(R.id.iv_upload);
    }

    private void onCloseClicked(View item) {
        // The view hides itself but stays attached to its parent.
        setVisibility(GONE);
        // The tag is a String only after setImageBitmap, so closing before an image is set hides
        // the view without notifying anyone.
        if (closeListener != null && imageView.getTag() instanceof String) {
            closeListener.onCloseImage((String) imageView.getTag());
        }
    }

    public void setCloseListener(OnCloseListener onCloseListener) {
        closeListener = onCloseListener;
    }

    /**
     * Takes a URL or path string, not a bitmap, and loads it through ImageLoader. The string is
     * tagged first so the close handler can report it.
     */
    public void setImageBitmap(String url) {
        imageView.setTag(url);
        ImageLoader.loadUrl(url, imageView);
    }
}
