/*
 * Styles a plain EditText from XML attributes. readAttributes stores a style, optional text and
 * hint colours and a bold flag, and applyStyle turns them into typeface, text size, colours and
 * minimum height. The constructors call these two in that order. The context-only constructor
 * skips reading, so it gets the standard style, regular weight and default colours.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.utils.Typefaces;
import com.zomato.ui.android.utils.Typefaces.FontWeight;

public class EditTextStandard extends EditText {
    public static final EditTextStyle defaultStyle = EditTextStyle.STANDARD;
    /**
     * This is a dimension resource id, not a pixel size; applyStyle resolves it through
     * getResources.
     */
    public static final int defaultTextSize = R.dimen.edittexts_edittext_standard_size;
    private FontWeight typeface = FontWeight.Regular;

    private int minHeight;
    /**
     * This value marks a colour that was not supplied. readAttributes uses it as the fallback, and
     * applyStyle applies a custom colour only when the field differs from it.
     */
    private int customTextColor = -2147483647;
    private int customHintColor = -2147483647;
    private boolean forceBold;
    private EditTextStyle style = defaultStyle;

    public enum EditTextStyle {
        PRIMARY,
        STANDARD,
        CUSTOM,
        PRIMARY_SIZE
    }

    public EditTextStandard(Context context) {
        super(context);
        applyStyle(context);
    }

    public EditTextStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        applyStyle(context);
    }

    public EditTextStandard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        applyStyle(context);
    }

    /**
     * reads all the attributes and stores the data locally: custom text color, custom hint color,
     * style type and force bold.
     * @param attrs attributes
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextStandard);
        customTextColor = typedArray
                .getColor(R.styleable.EditTextStandard_edittextstandard_custom_text_color,
                        -2147483647);
        customHintColor = typedArray
                .getColor(R.styleable.EditTextStandard_edittextstandard_custom_hint_color,
                        -2147483647);
        int id = typedArray
                .getInt(R.styleable.EditTextStandard_editextstandard_type, 0);

        // Integers 0 to 3 map to the styles; any other value leaves style at its STANDARD default.
        switch (id) {
            case 0:
                style = EditTextStyle.STANDARD;
                break;
            case 1:
                style = EditTextStyle.PRIMARY;
                break;
            case 2:
                style = EditTextStyle.CUSTOM;
                break;
            case 3:
                style = EditTextStyle.PRIMARY_SIZE;
                break;
        }

        forceBold = typedArray.getBoolean(R.styleable.EditTextStandard_edittextstandard_force_bold, false);

        typedArray.recycle();
    }

    /**
     * apply style and configure the EditText
     * @param context context
     */
    private void applyStyle(Context context) {
        // In a layout preview nothing is applied, so the view keeps its XML values there.
        if (isInEditMode()) {
            return;
        }
        int textSize = defaultTextSize;
        switch (style) {
            case STANDARD:
                textSize = R.dimen.edittexts_edittext_standard_size;
                break;
            case PRIMARY:
                textSize = R.dimen.edittexts_edittext_primary_size;
                break;
            case PRIMARY_SIZE:
                textSize = R.dimen.textview_primarytext;
                break;
            // CUSTOM keeps whatever text size the view already has, because the size is set below
            // only for the other styles.
            case CUSTOM:
                break;

        }
        // forceBold is the only input for the weight, so a view without that attribute gets the
        // regular weight.
        typeface = forceBold ? FontWeight.Bold : FontWeight.Regular;

        try {
            setTypeface(Typefaces.getTypeface(getContext(), getTypeFace()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turns on anti-aliasing while keeping every flag already set.
        setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (!style.equals(EditTextStyle.CUSTOM)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSize));
        }

        if (customTextColor != -2147483647) {
            setTextColor(customTextColor);
        } else {
            setTextColor(getResources().getColor(R.color.color_edittext_text));
        }

        if (customHintColor != -2147483647) {
            setHintTextColor(customHintColor);
        } else {
            setHintTextColor(getResources().getColor(R.color.color_edittext_hint));
        }

        // The cast truncates the dimension to whole pixels before it becomes the minimum height.
        minHeight = (int) getResources().getDimension(R.dimen.edittexts_editext_min_height);
        this.setMinimumHeight(minHeight);
    }

    private FontWeight getTypeFace() {
        return typeface;
    }
}
