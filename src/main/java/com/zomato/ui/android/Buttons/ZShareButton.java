/*
 * Draws a selectable share row whose label and check icon take a color chosen by the share type
 * and the selected flag. Each constructor records the context and inflates layout_share_button;
 * the two constructors that take attributes first read the type from XML. After inflation
 * applyStyle sets the touchable background and picks the color and label for FACEBOOK or TWITTER.
 * updateContent then pushes that color and label into the text and the check icon.
 * setShareButtonType and setButtonSelected rerun that whole pass, while the custom text and color
 * setters only store values that the next pass reads.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zomato.callback.ClickListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.ViewUtils;

public class ZShareButton extends LinearLayout {

    /**
     * The XML integer maps 0 to FACEBOOK, 1 to TWITTER and 2 to CUSTOM. CUSTOM has no case in
     * applyStyle, so its label and color come from setButtonCustomText and setCustomeTextColor.
     */
    public enum ShareType {
        FACEBOOK,
        TWITTER,
        CUSTOM;
    }

    /**
     * Holds the view returned by inflate with attachToRoot true, which is this ZShareButton
     * itself. Every child lookup goes through it, and it stays null in edit mode.
     */
    private View rootView;
    private ShareType type = ShareType.FACEBOOK;
    private String buttonText;
    private Context context;
    /**
     * Holds a resolved dark grey color until applyStyle replaces it with a resolved color for
     * FACEBOOK and TWITTER.
     */
    private int color = ContextCompat.getColor(getContext(), R.color.color_darkest_grey);
    /**
     * Picks the brand color or dark grey in applyStyle, and the checked or unchecked glyph in
     * updateContent.
     */
    private boolean selected = false;
    private int selectionColor;

    public ZShareButton(Context context) {
        super(context);
        // Stored for applyStyle, which reads colors and dimensions through it.
        this.context = context;
        // Edit mode skips inflation, so rootView stays null there.
        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    public ZShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            // The type must be read before inflateLayout because applyStyle runs inside it.
            readAttributes(attrs, context);
            inflateLayout();
        }
    }

    public ZShareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (!isInEditMode()) {
            readAttributes(attrs, context);
            inflateLayout();
        }
    }

    private void inflateLayout() {
        removeAllViews();
        // The inflater comes from the application context, not from the context passed to the
        // constructor, so the children are created with the application context.
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_share_button, this, true);
        if(view != null) {
            rootView = view;
            applyStyle();
        }
    }

    private void readAttributes(AttributeSet attributeSet,Context context) {
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                R.styleable.ZShareButton);
        // An absent attribute reads as 0 and gives FACEBOOK; values outside 0..2 match no case and
        // also leave FACEBOOK from the field initializer.
        int typeValue = a.getInt(R.styleable.ZShareButton_zsharebutton_type, 0);
        switch (typeValue) {
            case 0:
                type = ShareType.FACEBOOK;
                break;

            case 1:
                type = ShareType.TWITTER;
                break;

            case 2:
                type = ShareType.CUSTOM;
                break;
        }
    }

    private void applyStyle() {
        View bg = rootView.findViewById(R.id.share_button_layout);
        // Runs on every style pass, so each change of type or selection also rebuilds the
        // background.
        ViewUtils.setTouchableSquareBackground(bg, ContextCompat.getColor(context, R.color.color_white),
                0.98f, false, context,
                context.getResources().getDimensionPixelOffset(R.dimen.zbutton_corner_radius),
                context.getResources().getDimensionPixelOffset(R.dimen.default_separator_height),
                ContextCompat.getColor(context, R.color.color_light_grey_for_tabs));
        // Example: TWITTER with selected true gives twitter_blue and the twitter label, while
        // unselected gives darkest grey. CUSTOM matches no case and keeps the stored color and
        // buttonText.
        switch (type) {
            case FACEBOOK:
                if (selected) {
                    color = getResources().getColor(R.color.fb_background);
                } else {
                    color = getResources().getColor(R.color.color_darkest_grey);
                }
                buttonText = getResources().getString(R.string.facebook);
                break;

            case TWITTER:
                if (selected) {
                    color = getResources().getColor(R.color.twitter_blue);
                } else {
                    color = getResources().getColor(R.color.color_darkest_grey);
                }
                buttonText = getResources().getString(R.string.twitter);
                break;
        }
        updateContent();
    }

    /**
     * Looks up the children on each call. A null buttonText, as with CUSTOM when no custom text
     * was given, shows no label.
     */
    private void updateContent() {
        ((ZTextView) rootView.findViewById(R.id.share_text)).setTextStyleFaceAndColor(
                ZTextView.TextStyle.BODY, ZTextView.FontFace.REGULAR,
                ZTextView.TextColorType.CUSTOM);
        ((ZTextView) rootView.findViewById(R.id.share_text)).setText(buttonText);
        ((ZTextView) rootView.findViewById(R.id.share_text)).setTextColor(color);
        ((IconFont)rootView.findViewById(R.id.check_icon)).setTextColor(color);
        // The check glyph follows selected; both the icon and the label already got the same color
        // just above.
        if (selected) {
            ((IconFont)rootView.findViewById(R.id.check_icon)).setText(
                    getResources().getString(R.string.iconfont_selected_checkbox));
        } else {
            ((IconFont)rootView.findViewById(R.id.check_icon)).setText(
                    getResources().getString(R.string.iconfont_unselected_checkbox));
        }
    }

    /**
     * Reruns applyStyle, so the new type's label and color appear at once.
     */
    public void setShareButtonType(ShareType type) {
        this.type = type;
        applyStyle();
    }

    /**
     * Changing the selection recolors FACEBOOK and TWITTER and swaps the check glyph.
     */
    public void setButtonSelected(boolean selected) {
        this.selected = selected;
        applyStyle();
    }

    /**
     * This method and setTwitterButtonClickListener set the same single click listener on
     * share_button_layout, so the later call replaces the earlier one. Needs the inflated
     * rootView.
     */
    public void setFBShareButtonClickListener(final ClickListener clickListener) {
        rootView.findViewById(R.id.share_button_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    public void setTwitterButtonClickListener(final ClickListener clickListener) {
        rootView.findViewById(R.id.share_button_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    /**
     * Only stores the color. It shows after the next applyStyle, and only for CUSTOM, because
     * FACEBOOK and TWITTER overwrite color there.
     */
    public void setCustomeTextColor(int textColor) {
        this.color = textColor;
    }

    /**
     * Only stores the text; FACEBOOK and TWITTER replace it with their string resource on the next
     * applyStyle.
     */
    public void setButtonCustomText(String text) {
        buttonText = text;
    }

    public void setSelectionColor(int mSelectionColor) {
        selectionColor = mSelectionColor;
    }

}
