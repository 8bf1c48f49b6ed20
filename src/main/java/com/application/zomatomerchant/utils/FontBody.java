/*
 * Gives a TextView the default typeface and the size14 dimension in each of the three standard
 * View constructors, so the style applies whether the view is built in code or inflated from XML.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.application.zomatomerchant.R;

public class FontBody extends TextView {
    public FontBody(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT);
        // getDimension already returns pixels scaled for the screen, so the unit must be PX to
        // avoid scaling twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size14));
    }

    public FontBody(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size14));
    }

    public FontBody(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.DEFAULT);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size14));
    }
}
