/*
 * Wraps a MaterialEditText with fixed app colours, text size, typeface, cursor and icons. Four
 * per-view choices come from XML: floating label mode, hint colour, underline and clear button.
 * The attribute constructors call readAttributes before configure, because configure reads the
 * fields readAttributes fills. The context-only constructor passes null, so icons are skipped and
 * every choice keeps its field default.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zomato.ui.android.utils.Typefaces;
import com.zomato.ui.android.utils.Typefaces.FontWeight;
import com.zomato.ui.android.utils.ViewUtils;

import java.lang.reflect.Field;

public class ZEditText extends MaterialEditText {
    private FontWeight typeface = FontWeight.Regular;

    private FloatingLabelMode floatingLabelMode = FloatingLabelMode.DEFAULT;
    /**
     * This value marks an absent hint colour; configure then uses the app hint colour instead.
     */
    private int hintColor = -2147483647;
    private boolean hideUnderline = false;
    private boolean disableClearButton = false;


    public ZEditText(Context context) {
        super(context);
        configure(null);
    }

    public ZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        configure(attrs);
    }

    public ZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        configure(attrs);
    }

    /**
     * configure different attributes of the ZEditText including floatinglable, background underline,
     * hintColor, clearButton feedback, textColor and typeface
     * @param attrs AttributeSet passed. Might be null
     */
    private void configure(AttributeSet attrs) {
        setBaseColor(getResources().getColor(R.color.color_edittext_hint));
        setPrimaryColor(getResources().getColor(R.color.color_disabled_grey));
        setFloatingLabelPadding(getResources().getDimensionPixelOffset(R.dimen.padding_bit_small));
        setErrorColor(getResources().getColor(R.color.color_edittext_error));

        // Icons come from the library's own MaterialEditText attributes, met_iconLeft and
        // met_iconRight, not from ZEditText attributes.
        applyIcons(attrs);
        setCursorDrawable();
        setFloatingLabelTextSize((int) getResources().getDimension(R.dimen.edittexts_edittext_standard_size));
        setFloatingLabelTextColor(getResources().getColor(R.color.color_edittext_hint));
        setTextColor(getResources().getColor(R.color.color_edittext_text));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittexts_edittext_standard_size));
        setHideUnderline(hideUnderline);

        // The clear button is shown unless the disableClearButton attribute was true.
        if (disableClearButton) {
            setShowClearButton(false);
        } else {
            setShowClearButton(true);
        }

        // No shown code changes the typeface field, so the weight applied here is Regular.
        try {
            setTypeface(Typefaces.getTypeface(getContext(), typeface));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // floating label values: 0 none, 1 normal, 2 highlight
        switch (floatingLabelMode) {
            // DEFAULT and FLOATING_LABEL_HIGHLIGHT both give the highlight mode, so a view with no
            // type attribute gets a highlighted floating label.
            case DEFAULT:
                setFloatingLabel(2);
                break;
            case FLOATING_LABEL_NONE:
                setFloatingLabel(0);
                break;
            case FLOATING_LABEL_NORMAL:
                setFloatingLabel(1);
                break;
            case FLOATING_LABEL_HIGHLIGHT:
                setFloatingLabel(2);
                break;
        }

        if (hintColor != -2147483647) {
            setMetHintTextColor(hintColor);
        } else {
            setMetHintTextColor(getResources().getColor(R.color.color_edittext_hint));
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZEditText);
        int id = typedArray.getInt(R.styleable.ZEditText_zedittext_type, 0);

        // Types 0 to 3 map to the enum in declaration order; any other integer falls back to
        // DEFAULT.
        switch (id) {
            case 0:
                floatingLabelMode = FloatingLabelMode.DEFAULT;
                break;
            case 1:
                floatingLabelMode = FloatingLabelMode.FLOATING_LABEL_NONE;
                break;
            case 2:
                floatingLabelMode = FloatingLabelMode.FLOATING_LABEL_NORMAL;
                break;
            case 3:
                floatingLabelMode = FloatingLabelMode.FLOATING_LABEL_HIGHLIGHT;
                break;
            default:
                floatingLabelMode = FloatingLabelMode.DEFAULT;
        }

        hintColor = typedArray.getColor(R.styleable.ZEditText_zedittext_textColorHint, -2147483647);
        hideUnderline = typedArray.getBoolean(R.styleable.ZEditText_zedittext_hideUnderline, false);
        disableClearButton = typedArray.getBoolean(R.styleable.ZEditText_zedittext_disableClearButton, false);
    }

    /**
     * get left and right icon if any as applied through xml, and apply them on the EditText
     * @param attrs attrs. May be null
     */
    void applyIcons(AttributeSet attrs) {
        // With no attributes, as from the context-only constructor, no icon is set.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray;
        int leftIconResourceId;
        int rightIconResourceId;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialEditText);
            // A missing icon attribute yields -1, which is still passed to setIconLeft or
            // setIconRight.
            leftIconResourceId = typedArray.getResourceId(R.styleable.MaterialEditText_met_iconLeft, -1);
            rightIconResourceId = typedArray.getResourceId(R.styleable.MaterialEditText_met_iconRight, -1);
            setIconLeft(leftIconResourceId);
            setIconRight(rightIconResourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the default nativeEditText cursor to a custom one
     */
    void setCursorDrawable() {
        // Sets the cursor drawable through reflection on TextView's private field.
        try {
            // The cursor drawable is written into TextView's private mCursorDrawableRes field by
            // reflection. If the field cannot be found or set, the exception is ignored and the
            // default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.cursor);

        } catch (Exception ignored) {
        }
    }

    /**
     * set background custom drawable as is
     * @param background new drawable
     */
    public void setCustomBackgroundDrawable(Drawable background) {
        // Hands the drawable to ViewUtils.setBackgroundCompat unchanged, so no app styling is
        // added to it.
        ViewUtils.setBackgroundCompat(this, background);
    }

    public enum FloatingLabelMode {
        DEFAULT,
        FLOATING_LABEL_NONE,
        FLOATING_LABEL_NORMAL,
        FLOATING_LABEL_HIGHLIGHT
    }
}
