package com.zomato.ui.android.IconFonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.utils.Typefaces;
import com.zomato.ui.android.utils.Typefaces.FontWeight;
import com.zomato.ui.android.utils.ViewUtils;

/**
 * A TextView that draws glyphs from the icon typeface. Touch feedback and shadow are opt-in
 * through XML attributes.
 */
public class IconFont extends TextView {
    private FontWeight typeface;
    private boolean enableShadow;
    private boolean enableFeedback;
    private int originalTextColor;

    public IconFont(Context context) {
        super(context);
        // This constructor reads no attributes, so feedback and shadow both stay off.
        typeface = FontWeight.IconFont;
        // In edit mode, the typeface, shadow and touch feedback are all skipped.
        if (!isInEditMode()) {
            initialize();
        }
    }

    /**
     * Constructor used for declaring the view in an XML layout
     *
     * @param context    - instance of the context.
     * @param attributeSet - an attribute set passed by the system when inflating a layout with this view.
     */
    public IconFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        typeface = FontWeight.IconFont;
        if (!isInEditMode()) {
            readAttributes(attributeSet);
            initialize();
        }
    }

    /**
     * Constructor used for declaring the view in an XML layout, that also requires a default style
     *
     * @param context    - instance of the context.
     * @param attributeSet - an attribute set passed by the system when inflating a layout with this view.
     * @param defaultStyle - style resource to apply by default to the view.
     */
    public IconFont(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        typeface = FontWeight.IconFont;
        if (!isInEditMode()) {
            readAttributes(attributeSet);
            initialize();
        }
    }

    /**
     * Reads the feedback and shadow flags from the given {@link android.util.AttributeSet} using the styleable definition of our type.
     *
     * @param attributeSet - an attribute set passed by the system when inflating a layout with this view.
     */
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.IconFont);
        enableFeedback = typedArray.getBoolean(R.styleable.IconFont_iconfont_enable_feedback, false);
        enableShadow = typedArray.getBoolean(R.styleable.IconFont_iconfont_enable_shadow, false);
        typedArray.recycle();
    }

    /**
     * Sets the typeface and generic properties for the underlying TextView.
     */
    private void initialize() {
        try {
            // A typeface failure is recorded rather than thrown, and the view keeps the default
            // typeface.
            setTypeface(Typefaces.getTypeface(getContext(), getTypeFace()));
        } catch (Throwable throwable) {
            final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(throwable);
        }
        setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The color is captured once, here. Feedback always restores to this value, so a text
        // color set later is overwritten after the first touch.
        originalTextColor = getCurrentTextColor();
        // The feedback flag is only read here, at construction, so changing it later has no
        // effect.
        setupTouchFeedback();
        applyShadow();
    }

    private FontWeight getTypeFace() {
        return typeface;
    }

    private void applyShadow() {
        try {
            if (enableShadow) {
                setShadowLayer(2, 1, 1, getResources().getColor(R.color.text_shadow));
            } else {
                // A zero radius removes the shadow.
                setShadowLayer(0, 0, 0, getResources().getColor(R.color.color_transparent));
            }
        } catch(Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
        }
    }

    public void setShadowOnIconfont(boolean shadowNeeded) {
        enableShadow = shadowNeeded;
        applyShadow();
    }

    public boolean getShadowOnIconFont() {
        return enableShadow;
    }

    private void setupTouchFeedback() {
        try {
            if(enableFeedback) {
                setOnTouchListener(new OnTouchListener() {
                    @Override
                    @SuppressWarnings ("all")
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        // The listener returns true for every event, so it consumes all touches.
                        // Clicks happen only through performClick on ACTION_UP.
                        if(v == null)
                            return true;

                        switch(motionEvent.getAction()) {
                            case MotionEvent.ACTION_CANCEL:
                            // Any move restores the color, yet a following ACTION_UP still
                            // performs the click.
                            case MotionEvent.ACTION_MOVE:
                                //cancel the action
                                setTextColor(originalTextColor);
                                break;

                            case MotionEvent.ACTION_DOWN:
                                //show the touch feedback
                                setTextColor(
                                        ViewUtils.darkenColorWithAlpha(originalTextColor, 1, 0.7f)
                                );
                                break;

                            case MotionEvent.ACTION_UP:
                                setTextColor(originalTextColor);
                                v.performClick();
                                break;
                        }

                        return true;
                    }
                });
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
