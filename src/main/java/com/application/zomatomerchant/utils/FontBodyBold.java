/*
 * Applies the default bold typeface and the size13 dimension in each of the three constructors,
 * covering views created in code and views inflated from XML.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.application.zomatomerchant.R;

public class FontBodyBold extends TextView {
    public FontBodyBold(Context context) {
        super(context);
        // Set after super so it takes precedence over any typeface or text style given in the XML
        // attributes.
        setTypeface(Typeface.DEFAULT_BOLD);
        // Pixel unit because getDimension returns an already scaled pixel value.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size13));
    }

    public FontBodyBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size13));
    }

    public FontBodyBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size13));
    }
}
