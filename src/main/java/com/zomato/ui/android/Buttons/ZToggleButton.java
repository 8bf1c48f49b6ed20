/*
 * Makes a ToggleButton with a fixed 14dp text size and a typeface from Typefaces, regular by
 * default or bold when the XML type attribute asks for it.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.utils.Typefaces;

public class ZToggleButton extends ToggleButton {

    /**
     * Changed only by readAttributes, which runs before setTypeface reads this field.
     */
    private Typefaces.FontWeight textStyle =  Typefaces.FontWeight.Regular;
    public ZToggleButton(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP ,14);
        setTypeface(Typefaces.getTypeface(getContext(), textStyle));
    }
    public ZToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
        // Runs after the superclass has applied the XML attributes, so any text size given in the
        // layout is replaced by 14dp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP ,14);
        setTypeface(Typefaces.getTypeface(getContext(), textStyle));
    }

    private void readAttributes(AttributeSet attributeSet, Context context) {
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                R.styleable.ZToggleButton);

        // normal state style managing
        int typeValue = a.getInt(R.styleable.ZToggleButton_ztogglebutton_type, 0);
        switch(typeValue) {
            case 0:
                textStyle = Typefaces.FontWeight.Regular;
                break;
            case 1:
                textStyle = Typefaces.FontWeight.Bold ;
                break;
        }

        a.recycle();
    }
}
