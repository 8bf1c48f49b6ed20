/*
 * Shows a rating as a white, bold, centred badge whose text size, padding, minimum width and
 * background depend on a type read from XML. When attributes are given, the constructors run
 * readAttributes before applyStyle, because applyStyle reads the stored type and twoSideRounded
 * flag. The context-only constructor skips reading, so it gets the normal type with the one-side
 * border. setRating formats numbers with a formatter built once in applyStyle, and the colour
 * setters tint the background chosen during styling.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zomato.app.entities.Rating2;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.Typefaces;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ZRatingView extends ZTextView{
    private NumberFormat numberFormat;
    /**
     * These values must match the integers of the zratingview_type XML attribute. For any other
     * value, applyStyle sets no size, padding, minimum width or background.
     */
    private final int typeTiny = 0;
    private final int typeNormal = 1;
    private final int typeBig = 2;
    private final int typeMedium = 3;
    private final int typeSmall = 4;

    /**
     * Starts as typeNormal (1), so views built without attributes still get the normal style.
     */
    private int type = 1;
    private boolean twoSideRounded = false;

    public ZRatingView(Context context) {
        super(context);
        applyStyle(context);
    }

    public ZRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        applyStyle(context);
    }

    public ZRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        applyStyle(context);
    }

    /**
     * Reads the attributes and stores information such as type
     * and twoSideRounded
     * @param attrs attributes
     */
    private void readAttributes(AttributeSet attrs) {
        // A missing type attribute falls back to typeNormal, and a missing rounding flag falls
        // back to false.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZRatingView);
        type = typedArray
                .getInt(R.styleable.ZRatingView_zratingview_type, typeNormal);
        twoSideRounded = typedArray
                .getBoolean(R.styleable.ZRatingView_zratingview_two_side_rounded, false);
    }

    /**
     * Applies style to the ZTextView, taking into account a lot of attributes
     * including minWidth, padding, backgroundType (twoSideRounded or otherwise) and other feedback
     * @param context current context
     */
    private void applyStyle(Context context) {
        setTextColor(getResources().getColor(R.color.color_white));
        setGravity(Gravity.CENTER);
        // The formatter is created here, before any setRating call, because both setRating
        // overloads use it.
        numberFormat = getNumberFormat();
        setTypeface(Typefaces.getTypeface(getContext(),
                Typefaces.FontWeight.Bold));

        // Each case sets text size, horizontal padding and minimum width from its own dimensions.
        // Tiny, medium and small pick the small border through applyFontFace, while normal and big
        // pick the regular border through setupTouchFeedback.
        switch (type) {
            case typeTiny:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textview_rating_tiny));
                int min_width_tiny = (int) getResources().getDimensionPixelOffset(R.dimen.ratingview_min_width);
                int padding_tiny = getResources().getDimensionPixelOffset(R.dimen.padding_tiny);
                setPadding(padding_tiny, 0, padding_tiny, 0);
                setMinimumWidth(min_width_tiny);

                applyFontFace();
                break;
            case typeNormal:
                int padding = getResources().getDimensionPixelOffset(R.dimen.padding_small);
                int min_width = getResources().getDimensionPixelOffset(R.dimen.ratingview_min_width_normal);
                this.setMinimumWidth(min_width);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textview_rating_normal));
                setPadding(padding, 0, padding, 0);
                setupTouchFeedback();
                break;

            case typeBig:
                int padding_big = getResources().getDimensionPixelOffset(R.dimen.new_padding_7);
                int min_width_big = getResources().getDimensionPixelOffset(R.dimen.ratingview_min_width);
                this.setMinimumWidth(min_width_big);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textView_rating_big));
                setPadding(padding_big, 0, padding_big, 0);
                setupTouchFeedback();
                break;
            case typeMedium:
                int padding_medium = getResources().getDimensionPixelOffset(R.dimen.padding_very_small);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.internal_textview_ten));
                int min_width_medium = (int) getResources().getDimensionPixelOffset(R.dimen.internal_textview_ten);
                // Medium replaces the bold typeface set above with the regular weight. It uses the
                // same dimension for both its text size and its minimum width.
                setTypeface(Typefaces.getTypeface(getContext(),
                        Typefaces.FontWeight.Regular));
                setPadding(padding_medium, 0, padding_medium, 0);
                setMinimumWidth(min_width_medium);
                applyFontFace();
                break;
            case typeSmall:
                int padding_small = getResources().getDimensionPixelOffset(R.dimen.padding_very_small);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textview_rating_tiny));
                int min_width_small = (int) getResources().getDimensionPixelOffset(R.dimen.ratingview_min_width_normal);
                setPadding(padding_small, 0, padding_small, 0);
                setMinimumWidth(min_width_small);
                applyFontFace();
                break;
        }
    }

    /**
     * check if two side rounded then apply 2 rounded border. otherwise apply normal border.
     */
    private void applyFontFace() {
        // Used by the tiny, medium and small types. A two-side-rounded view gets the same drawable
        // whichever of the two background methods runs.
        if (twoSideRounded)
            setBackgroundResource(R.drawable.rating_button_two_side_rounded_border);
        else
            setBackgroundResource(R.drawable.rating_button_border_small);
    }

    /**
     * check if two side rounded then apply 2 rounded border. otherwise apply normal border.
     */
    private void setupTouchFeedback() {
        if (twoSideRounded)
            setBackgroundResource(R.drawable.rating_button_two_side_rounded_border);
        else
            setBackgroundResource(R.drawable.rating_button_border_regular);
    }

    public void setRating(double rating) {
        // Zero, negative values and NaN (for which the comparison is false) all show a dash
        // instead of a number.
        if (rating > 0) {
            setText(String.valueOf(numberFormat.format(rating)));
        } else {
            setText("-");
        }

    }

    public void setBackgroundColor(String color) {
        try {
            // The cast expects the background set in applyStyle to be a GradientDrawable. Another
            // drawable type, a null background or a colour Color.parseColor rejects all throw; the
            // exception is only printed and the old colour stays. The colour comes without a hash,
            // so "5BA829" becomes "#5BA829".
            GradientDrawable drawable = (GradientDrawable) getBackground();
            drawable.setColor(Color.parseColor("#" + color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRating(Rating2 mRating) {
        // A null rating leaves the text and colour unchanged.
        if (mRating != null) {
            double rating = 0;
            // A null or empty aggregateRating keeps rating at 0, which displays a dash; otherwise
            // the string is parsed as a double.
            if(mRating.aggregateRating!= null && !mRating.aggregateRating.isEmpty()) {
                rating = Double.valueOf(mRating.aggregateRating);
            }
            if (rating > 0) {
                setText(String.valueOf(numberFormat.format(rating)));
            } else {
                setText("-");
            }

            try {
                // This is the same tinting as setBackgroundColor, with the colour taken from
                // ratingColor. A failure is printed and ignored, and the text set above stays.
                GradientDrawable drawable = (GradientDrawable) getBackground();
                drawable.setColor(Color.parseColor("#" + mRating.ratingColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private NumberFormat getNumberFormat() {
        // Uses the default locale. When it yields a DecimalFormat, output has exactly one fraction
        // digit, so with a dot separator 4 shows as "4.0" and 3.96 rounds to "4.0".
        NumberFormat result = NumberFormat.getInstance();
        if (result instanceof DecimalFormat) {
            ((DecimalFormat)result).setDecimalSeparatorAlwaysShown(true);
            result.setMinimumFractionDigits(1);
            result.setMaximumFractionDigits(1);
        }
        return result;
    }
}
