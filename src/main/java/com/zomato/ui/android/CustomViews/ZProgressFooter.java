/*
 * Footer view that inflates the progress_footer layout into itself from every constructor. It has
 * no state or attributes of its own.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.application.zomatomerchant.R;

public class ZProgressFooter extends FrameLayout {
    public ZProgressFooter(Context context) {
        super(context);

        inflateFooter();
    }

    public ZProgressFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateFooter();
    }

    public ZProgressFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateFooter();
    }

    private void inflateFooter() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true adds the layout's views as children of this FrameLayout.
        inflater.inflate(R.layout.progress_footer, this, true);
    }
}
