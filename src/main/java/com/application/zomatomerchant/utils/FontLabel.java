/*
 * Styles a TextView as a label: bold default typeface, size15 text, the font_color resource and
 * all-caps display, applied identically in each of the three constructors. Because these calls run
 * after the superclass has read the XML attributes, they override any textSize, textColor,
 * textAllCaps or typeface set in a layout.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.application.zomatomerchant.R;

public class FontLabel extends TextView {

    public FontLabel(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size15));
        setTextColor(context.getResources().getColor(R.color.font_color));
        // All-caps changes only how the text is shown; getText still returns the original case.
        setAllCaps(true);
    }

    public FontLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size15));
        setTextColor(context.getResources().getColor(R.color.font_color));
        setAllCaps(true);
    }

    public FontLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size15));
        setTextColor(context.getResources().getColor(R.color.font_color));
        setAllCaps(true);
    }
}
