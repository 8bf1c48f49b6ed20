/*
 * Styled text view that turns a chosen text style, font face, colour type and a few flags into
 * text size, colour, weight, caps, letter spacing, padding and badge backgrounds. The constructors
 * set defaults, readAttributes maps the integer XML attributes onto the enum fields, and
 * applyStyle turns those fields into view properties. The fields are the state shared by
 * configuration and rendering: every public setter except setColorType and setTouchFeedbackEnabled
 * stores its value and reruns applyStyle. Colour is picked in two steps: resolveColor chooses a
 * resource or raw colour from colorType, and setTextColorResourceToText applies it.
 */
package com.zomato.ui.android.textviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.utils.Typefaces;
import com.zomato.ui.android.utils.ViewUtils;

public class ZTextView extends AppCompatTextView {
    public final static int colorTextGrey = R.color.color_text_grey;
    public final static int colorBlack = R.color.color_black;
    public final static int colorWhite = R.color.color_white;
    public final static int colorNewGold = R.color.color_new_gold;
    /**
     * The constructors use this as the starting style, but readAttributes replaces it with HERO
     * when the XML type attribute is absent.
     */
    public final static TextStyle defaultTextStyle = TextStyle.BODY;

    private TextStyle textViewType;
    private Typefaces.FontWeight typefaceStyle = Typefaces.FontWeight.Regular;
    /**
     * Set to Typeface.ITALIC when forceItalic holds, otherwise left at 0 (normal); applyStyle
     * passes it to setTypeface.
     */
    private int typeStyleFlags = 0;
    private boolean forceItalic;
    private TextColorType colorType;
    /**
     * The value -1 * Integer.MAX_VALUE, which is -2147483647, means no custom colour; a real
     * colour int equal to it is treated as unset.
     */
    private int customColor = -1 * Integer.MAX_VALUE;

    /**
     * Same sentinel as customColor; the first applyStyle swaps it for the green colour resource
     * and stores that, so later calls keep green.
     */
    private int badgeColor = -1 * Integer.MAX_VALUE;

    private boolean touchFeedbackEnabled = false;
    /**
     * When true, applyStyle sets alpha to 0.75; otherwise alpha is reset to 1.
     */
    private boolean enableOpacity;

    /**
     * Fallback size and colour resources for styles that name none; setColorType also recolours
     * with textColorRes.
     */
    public final static int textSizeRes = R.dimen.textview_bodytext;
    public final static int textColorRes = R.color.color_textview_bodytext;

    private FontFace fontFace;
    private HeaderSize headerSize;
    /**
     * When true, applyStyle rewrites the current text once per call; text set later is not
     * changed.
     */
    private boolean capitalizeFirstWord = false;
    /**
     * Only the SUBTEXT_LOWERCASE style reads this flag, to decide whether to apply letter spacing.
     */
    private boolean kerningEnabled = true;

    public enum FontFace {
        REGULAR,
        BOLD
    }

    /**
     * The XML integer is not the ordinal: readAttributes maps 0 to HERO, 1 to TITLE, 7 to PRIMARY,
     * and so on.
     */
    public enum TextStyle {
        HERO,
        PRIMARY,
        SUBTEXT,
        BODY,
        TITLE,
        SECTION_HEADER,
        OVERLAY,
        TINY,
        TINIER,
        UNDERLINE,
        WEEK_BADGE,
        CUSTOM,
        CAPTION,
        MICRO,
        BUTTON_TEXT,
        SUBTEXT_LOWERCASE,
        WEEK_BADGE_SMALL,
        SMALL,
        WEEK_BADGE_MICRO_MINI
    }

    /**
     * XML colour values 0 to 3 map to these constants in declaration order.
     */
    public enum TextColorType {
        BLACK,
        GREY,
        WHITE,
        CUSTOM,
    }

    /**
     * Only the SECTION_HEADER style reads this, to choose between its regular and big padding.
     */
    public enum HeaderSize {
        REGULAR,
        BIG
    }

