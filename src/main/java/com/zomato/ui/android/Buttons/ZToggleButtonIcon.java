/*
 * Makes a ToggleButton that renders its text in the icon font at a fixed 15dp, whether it is built
 * in code or from XML.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.zomato.ui.android.utils.Typefaces;

public class ZToggleButtonIcon extends ToggleButton {

    private Typefaces.FontWeight fontStyle =  Typefaces.FontWeight.IconFont;
    public ZToggleButtonIcon(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP ,15);
        setTypeface(Typefaces.getTypeface(getContext(), fontStyle));
        // Reapplies the color currently in use as one fixed color, so the text no longer changes
        // color with the checked or pressed state.
        setTextColor(getCurrentTextColor());
    }
    public ZToggleButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the XML attributes, so any text size set in the layout is replaced by 15dp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP ,15);
        setTypeface(Typefaces.getTypeface(getContext(), fontStyle));
        setTextColor(getCurrentTextColor());
    }
}
