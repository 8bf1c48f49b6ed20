/*
 * Builds a button-like RelativeLayout that inflates its own text, subtext and next-arrow children
 * and paints a colored background whose shape comes from a layered drawable resource. Each
 * constructor first settles the configuration fields, from XML attributes or from field defaults,
 * and then calls init. init inflates the layout and applies the text, enabled state, text color,
 * arrow visibility and size. The base color lives in bgColor; setEnable and setButtonCustomColor
 * reapply it through setRippleBackgroundWithColor, darkening it when the button is disabled.
 * setBackground(int) and setCustomBackgroundDrawable replace that background outright with a
 * drawable built another way.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.internal.touch.PressFeedbackListener;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.Typefaces;
import com.zomato.ui.android.utils.ViewUtils;

public class ZLoaderButton extends RelativeLayout {

    /**
     * The integer size attribute maps 0 and 3 to LARGEST, 1 to MINI and 2 to LARGE; readAttributes
     * never picks DEFAULT, and init sets no width, height or padding for it.
     */
    public enum ButtonSize {
        DEFAULT,
        MINI,
        LARGE,
        LARGEST
    }

    private ZTextView textView, subtextView;
    private RelativeLayout layoutRoot;
    private IconFont nextIcon;
    private static final ButtonSize defaultSize = ButtonSize.LARGEST;
    /**
     * Stays LARGEST for the code-only constructor, and also when the size attribute is outside
     * 0..3, because that switch has no default branch.
     */
    private ButtonSize size = defaultSize;
    private final Typefaces.FontWeight textStyle = Typefaces.FontWeight.Bold;       //  this will set the style for textview
    private String text = "", subtext ="";                                          // this will set the text passed in xml file
    /**
     * Layer 0 of this resource must be a GradientDrawable because setRippleBackgroundWithColor
     * casts it. The code-only constructor keeps this rounded resource, while readAttributes swaps
     * in the flat one when disable_rounding is true, which is its default.
     */
    private int backgroundRes = R.drawable.zbutton_background_rounded_base;
    /**
     * These defaults matter only for the code-only constructor; readAttributes overwrites all
     * three.
     */
    private boolean disableRounding = true, enabled = true, showNextArrow = true;
    /**
     * Holds -Integer.MAX_VALUE until a color is set; readAttributes and the code-only constructor
     * always replace it with a real color before init runs.
     */
    private int bgColor = -Integer.MAX_VALUE;

    /**
     * Written only by setBackground(int), which builds the drawable and applies it.
     */
    private Drawable backgroundDrawable;
    /**
     * The sentinel -Integer.MAX_VALUE means no explicit color, so init leaves the inflated text
     * colors alone. Only the code-only constructor reaches init with the sentinel, because
     * readAttributes always supplies a fallback color.
     */
    private int textColor = -Integer.MAX_VALUE;

    /**
     * While false, setText and setSubtext make their view visible before they set the text.
     */
    private boolean textHidden = false;

    //constructor to deal with it programmatically
    public ZLoaderButton(Context context) {
        super(context);
        // bgColor must be set before init because setEnable inside init paints it. text and
        // subtext stay empty strings, so init leaves the inflated labels as the layout defines
        // them.
        bgColor = context.getResources().getColor(R.color.color_green);
        // In edit mode (layout preview) init is skipped, so the child view fields stay null there.
        if (!isInEditMode()) {
            init(context);
        }
    }

    //used in XMLs
    public ZLoaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes must be read before init, which consumes every field they set.
        readAttributes(attrs, context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    //used in XMLs
    public ZLoaderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    private void readAttributes(AttributeSet attributeSet, Context context) {
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                R.styleable.ZLoaderButton);
        // getString returns null when the attribute is absent; init and the setters treat null the
        // same as an empty string.
        text = a.getString(R.styleable.ZLoaderButton_text);
        subtext = a.getString(R.styleable.ZLoaderButton_subtext);
        enabled = a.getBoolean(R.styleable.ZLoaderButton_enabled, true);
        showNextArrow = a.getBoolean(R.styleable.ZLoaderButton_show_next_arrow, true);
        // Defaults to color_green, so on this path bgColor never keeps its sentinel.
        bgColor = a.getColor(R.styleable.ZLoaderButton_bg_color,
                context.getResources().getColor(R.color.color_green));
        disableRounding = a.getBoolean(R.styleable.ZLoaderButton_disable_rounding, true);
        // Falls back to color_zbutton_text, so on the XML path init always calls
        // setButtonTextColor.
        textColor = a.getColor(R.styleable.ZLoaderButton_custom_text_color,
                getResources().getColor(R.color.color_zbutton_text));
        if (disableRounding) {
            backgroundRes = R.drawable.zbutton_background;
        } else {
            backgroundRes = R.drawable.zbutton_background_rounded_base;
        }
        // Example: size="2" in XML gives LARGE; a value such as 5 matches no case and keeps the
        // field's current value, LARGEST.
        int typeValue = a.getInt(R.styleable.ZLoaderButton_size, 0);
        switch(typeValue) {
            case 0:
                size = defaultSize;
                break;
            case 1:
                size = ButtonSize.MINI;
                break;
            case 2:
                size = ButtonSize.LARGE;
                break;
            case 3:
                size = ButtonSize.LARGEST;
                break;
        }
        // Releases the TypedArray, so every attribute read must happen above this line.
        a.recycle();
    }

    /**
     * Must run once, after the fields are final; it adds the inflated children without removing
     * any earlier ones.
     */
    public void init(Context context) {
        //set layout params for root layout of the view
        this.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        //we inflate layout in context and specify root as this view
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated children go directly under this view, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.zloader_button, this, true);

        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        textView = (ZTextView) findViewById(R.id.tv_text);
        textView.setTypeface(Typefaces.getTypeface(getContext(), textStyle));
        // Null or empty text keeps whatever the layout defines for tv_text.
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
        }

        subtextView = (ZTextView) findViewById(R.id.tv_subtext);
        // tv_subtext is made visible only when a subtext is present; otherwise its visibility from
        // the layout is kept.
        if (subtext != null && !subtext.isEmpty()) {
            subtextView.setVisibility(VISIBLE);
            subtextView.setText(subtext);
        }

        nextIcon = findViewById(R.id.icon_next);

        // Paints the background and sets the enabled state, so bgColor and backgroundRes must
        // already hold their final values.
        setEnable(enabled);

        // Skipped only on the code-only path, where textColor still holds its sentinel.
        if (textColor != -Integer.MAX_VALUE) {
            setButtonTextColor(textColor);
        }

        if (!showNextArrow) {
            nextIcon.setVisibility(GONE);
        }

        // DEFAULT gets no minimum width here; LARGE and LARGEST share the large minimum width.
        switch (size) {
            case MINI:
                setMinimumWidth((int) getResources().getDimension(R.dimen.zbutton_minimum_width_mini));
                break;

            case LARGEST:
            case LARGE:
                setMinimumWidth((int) getResources().getDimension(R.dimen.zbutton_minimum_width_large));
                break;
        }
        // Each size sets the inner root height and the same horizontal padding
        // (zbutton_padding_left_default on both sides). setMeasuredDimension uses the current
        // measured width, which is zero before any layout pass, and the next measure pass
        // overwrites it.
        switch (size) {
            case MINI:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(R.dimen.zbutton_height_mini));
                layoutRoot.getLayoutParams().height = (int) getResources().getDimension(R.dimen.zbutton_height_mini);
                layoutRoot.setPadding((int) getResources().getDimension(R.dimen.zbutton_padding_left_default),
                        0, (int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0);
                break;

            case LARGE:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(R.dimen.zbutton_height_large));
                layoutRoot.getLayoutParams().height = (int) getResources().getDimension(R.dimen.zbutton_height_large);
                layoutRoot.setPadding((int) getResources().getDimension(R.dimen.zbutton_padding_left_default),
                        0, (int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0);
                break;

            case LARGEST:
                setMeasuredDimension(getMeasuredWidth(), (int) getResources().getDimension(R.dimen.zbutton_height_largest));
                layoutRoot.getLayoutParams().height = (int) getResources().getDimension(R.dimen.zbutton_height_largest);
                layoutRoot.setPadding((int) getResources().getDimension(R.dimen.zbutton_padding_left_default),
                        0, (int) getResources().getDimension(R.dimen.zbutton_padding_left_default), 0);
                break;
        }
        refreshDrawableState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null or empty text is ignored, so this method cannot clear the label. Otherwise the view is
     * made visible unless textHidden is set, and then the text is updated.
     */
    public void setText(String text) {
        if(text != null && !text.isEmpty()) {
            if(!textHidden && textView.getVisibility() != VISIBLE)
                textView.setVisibility(VISIBLE);

            textView.setText(text);
        }
    }

    /**
     * Follows the same rule as setText. A non-empty subtext reveals tv_subtext even if init left
     * it hidden.
     */
    public void setSubtext(String subtext) {
        if(subtext != null && !subtext.isEmpty()) {
            if(!textHidden && subtextView.getVisibility() != VISIBLE)
                subtextView.setVisibility(VISIBLE);

            subtextView.setText(subtext);
        }
    }

    /**
     * A disabled button gets bgColor darkened by ViewUtils.darkenColor with factor 0.6. bgColor
     * itself is kept, so enabling the button again restores the original shade.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            setRippleBackgroundWithColor(bgColor);
            setEnabled(true);
        } else {
            setRippleBackgroundWithColor(ViewUtils.darkenColor(bgColor, 0.6f));
            setEnabled(false);
        }
    }

    /**
     * Stores the new base color and then paints the shade that matches isEnabled(), so a disabled
     * button stays darkened.
     */
    public void setButtonCustomColor(int customColor) {
        bgColor = customColor;
        if (isEnabled()) {
            setRippleBackgroundWithColor(bgColor);
        } else {
            setRippleBackgroundWithColor(ViewUtils.darkenColor(bgColor, 0.6f));
        }
    }

    /**
     * Stores the color and applies it to the text, the subtext and the arrow icon together.
     */
    public void setButtonTextColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(this.textColor);
        subtextView.setTextColor(this.textColor);
        nextIcon.setTextColor(this.textColor);
    }

    /**
     * mutate() gives this background its own drawable state, so recoloring layer 0 leaves other
     * drawables loaded from the same resource unchanged.
     */
    private void setRippleBackgroundWithColor(int mColor) {
        LayerDrawable layerDrawableNormal = (LayerDrawable) getResources()
                .getDrawable(backgroundRes).mutate();
        GradientDrawable shapeDrawableNormal = (GradientDrawable) layerDrawableNormal.getDrawable(0);
        shapeDrawableNormal.setColor(mColor);

        // On API 21 and above the layered drawable is set as it is, with no pressed variant built
        // in code.
        if (Build.VERSION.SDK_INT >= 21) {
            setBackground(layerDrawableNormal);
        } else {
            // Below API 21 a second copy, tinted with darkenColorWithAlpha(mColor, 0.80f, 0.80f),
            // serves as the pressed look and forms the second layer of a TransitionDrawable.
            LayerDrawable layerDrawablePressed = (LayerDrawable) getResources()
                    .getDrawable(backgroundRes).mutate();

            GradientDrawable shapeDrawablePressed = (GradientDrawable) layerDrawablePressed.getDrawable(0);
            shapeDrawablePressed.setColor(ViewUtils.darkenColorWithAlpha(mColor, 0.80f, 0.80f));

            TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[]{layerDrawableNormal, layerDrawablePressed});

            // Attached again on every repaint, replacing any touch listener set earlier on this
            // view.
            setOnTouchListener(new PressFeedbackListener(0.985f, 0L, true));

            // setBackground exists from API 16 (JELLY_BEAN); older versions need
            // setBackgroundDrawable.
            if (ViewUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
                setBackgroundDrawable(transitionDrawable);
            else
                setBackground(transitionDrawable);
        }
    }

    /**
     * Replaces whatever background setEnable or setButtonCustomColor applied; a later call to
     * either one paints over it again.
     */
    public void setCustomBackgroundDrawable(Drawable customDrawable) {
        ViewUtils.setBackgroundCompat(this, customDrawable);
    }

    /**
     * Overloads the color-int form, separate from View.setBackground(Drawable) used above. The
     * sentinel -Integer.MAX_VALUE selects color_button instead of the given color.
     */
    public void setBackground(int buttonColor) {
        Drawable bgNormalDrawable;
        if(buttonColor == -Integer.MAX_VALUE)
            bgNormalDrawable = new ColorDrawable(getResources().getColor(R.color.color_button));
        else
            bgNormalDrawable = new ColorDrawable(buttonColor);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An empty state array matches every state, so white_feedback_color is the ripple
            // color in all states.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[] {
                            getResources().getColor(R.color.white_feedback_color),
                    }
            );
            backgroundDrawable = new RippleDrawable(colorStateList, bgNormalDrawable, null);
        } else {
            // The pressed entry is added first because a StateListDrawable uses the first entry
            // that matches, and the empty state array would match everything.
            backgroundDrawable = new StateListDrawable();
            ((StateListDrawable) backgroundDrawable).addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(getResources().getColor(R.color.white_feedback_color)));
            ((StateListDrawable) backgroundDrawable).addState(new int[]{},
                    bgNormalDrawable);
        }
        // bgColor is left unchanged, so a later setEnable or setButtonCustomColor brings the
        // layered background back.
        setBackgroundDrawable(backgroundDrawable);
    }
}
