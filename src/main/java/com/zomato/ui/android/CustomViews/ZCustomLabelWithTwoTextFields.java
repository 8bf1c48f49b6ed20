/*
 * Inflates a fixed two-text-field label layout into this RelativeLayout, applies the light label
 * background and makes the row clickable. Every constructor runs the same setup, and attributes
 * are not read.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.utils.ViewUtils;

public class ZCustomLabelWithTwoTextFields extends RelativeLayout {
    private int backgroundRes = R.drawable.customlabel_zcustomlabel_background_light;

    public ZCustomLabelWithTwoTextFields(Context context) {
        super(context);
        initView(context);
    }

    public ZCustomLabelWithTwoTextFields(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ZCustomLabelWithTwoTextFields(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Each call inflates the layout again and adds another copy of its views.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.customview_customlabel_with_two_text_fields, this, true);

        applyBackground();
        setClickable(true);
    }

    // Applies the default background drawable
    private void applyBackground() {
        Drawable drawable = getResources().getDrawable(backgroundRes);

        // setBackground exists only from Jelly Bean on, so lower levels use the deprecated
        // setBackgroundDrawable.
        if (ViewUtils.sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }
}