    /**
     * Used when the view is created in code: BODY style, regular face, no attributes read.
     */
    public ZTextView(Context context) {
        super(context);
        fontFace = FontFace.REGULAR;
        textViewType = defaultTextStyle;
        headerSize = HeaderSize.REGULAR;
        // Styling is skipped in the layout editor preview, so the preview shows the plain text
        // view.
        if (!isInEditMode())
            applyStyle();
    }

    public ZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fontFace = FontFace.REGULAR;
        textViewType = defaultTextStyle;
        headerSize = HeaderSize.REGULAR;
        // The defaults set just above must exist before readAttributes, because it overwrites only
        // what the attributes match.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            applyStyle();
        }
    }

    public ZTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontFace = FontFace.REGULAR;
        textViewType = defaultTextStyle;
        headerSize = HeaderSize.REGULAR;
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            applyStyle();
        }
    }

    /**
     * Maps the XML attributes onto fields. For example, type 8 with no colour attribute gives
     * UNDERLINE with colour index 2, which is WHITE.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZTextView);
        // A missing type attribute reads as 0, so XML-inflated views default to HERO rather than
        // BODY.
        int type = a.getInt(R.styleable.ZTextView_ztextview_type, 0);
        // Only type 2 uses this value; any value other than 0 or 1 leaves headerSize at its
        // constructor default of REGULAR.
        int sectionHeaderType = a.getInt(R.styleable.ZTextView_ztextview_section_header_type, 0);
        // kerning is on by default
        this.kerningEnabled = a.getBoolean(R.styleable.ZTextView_ztextview_kerning, true);
        // Stays 0 when type matches no case, so an out-of-range type keeps BODY and gets BLACK.
        int textColorType = 0;
        // Each case picks the style and a default colour index, which the textcolor attribute can
        // override.
        switch (type) {
            case 0:
                this.textViewType = TextStyle.HERO;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;

            case 1:
                this.textViewType = TextStyle.TITLE;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;

            case 2:
                this.textViewType = TextStyle.SECTION_HEADER;
                // Defaults to grey, but applyStyle later paints every section header with the
                // darkest grey colour regardless.
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                switch (sectionHeaderType) {
                    case 0:
                        headerSize = HeaderSize.REGULAR;
                        break;

                    case 1:
                        headerSize = HeaderSize.BIG;
                        break;

                    default:
                        break;
                }
                break;

            case 3:
                this.textViewType = TextStyle.TINY;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                break;

            case 4:
                this.textViewType = TextStyle.OVERLAY;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                break;

            case 5:
                this.textViewType = TextStyle.BODY;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                break;

            case 6:
                this.textViewType = TextStyle.SUBTEXT;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                break;

            case 7:
                this.textViewType = TextStyle.PRIMARY;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;

            case 8:
                this.textViewType = TextStyle.UNDERLINE;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 2);
                break;

            case 9:
                this.textViewType = TextStyle.WEEK_BADGE;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 2);
                break;

            case 10:
                this.textViewType = TextStyle.CUSTOM;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;

            case 11:
                this.textViewType = TextStyle.CAPTION;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 12:
                this.textViewType = TextStyle.MICRO;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 13:
                this.textViewType = TextStyle.BUTTON_TEXT;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;
            case 14:
                this.textViewType = TextStyle.SUBTEXT_LOWERCASE;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                break;
            case 15:
                this.textViewType = TextStyle.TINIER;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;

            case 16:
                this.textViewType = TextStyle.WEEK_BADGE_SMALL;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 0);
                break;

            case 17:
                this.textViewType = TextStyle.SMALL;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 1);
                break;

            case 18:
                this.textViewType = TextStyle.WEEK_BADGE_MICRO_MINI;
                textColorType = a.getInt(R.styleable.ZTextView_ztextview_textcolor_type, 2);
                break;

            // An unknown type leaves textViewType at its BODY constructor default.
            default:
                break;
        }

        // Without a matched case, colorType keeps its previous value, which is null on first read.
        // resolveColor then falls back to the style's default colour resource.
        switch (textColorType) {
            case 0:
                this.colorType = TextColorType.BLACK;
                break;

            case 1:
                this.colorType = TextColorType.GREY;
                break;

            case 2:
                this.colorType = TextColorType.WHITE;
                break;

            case 3:
                this.colorType = TextColorType.CUSTOM;
                break;

            default:
                break;
        }


        forceItalic = a.getBoolean(R.styleable.ZTextView_ztextview_force_italic, false);

        // A colour attribute that is absent returns the sentinel, so customColor stays unset.
        customColor = a.getColor(R.styleable.ZTextView_ztextview_custom_text_color, -1 * Integer.MAX_VALUE);

        badgeColor = a.getColor(R.styleable.ZTextView_ztextview_badge_color, -1 * Integer.MAX_VALUE);

        touchFeedbackEnabled = a.getBoolean(R.styleable.ZTextView_ztextview_enable_feedback, false);

        enableOpacity = a.getBoolean(R.styleable.ZTextView_ztextview_enable_opacity, false);

        capitalizeFirstWord = a.getBoolean(R.styleable.ZTextView_ztextview_capitalizefirstword, false);
        // The face must be read before recycle, because the TypedArray cannot be used afterwards.
        readFontFace(a);
        a.recycle();
    }

    /**
     * Value 1 gives BOLD; 0, a missing attribute or any other value gives REGULAR.
     */
    private void readFontFace(TypedArray a) {
        int fontFaceStyle = a.getInt(R.styleable.ZTextView_ztextview_fontface, 0);
        switch (fontFaceStyle) {
            case 0:
                fontFace = FontFace.REGULAR;
                break;

            case 1:
                fontFace = FontFace.BOLD;
                break;

            default:
                fontFace = FontFace.REGULAR;
                break;
        }
    }

    /**
     * Sets the font weight, resolves size and colour, applies the typeface and the badge
     * background, then touch feedback, opacity and capitalisation. The steps run in that order.
     */
    public void applyStyle() {
        try {
            setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

            // Runs first to reset typefaceStyle from fontFace, so the SECTION_HEADER and
            // BUTTON_TEXT cases below can still force Bold.
            applyFontFace();

            //Default to bodytext
            int textSizeRes = ZTextView.textSizeRes;
            int textColorRes = ZTextView.textColorRes;

            // Cases only set the properties they name. All caps, padding, background and letter
            // spacing set by an earlier call stay unless a later style sets them again; TITLE is
            // the one case that turns all caps off.
            switch (this.textViewType) {
                case HERO:
                    textSizeRes = R.dimen.textview_herotext;
                    break;

                case PRIMARY:
                    textSizeRes = R.dimen.textview_primarytext;
                    break;

                case SUBTEXT:
                    textSizeRes = R.dimen.textview_subtext;
                    setAllCaps(true);
                    // setLetterSpacing exists only from API 21, so older devices keep the default
                    // spacing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TypedValue tempValue = new TypedValue();
                        // The kern value is stored as a float dimension resource, so it is read as
                        // a raw TypedValue rather than as pixels.
                        getResources().getValue(R.dimen.textview_subtext_kern, tempValue, true);
                        setLetterSpacing(tempValue.getFloat());
                    }
                    break;

                case BODY:
                    textSizeRes = R.dimen.textview_bodytext;
                    break;

                case TITLE:
                    textSizeRes = R.dimen.textview_titletext;
                    setAllCaps(false);
                    break;

                case SECTION_HEADER: {
                    textSizeRes = R.dimen.textview_subtext;
                    setAllCaps(true);

                    typefaceStyle = Typefaces.FontWeight.Bold;
                    setBackgroundResource(R.drawable.textview_section_header_border_background);

                    int topPadding;
                    float bottomPadding;
                    // Any size other than REGULAR, which here means BIG, uses the big top and
                    // bottom padding.
                    if (headerSize == HeaderSize.REGULAR) {
                        topPadding = (int) getResources().getDimension(R.dimen.section_header_top_padding);
                        bottomPadding = getResources().getDimension(R.dimen.section_header_bottom_padding);
                    } else {
                        topPadding = (int) getResources().getDimension(R.dimen.section_header_top_big_padding);
                        bottomPadding = getResources().getDimension(R.dimen.section_header_bottom_big_padding);
                    }

                    // Side padding goes on the left and right, and the float dimensions are
                    // truncated to whole pixels.
                    setPadding(
                            (int) getResources().getDimension(R.dimen.padding_side),
                            topPadding,
                            (int) getResources().getDimension(R.dimen.padding_side),
                            (int) bottomPadding
                    );

                    // Section headers show one line and end with an ellipsis when too long.
                    setMaxLines(1);
                    setEllipsize(TextUtils.TruncateAt.END);
                    break;
                }

                case OVERLAY:
                    textSizeRes = R.dimen.textview_overlaytext;
                    break;

                case SMALL:
                    textSizeRes = R.dimen.internal_textview_thirteen;
                    break;

                case TINY:
                    textSizeRes = R.dimen.textview_tinytext;
                    break;

                case TINIER:
                    textSizeRes = R.dimen.internal_textview_eleven;
                    break;

                case MICRO:
                    textSizeRes = R.dimen.textview_microtext;
                    break;

                case UNDERLINE:
                    textSizeRes = R.dimen.textview_underline;
                    // resolveColor replaces this resource whenever colorType is set, so the
                    // underline colour shows only when colorType is null.
                    textColorRes = R.color.color_textview_underline;
                    // Underline the text
                    setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    break;

                case WEEK_BADGE:
                    textSizeRes = R.dimen.textview_weekbadge;
                    setAllCaps(true);
                    break;

                case WEEK_BADGE_SMALL:
                    textSizeRes = R.dimen.textview_weekbadge_small;
                    setAllCaps(true);
                    break;

                case CAPTION:
                    textSizeRes = R.dimen.textview_caption;
                    break;

                case BUTTON_TEXT:
                    typefaceStyle = Typefaces.FontWeight.Bold;
                    textSizeRes = R.dimen.textview_buttontext;
                    setAllCaps(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TypedValue tempValue = new TypedValue();
                        getResources().getValue(R.dimen.textview_buttontext_kern, tempValue, true);
                        setLetterSpacing(tempValue.getFloat());
                    }
                    break;

                case SUBTEXT_LOWERCASE:
                    textSizeRes = R.dimen.textview_subtext;
                    if (kerningEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TypedValue tempValue = new TypedValue();
                        getResources().getValue(R.dimen.textview_subtext_kern, tempValue, true);
                        setLetterSpacing(tempValue.getFloat());
                    }
                    break;
                case WEEK_BADGE_MICRO_MINI:
                    textSizeRes = R.dimen.textview_week_badge_micro_mini;
                    setAllCaps(true);
                    break;
            }

            // Colour is set before the section-header override below, which must come later to
            // win.
            setTextColorOfZTextView(textColorRes);

            // CUSTOM keeps whatever size came from XML or an earlier call.
            if (!textViewType.equals(TextStyle.CUSTOM)) {
                float size = getResources().getDimension(textSizeRes);
                // getDimension already returns pixels for the device, so the size is set in PX to
                // avoid scaling it twice.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (forceItalic)
                typeStyleFlags = Typeface.ITALIC;

            if (badgeColor == -1 * Integer.MAX_VALUE)
                badgeColor = getResources().getColor(R.color.color_green);



            // If loading the custom typeface throws anything, the view falls back to the default
            // typeface and the italic flag is not applied.
            try {
                setTypeface(Typefaces.getTypeface(getContext(), typefaceStyle), typeStyleFlags);
            } catch (Throwable e) {
                setTypeface(Typeface.DEFAULT);
                e.printStackTrace();
            }

            // Overrides the colour chosen by colorType for every section header.
            if (textViewType == TextStyle.SECTION_HEADER)
                setTextColor(getResources().getColor(R.color.color_darkest_grey));

            if (this.textViewType.equals(TextStyle.WEEK_BADGE)) {

                // The cast needs the badge drawable resource to be a shape drawable; a different
                // type throws, and the outer catch stops the rest of the styling.
                GradientDrawable bgShape = (GradientDrawable) getResources().getDrawable(R.drawable.ztextview_week_badge);
                bgShape.setColor(badgeColor);
                ViewUtils.setBackgroundCompat(this, bgShape);
                int paddingBottom = (int) getResources().getDimension(R.dimen.padding_tiny);
                int paddingTop = (int) getResources().getDimension(R.dimen.padding_very_small);
                int paddingHorizontal = (int) getResources().getDimension(R.dimen.new_padding_7);
                int paddingImage = (int) getResources().getDimension(R.dimen.padding_medium);

                setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
                // Week badges keep a minimum width and centre the text, so short labels still fill
                // the badge.
                setMinimumWidth((int) getResources().getDimension(R.dimen.ztext_view_week_badge_min_width));
                setGravity(Gravity.CENTER_HORIZONTAL);

            } else if (this.textViewType.equals(TextStyle.WEEK_BADGE_SMALL)) {

                GradientDrawable bgShape = (GradientDrawable) getResources().getDrawable(R.drawable.ztextview_week_badge);
                bgShape.setColor(badgeColor);
                ViewUtils.setBackgroundCompat(this, bgShape);
                int paddingBottom = (int) getResources().getDimension(R.dimen.padding_tiny);
                int paddingTop = (int) getResources().getDimension(R.dimen.padding_very_small);

                // Left and right get padding_very_small, and top and bottom get padding_tiny.
                setPadding(paddingTop, paddingBottom, paddingTop, paddingBottom);
                setMinimumWidth((int) getResources().getDimension(R.dimen.ztext_view_week_badge_min_width));
                setGravity(Gravity.CENTER_HORIZONTAL);

            } else if (this.textViewType.equals(TextStyle.WEEK_BADGE_MICRO_MINI)) {
                GradientDrawable bgShape = (GradientDrawable) getResources().getDrawable(R.drawable.ztextview_week_badge);
                bgShape.setColor(badgeColor);
                // The corner radius uses the same dimension as the vertical padding.
                bgShape.setCornerRadius(getResources().getDimension(R.dimen.bubble_padding_side));
                ViewUtils.setBackgroundCompat(this, bgShape);
                int paddingLeft = (int) getResources().getDimension(R.dimen.bubble_padding_side);
                int paddingTop = (int) getResources().getDimension(R.dimen.padding_tiny);

                // Left and right get padding_tiny, and top and bottom get bubble_padding_side.
                setPadding(paddingTop, paddingLeft, paddingTop, paddingLeft);
                setGravity(Gravity.CENTER_HORIZONTAL);
            }
            setupTouchFeedback();

            if (enableOpacity)
                setAlpha(0.75f);
            else {
                setAlpha(1f);
            }
            // Runs last, on the text the view holds at this moment.
            if (capitalizeFirstWord) {
                String text = getText().toString();
                text = capitalizeFirstWord(text);
                setText(text);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        }
    }

    @SuppressWarnings("deprecation")
    private void setTextColorOfZTextView(int textColorRes) {
        // For CUSTOM this returns a colour int, not a resource id, and the next method relies on
        // that.
        textColorRes = resolveColor(textColorRes);
        setTextColorResourceToText(textColorRes);
    }

    /**
     * For CUSTOM the argument is already a colour value and is set directly; the unset sentinel
     * falls back to black. Other types treat the argument as a resource id.
     */
    private void setTextColorResourceToText(int textColorRes) {
        if (colorType == TextColorType.CUSTOM) {
            if (customColor != (-1 * Integer.MAX_VALUE))
                setTextColor(textColorRes);
            else
                setTextColor(getResources().getColor(R.color.color_black));
        } else
            setTextColor(getResources().getColor(textColorRes));
    }

    /**
     * A null colorType passes the style's own colour resource through unchanged; otherwise the
     * type decides, ignoring the style's resource.
     */
    private int resolveColor(int textColorRes) {
        if (colorType == null)
            return textColorRes;
        int s;
        switch (colorType) {
            case BLACK:
                s = R.color.color_black;
                break;

            case GREY:
                s = R.color.color_text_grey;
                break;

            case WHITE:
                s = R.color.color_white;
                break;

            case CUSTOM:
                s = customColor;
                break;

            default:
                s = textColorRes;
                break;
        }
        return s;
    }

    /**
     * Maps fontFace to a weight; applyStyle may raise it to Bold afterwards for some styles.
     */
    private void applyFontFace() {
        switch (fontFace) {
            case REGULAR:
                typefaceStyle = Typefaces.FontWeight.Regular;
                break;

            case BOLD:
                typefaceStyle = Typefaces.FontWeight.Bold;
                break;
        }
    }

    /**
     * Installs the dimming listener only when enabled.
     */
    private void setupTouchFeedback() {
        if (touchFeedbackEnabled)
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v == null)
                        return true;
                    // Press dims the view to 0.65. Release restores it and clicks. Cancel or any
                    // move also restores full alpha, so the press effect ends as soon as the
                    // finger moves.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            ZTextView.this.setAlpha(0.65f);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            ZTextView.this.setAlpha(1f);
                            // The listener consumes every event by returning true, so clicks reach
                            // click listeners only through this call.
                            v.performClick();
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_MOVE:
                            ZTextView.this.setAlpha(1f);
                            break;

                        default:
                            break;
                    }
                    return true;
                }
            });
    }

    private Typefaces.FontWeight getTypeFace() {
        return typefaceStyle;
    }

    /**
     * Each setter below that calls applyStyle restyles the whole view from the stored fields.
     */
    public void setTextViewType(TextStyle textViewType) {
        this.textViewType = textViewType;
        applyStyle();
    }

    public TextStyle getTextViewType() {
        return textViewType;
    }

    public void setTextStyleAndFace(TextStyle textStyle, FontFace fontFace) {
        this.textViewType = textStyle;
        this.fontFace = fontFace;
        applyStyle();
    }

    public void setTextStyleFaceAndColor(TextStyle textStyle, FontFace fontFace, TextColorType colorType) {
        this.textViewType = textStyle;
        this.fontFace = fontFace;
        this.colorType = colorType;
        applyStyle();
    }

    public void setCustomColor(int colour) {
        this.customColor = colour;
        applyStyle();
    }

    public void setKerningEnabled(boolean enabled) {
        this.kerningEnabled = enabled;
        applyStyle();
    }

    public void setBadgeColor(int colour) {
        this.badgeColor = colour;
        applyStyle();
    }

    public void setFontFace(FontFace fontFace) {
        this.fontFace = fontFace;
        applyStyle();
    }

    /**
     * Recolours with the body-text default resource without rerunning applyStyle, so size, weight
     * and the section-header colour override are not reapplied.
     */
    public void setColorType(TextColorType colorType) {
        this.colorType = colorType;
        setTextColorOfZTextView(textColorRes);
    }

    /**
     * Passing false only updates the flag; setupTouchFeedback then installs nothing.
     */
    public void setTouchFeedbackEnabled(boolean enabled) {
        this.touchFeedbackEnabled = enabled;
        setupTouchFeedback();
    }

    /**
     * Uppercases the first character and lowercases the rest, so "hELLO World" becomes "Hello
     * world". Empty text makes charAt(0) throw, and applyStyle's generic catch absorbs it, so the
     * text stays unchanged.
     */
    private String capitalizeFirstWord(String text) {
        return String.valueOf(text.charAt(0)).toUpperCase() + (text.subSequence(1, text.length()).toString()).toLowerCase();
    }
}
