package com.zomato.ui.android.ImageViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The kit's image view for restaurant thumbnails and empty-state art; images are set on it by the
 * snippets and by ImageLoadHelper.
 */
public class ZImageView extends ImageView {

    /**
     * Adds nothing to ImageView; the constructors cover creation in code and inflation from XML.
     */
    public ZImageView(Context context) {
        super(context);
    }

    public ZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
