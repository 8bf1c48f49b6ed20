/*
 * Renders its text in the zmerchant.ttf font from assets, loaded through AppUtils.loadTypeface in
 * each constructor, so the characters set as text display as that font's glyphs whether the view
 * is created in code or from XML.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;

public class IconView extends TextView {

    public IconView(Context context) {
        super(context);
        setTypeface(AppUtils.loadTypeface(context, "fonts/zmerchant.ttf"));
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppUtils.loadTypeface(context, "fonts/zmerchant.ttf"));
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(AppUtils.loadTypeface(context, "fonts/zmerchant.ttf"));
    }
}
