/*
 * Configures an EditText as a multi-line text area with top-left gravity, vertical scrolling, the
 * app text size and no background.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.utils.Typefaces;
import com.zomato.ui.android.utils.Typefaces.FontWeight;

public class ZTextArea extends EditText {
    private FontWeight typeface = FontWeight.Regular;

    public ZTextArea(Context context) {
        // This constructor does not call setupStyle, so a view created in code stays unstyled
        // until the caller invokes it.
        super(context);
    }

    public ZTextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupStyle();
    }

    public ZTextArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupStyle();
    }

    /**
     * configures the different attributes of the editText programmatically including
     * textSize, typeface and a few more.
     */
    public void setupStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittexts_edittext_standard_size));

        // A failure to load the typeface is printed, and the text keeps its current typeface.
        try {
            setTypeface(Typefaces.getTypeface(getContext(), typeface));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setGravity(Gravity.TOP | Gravity.LEFT);
        setHorizontallyScrolling(false);
        setSingleLine(false);
        setVerticalScrollBarEnabled(true);
        // Resource id 0 clears the background, removing the EditText's default background
        // drawable.
        setBackgroundResource(0);
    }
}
