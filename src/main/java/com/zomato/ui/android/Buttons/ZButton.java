/*
 * Button widget whose look comes from a type, a size, a font face and caps flags, read from layout
 * attributes or set in code. Each constructor first assigns defaults, the attribute constructors
 * then let readAttributes overwrite them, and every constructor ends in applyAttributes. That
 * method turns the fields into typeface, text, text size, minimum width and a colored background.
 * Backgrounds come from setRippleBackgroundWithColor, which tints a mutated copy of
 * backgroundResId, so backgroundResId must be settled before any color is applied. onMeasure then
 * forces the height for the chosen size and keeps the measured width.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.internal.touch.PressFeedbackListener;
import com.zomato.ui.android.utils.Typefaces;
import com.zomato.ui.android.utils.ViewUtils;

public class ZButton extends Button {
    /**
     * Size used when zbutton_size is 0 or absent, and the starting size in every constructor.
     */
    private static final ButtonSize defaultSize = ButtonSize.LARGE;
    private static final ButtonType defaultType = ButtonType.DEFAULT;
    /**
     * Derived from fontFace by resolveTypefaceStyle each time applyAttributes runs.
     */
    private Typefaces.FontWeight typefaceStyle;
    private boolean allCaps;
    /**
     * Drawable resource that gets tinted for the background; it must be a layer list whose first
     * layer is a shape, because setRippleBackgroundWithColor casts to both.
     */
    private int backgroundResId;
    private ButtonSize buttonSize;
    /**
     * Background color for CUSTOM_COLOR and for setButtonCustomColor; it stays 0 in the
     * one-argument constructor, which reads no attributes.
     */
    private int customColor;
    private boolean disableRounding;
    private FontFace fontFace;
    private boolean kerning;
    /**
     * Only the CUSTOM_COLOR type reads this from zbutton_custom_text_color; every other path keeps
     * color_zbutton_text.
     */
    private int textColor;
    private ButtonType zButtonType;

    public enum ButtonSize {
        DEFAULT,
        MINI,
        LARGE,
        LARGEST
    }

    public enum ButtonType {
        DEFAULT,
        SUBMIT,
        ORDER_ONLINE,
        CUSTOM_COLOR
    }

    public enum FontFace {
        REGULAR,
        BOLD
    }

    public int getButtonCustomColor() {
        return this.customColor;
    }

    /**
     * Repaints the background at once without changing zButtonType or text, whatever the type.
     * isEnabled is read only at this call; the disabled shade matches the one applyAttributes uses
     * for CUSTOM_COLOR.
     */
    public void setButtonCustomColor(int i) {
        this.customColor = i;
        if (isEnabled()) {
            setRippleBackgroundWithColor(this.customColor);
        } else {
            setRippleBackgroundWithColor(ViewUtils.darkenColor(this.customColor, 0.6f));
        }
    }

    /**
     * Runs after the constructor defaults, so any attribute that is absent or out of range leaves
     * its default in place. For example, zbutton_type 3 with no zbutton_custom_color gives
     * customColor = color_text_grey, because the second read replaces the green fallback from the
     * first; types 0 to 2 keep the green fallback.
     */
    private void readAttributes(AttributeSet attributeSet, Context context) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ZButton);
        int i = obtainStyledAttributes.getInt(R.styleable.ZButton_zbutton_type, 0);
        this.textColor = getResources().getColor(R.color.color_zbutton_text);
        this.allCaps = obtainStyledAttributes.getBoolean(R.styleable.ZButton_zbutton_text_caps, false);
        this.disableRounding = obtainStyledAttributes.getBoolean(R.styleable.ZButton_zbutton_disable_rounding, false);
        this.customColor = obtainStyledAttributes.getColor(R.styleable.ZButton_zbutton_custom_color, context.getResources().getColor(R.color.color_green));
        this.kerning = obtainStyledAttributes.getBoolean(R.styleable.ZButton_kerning_post_lollipop, true);
        readFontFace(obtainStyledAttributes);
        // Chosen before any tint, since every later background is built from this resource.
        if (this.disableRounding) {
            this.backgroundResId = R.drawable.zbutton_background;
        } else {
            this.backgroundResId = R.drawable.zbutton_background_rounded_base;
        }
        // A type value outside 0 to 3 matches no branch, so zButtonType keeps the constructor's
        // DEFAULT.
        if (i != 0) {
            if (i == 1) {
                this.zButtonType = ButtonType.SUBMIT;
            } else if (i == 2) {
                this.zButtonType = ButtonType.ORDER_ONLINE;
            } else if (i == 3) {
                this.zButtonType = ButtonType.CUSTOM_COLOR;
                this.customColor = obtainStyledAttributes.getColor(R.styleable.ZButton_zbutton_custom_color, getResources().getColor(R.color.color_text_grey));
                this.textColor = obtainStyledAttributes.getColor(R.styleable.ZButton_zbutton_custom_text_color, getResources().getColor(R.color.color_zbutton_text));
            }
        } else {
            this.zButtonType = defaultType;
        }
        // As with the type, 0 and any value outside 0 to 3 both end at the constructor's LARGE.
        int size = obtainStyledAttributes.getInt(R.styleable.ZButton_zbutton_size, 0);
        if (size == 0) {
            this.buttonSize = defaultSize;
        } else if (size == 1) {
            this.buttonSize = ButtonSize.MINI;
        } else if (size == 2) {
            this.buttonSize = ButtonSize.LARGE;
        } else if (size == 3) {
            this.buttonSize = ButtonSize.LARGEST;
        }
        // The TypedArray must be recycled after its last read, and every read above comes before
        // this.
        obtainStyledAttributes.recycle();
    }

    /**
     * Only 0 selects REGULAR; 1, any other value and the missing-attribute default -1 all give
     * BOLD, so fontFace is always assigned.
     */
    private void readFontFace(TypedArray typedArray) {
        int integer = typedArray.getInt(R.styleable.ZButton_zbutton_fontface, -1);
        if (integer == 0) {
            this.fontFace = FontFace.REGULAR;
        } else if (integer != 1) {
            this.fontFace = FontFace.BOLD;
        } else {
            this.fontFace = FontFace.BOLD;
        }
    }

    /**
     * fontFace is never null here, since every constructor sets it and readFontFace assigns it on
     * every branch.
     */
    private void resolveTypefaceStyle() {
        switch (this.fontFace) {
            case REGULAR:
                this.typefaceStyle = Typefaces.FontWeight.Regular;
                break;
            case BOLD:
                this.typefaceStyle = Typefaces.FontWeight.Bold;
                break;
            default:
                break;
        }
    }

    /**
     * Code-only constructor: readAttributes is skipped, so textColor is set here directly and
     * customColor stays 0.
     */
    public ZButton(Context context) {
        super(context);
        this.fontFace = FontFace.BOLD;
        this.backgroundResId = R.drawable.zbutton_background_rounded_base;
        this.allCaps = false;
        this.kerning = true;
        this.disableRounding = false;
        this.zButtonType = defaultType;
        this.buttonSize = defaultSize;
        this.textColor = getResources().getColor(R.color.color_zbutton_text);
        applyAttributes();
    }

    /**
     * Defaults are assigned before readAttributes so that it only overrides what the layout
     * specifies.
     */
    public ZButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fontFace = FontFace.BOLD;
        this.backgroundResId = R.drawable.zbutton_background_rounded_base;
        this.allCaps = false;
        this.kerning = true;
        this.disableRounding = false;
        this.zButtonType = defaultType;
        this.buttonSize = defaultSize;
        readAttributes(attributeSet, context);
        applyAttributes();
    }

    /**
     * The default style attribute i reaches only the superclass; readAttributes reads the
     * attribute set without it.
     */
    public ZButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.fontFace = FontFace.BOLD;
        this.backgroundResId = R.drawable.zbutton_background_rounded_base;
        this.allCaps = false;
        this.kerning = true;
        this.disableRounding = false;
        this.zButtonType = defaultType;
        this.buttonSize = defaultSize;
        readAttributes(attributeSet, context);
        applyAttributes();
    }

    /**
     * Rebuilds the whole look from the fields and can be rerun after they change; setZButtonType
     * does so. An exception after the typeface step skips the remaining steps, but
     * refreshDrawableState still runs.
     */
    public void applyAttributes() {
        try {
            resolveTypefaceStyle();
            // A typeface failure is reported to Crashlytics and does not stop the rest of the
            // styling.
            try {
                setTypeface(Typefaces.getTypeface(getContext(), this.typefaceStyle));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            setTextColor(this.textColor);
            if (Build.VERSION.SDK_INT >= 21) {
                // Removes the platform's default press elevation animation on API 21 and later.
                setStateListAnimator(null);
            }
            setAllCaps(this.allCaps);
            if (this.allCaps) {
                // Letter spacing is applied only to all-caps text, and only on API 21 or later,
                // where setLetterSpacing exists.
                if (this.kerning && Build.VERSION.SDK_INT >= 21) {
                    TypedValue typedValue = new TypedValue();
                    getResources().getValue(R.dimen.textview_sectionheader_kern, typedValue, true);
                    setLetterSpacing(typedValue.getFloat());
                }
            } else {
                setAllCaps(false);
            }
            // DEFAULT fills in placeholder text only when the current text is empty; SUBMIT and
            // ORDER_ONLINE always replace the text; CUSTOM_COLOR keeps whatever is set.
            switch (this.zButtonType) {
                case DEFAULT:
                    if (getText() != null && getText().length() == 0) {
                        setText(getResources().getString(R.string.zbutton_default));
                    }
                    break;
                case SUBMIT:
                    setText(getResources().getString(R.string.zbutton_submit));
                    break;
                case ORDER_ONLINE:
                    setText(getResources().getString(R.string.zbutton_order_online));
                    break;
                default:
                    break;
            }
            // Each type has an enabled and a disabled color, and the enabled state is sampled only
            // when this runs.
            if (isEnabled()) {
                switch (this.zButtonType) {
                    case DEFAULT:
                        setRippleBackgroundWithColor(getResources().getColor(R.color.color_text_grey));
                        break;
                    case SUBMIT:
                        setRippleBackgroundWithColor(getResources().getColor(R.color.color_zbutton_submit));
                        break;
                    case ORDER_ONLINE:
                        setRippleBackgroundWithColor(getResources().getColor(R.color.color_zbutton_order));
                        break;
                    case CUSTOM_COLOR:
                        setRippleBackgroundWithColor(this.customColor);
                        break;
                    default:
                        break;
                }
            } else {
                switch (this.zButtonType) {
                    case DEFAULT:
                        setRippleBackgroundWithColor(getResources().getColor(R.color.color_light_grey));
                        break;
                    case SUBMIT:
                        setRippleBackgroundWithColor(getResources().getColor(R.color.color_zbutton_submit_disabled));
                        break;
                    case ORDER_ONLINE:
                        setRippleBackgroundWithColor(getResources().getColor(R.color.color_zbutton_order_disabled));
                        break;
                    case CUSTOM_COLOR:
                        setRippleBackgroundWithColor(ViewUtils.darkenColor(this.customColor, 0.6f));
                        break;
                    default:
                        break;
                }
            }
            // DEFAULT shares LARGE's text size and minimum width here, while onMeasure gives it
            // its own height. MINI sets no minimum width, so any earlier one stays, and all-caps
            // text uses one caps size for every size.
            switch (this.buttonSize) {
                case DEFAULT:
                case LARGE:
                    setMinimumWidth((int) getResources().getDimension(R.dimen.zbutton_minimum_width_large));
                    // Unit 0 is pixels, which matches getDimension, since that returns pixels.
                    setTextSize(0, getResources().getDimension(!this.allCaps ? R.dimen.zbutton_text_large : R.dimen.zbutton_text_large_caps));
                    break;
                case LARGEST:
                    setMinimumWidth((int) getResources().getDimension(R.dimen.zbutton_minimum_width_large));
                    setTextSize(0, getResources().getDimension(!this.allCaps ? R.dimen.zbutton_text_largest : R.dimen.zbutton_text_large_caps));
                    break;
                case MINI:
                    setTextSize(0, getResources().getDimension(!this.allCaps ? R.dimen.zbutton_text_large : R.dimen.zbutton_text_large_caps));
                    break;
                default:
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshDrawableState();
    }

    public ButtonType getZButtonType() {
        return this.zButtonType;
    }

    /**
     * Reapplies only on an actual change, so setting the same type again keeps custom text. A real
     * change reruns applyAttributes, which rewrites the text for SUBMIT and ORDER_ONLINE.
     */
    public void setZButtonType(ButtonType buttonType) {
        if (this.zButtonType != buttonType) {
            this.zButtonType = buttonType;
            applyAttributes();
        }
    }

    /**
     * Keeps the width the superclass measured and replaces the height with the dimension for
     * buttonSize, where MINI uses the medium height. Horizontal padding is the same for every
     * size, and vertical padding is set to zero.
     */
    @Override
    protected void onMeasure(int i, int i1) {
        super.onMeasure(i, i1);
        switch (this.buttonSize) {
            case DEFAULT:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(R.dimen.zbutton_height_default));
                setPadding((int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0, (int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0);
                break;
            case MINI:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(R.dimen.zbutton_height_medium));
                setPadding((int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0, (int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0);
                break;
            case LARGE:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(R.dimen.zbutton_height_large));
                setPadding((int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0, (int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0);
                break;
            case LARGEST:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(R.dimen.zbutton_height_largest));
                setPadding((int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0, (int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0);
                break;
            default:
                break;
        }
    }

    private Typefaces.FontWeight getButtonTypeFace() {
        return this.typefaceStyle;
    }

    /**
     * Tints layer 0 of the background drawable. mutate() gives this view its own drawable state,
     * so the tint does not spread to other users of the same resource. A resource that is not a
     * layer list starting with a shape throws ClassCastException.
     */
    private void setRippleBackgroundWithColor(int i) {
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(this.backgroundResId).mutate();
        ((GradientDrawable) layerDrawable.getDrawable(0)).setColor(i);
        if (Build.VERSION.SDK_INT >= 21) {
            setBackground(layerDrawable);
        } else {
            // Before Lollipop: fake the ripple with a transition to a darker copy of the background
            LayerDrawable layerDrawable2 = (LayerDrawable) getResources().getDrawable(this.backgroundResId).mutate();
            ((GradientDrawable) layerDrawable2.getDrawable(0)).setColor(ViewUtils.darkenColorWithAlpha(i, 0.8f, 0.8f));
            // Order matters: the first drawable, the normal tint, is the one shown at rest, and
            // the second is the darker shade.
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{layerDrawable, layerDrawable2});
            setOnTouchListener(new PressFeedbackListener(0.985f, 0L, true));
            // setBackground only exists from API 16, so older versions use setBackgroundDrawable.
            if (ViewUtils.sdkVersion < 16) {
                setBackgroundDrawable(transitionDrawable);
            } else {
                setBackground(transitionDrawable);
            }
        }
    }

    /**
     * Bypasses the tinting path, so a later applyAttributes or setButtonCustomColor call replaces
     * this drawable.
     */
    public void setCustomBackgroundDrawable(Drawable drawable) {
        ViewUtils.setBackgroundCompat(this, drawable);
    }
}
