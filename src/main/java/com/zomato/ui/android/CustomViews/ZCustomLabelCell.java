/*
 * Builds a clickable list-row view. The constructors read styled XML attributes into fields.
 * setUpViews then clears the children, applies the background and inflates the top-aligned layout.
 * It uses those fields to show, hide and style the title, sub-text, new label, left and right
 * icons, separators and proceed icon. Each public setter changes one part of the inflated layout
 * and usually also stores the value, so a later setUpViews call rebuilds with it. The int
 * -2147483647 marks an unset resource or color, and a null string marks absent text.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public class ZCustomLabelCell extends RelativeLayout {
    // Type of background
    public enum BackgroundType {
        LIGHT,
        DARK
    }

    /**
     * DEFAULT keeps the title style given by the layout; only BODY and TITLE cause setUpViews to
     * restyle the title.
     */
    public enum TitleSize {DEFAULT, BODY, TITLE}

    /**
     * Each instance holds its own background type, set from attributes or by setBackgroundType
     * and applied in setUpViews.
     */
    private BackgroundType backgroundType = BackgroundType.LIGHT;
    /**
     * View references are looked up in setUpViews after inflation, and the setters assume that has
     * already happened.
     */
    private ImageView leftIconView;
    private ImageView rightIconView;
    private IconFont leftIconFontView;
    private ZTextView newLabelView;
    private ZTextView newDescView;

    private ZTextView titleView;
    private TextView subTextView;

    /**
     * The text block that takes the zeroed outer padding when autoInset is off and there is no
     * left or right image icon.
     */
    private View textHouseView;

    /**
     * -2147483647 means nothing was set: setUpViews hides the matching icon, or skips the matching
     * color, when it sees this value.
     */
    private int leftIconSrcId = -2147483647;
    private int leftIconFontSrcId = -2147483647;
    private int rightIconSrcId = -2147483647;
    private int customBgColor = -2147483647;
    /**
     * Holds a color value, not a resource id, and is passed straight to the proceed icon's
     * setTextColor.
     */
    private int proceedIconColor = -2147483647;
    /**
     * These two hold color resource ids, which are resolved with getResources().getColor when
     * applied.
     */
    private int leftIconFontColor = -2147483647;
    private int titleTextColor = -2147483647;
    private int subTextColor = -2147483647;


    /**
     * A null value makes setUpViews hide the matching text view.
     */
    private String title = null;
    private String newLabel = null;
    private String newDesc = null;
    private String subText = null;
    /**
     * When false, setUpViews removes the outer horizontal padding of the views at the row's left
     * and right edges.
     */
    private boolean autoInset = true;
    private boolean showProceedIcon = false;
    /**
     * Stays false for cells built in code, but the XML attribute defaults to true, so inflated
     * cells get touch feedback unless it is turned off.
     */
    private boolean enableFeedback = false;
    private TitleFontFace titleFontFace = TitleFontFace.REGULAR;


    /**
     * Pixel size for the left icon font. It is set only from attributes, with iconfont_size_big as
     * the fallback.
     */
    private int leftIconFontSize;
    private int defaultBackgroundRes = R.drawable.customlabel_zcustomlabel_background_light;

    public enum TitleFontFace {BOLD, REGULAR}

    public enum CellSize {
        DEFAULT, MINI
    }

    public enum SeparatorType {
        NONE, END_TO_END, LEFT_INDENT, BOTH_SIDE_INDENT
    }


    /**
     * Values that the fields below keep when no attribute overrides them.
     */
    private static final CellSize defaultCellSize = CellSize.DEFAULT;
    private static final SeparatorType defaultSeparatorType = SeparatorType.NONE;
    private static final ZSeparator.BackgroundType defaultSeparatorBgType = ZSeparator.BackgroundType.LIGHT;
    private static final TitleSize defaultTitleSize = TitleSize.DEFAULT;

    private CellSize cellSize = defaultCellSize;
    private SeparatorType separatorType = defaultSeparatorType;
    private ZSeparator.BackgroundType separatorBgType = defaultSeparatorBgType;
    private TitleSize titleSize = defaultTitleSize;

    /**
     * Only affects DEFAULT-size cells, where it sets the horizontal container's bottom padding to
     * 0.
     */
    private boolean removeBottomPadding = false;

    /**
     * Without attributes every field keeps its default, so the cell inflates with no title, icons
     * or separator.
     */
    public ZCustomLabelCell(Context context) {
        super(context);
        setUpViews();
    }

    public ZCustomLabelCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes must be read first, because setUpViews builds the views from these fields.
        readAttributes(attrs, context);
        setUpViews();
    }

    public ZCustomLabelCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs, context);
        setUpViews();
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZCustomLabelCell);

        title = a.getString(R.styleable.ZCustomLabelCell_zcustomlabelcell_title);
        newLabel = a.getString(R.styleable.ZCustomLabelCell_zcustomlabelcell_new_label);
        newDesc = a.getString(R.styleable.ZCustomLabelCell_zcustomlabelcell_new_desc);
        subText = a.getString(R.styleable.ZCustomLabelCell_zcustomlabelcell_subtext);
        // A missing attribute falls back to -2147483647, so setUpViews treats it as unset.
        leftIconSrcId = a.getResourceId(R.styleable.ZCustomLabelCell_zcustomlabelcell_left_icon_src, -2147483647);
        leftIconFontSrcId = a.getResourceId(R.styleable.ZCustomLabelCell_zcustomlabelcell_left_iconfont_src, -2147483647);
        // These colors are kept as resource ids, unlike the two getColor reads below, which store
        // resolved color values.
        leftIconFontColor = a.getResourceId(R.styleable.ZCustomLabelCell_zcustomlabelcell_left_iconfont_color, -2147483647);
        titleTextColor = a.getResourceId(R.styleable.ZCustomLabelCell_zcustomlabelcell_title_text_color, -2147483647);
        subTextColor = a.getResourceId(R.styleable.ZCustomLabelCell_zcustomlabelcell_sub_text_color, -2147483647);
        rightIconSrcId = a.getResourceId(R.styleable.ZCustomLabelCell_zcustomlabelcell_right_icon_src, -2147483647);
        customBgColor = a.getColor(R.styleable.ZCustomLabelCell_zcustomlabelcell_custom_bg_color, -2147483647);
        autoInset = a.getBoolean(R.styleable.ZCustomLabelCell_zcustomlabelcell_auto_inset, true);
        showProceedIcon = a.getBoolean(R.styleable.ZCustomLabelCell_zcustomlabelcell_show_proceed_icon, false);
        proceedIconColor = a.getColor(R.styleable.ZCustomLabelCell_zcustomlabelcell_proceed_icon_color, -2147483647);
        enableFeedback = a.getBoolean(R.styleable.ZCustomLabelCell_zcustomlabelcell_enable_feedback, true);
        // getDimensionPixelOffset truncates to whole pixels.
        leftIconFontSize = a.getDimensionPixelOffset(R.styleable.ZCustomLabelCell_zcustomlabelcell_left_iconfont_size,context.getResources().getDimensionPixelOffset(R.dimen.iconfont_size_big));

        // A value outside 0 and 1 matches no case and leaves the REGULAR default. The other enum
        // switches below behave the same way, each keeping its field's default.
        int titleFontFaceint = a.getInt(R.styleable.ZCustomLabelCell_zcustomlabelcell_title_fontface, 1);
        switch (titleFontFaceint) {
            case 0 : {
                titleFontFace = TitleFontFace.BOLD;
                break;
            }
            case 1 : {
                titleFontFace = TitleFontFace.REGULAR;
                break;
            }
        }

        // This assigns this cell's backgroundType.
        int bgTypeInt = a.getInt(R.styleable.ZCustomLabelCell_zcustomlabelcell_background_type, 0);
        switch (bgTypeInt) {
            case 0: {
                backgroundType = BackgroundType.LIGHT;
                break;
            }
            case 1: {
                backgroundType = BackgroundType.DARK;
                break;
            }
        }

        // bgTypeInt is reused here for the separator, whose value 2 maps to the EBEBEB separator
        // type.
        bgTypeInt = a.getInt(R.styleable.ZCustomLabelCell_zcustomlabelcell_separator_background_type, 0);
        switch (bgTypeInt) {
            case 0: {
                separatorBgType = ZSeparator.BackgroundType.LIGHT;
                break;
            }
            case 1: {
                separatorBgType = ZSeparator.BackgroundType.DARK;
                break;
            }
            case 2:{
                separatorBgType = ZSeparator.BackgroundType.EBEBEB;
                break;
            }
        }

        int cellSizeint = a.getInt(R.styleable.ZCustomLabelCell_zcustomlabelcell_size, 0);
        switch (cellSizeint) {
            case 0: {
                cellSize = CellSize.DEFAULT;
                break;
            }
            case 1: {
                cellSize = CellSize.MINI;
                break;
            }
        }

        int separator = a.getInt(R.styleable.ZCustomLabelCell_zcustomlabelcell_separator, 0);
        switch (separator) {
            case 0: {
                separatorType = SeparatorType.NONE;
                break;
            }
            case 1: {
                separatorType = SeparatorType.END_TO_END;
                break;
            }
            case 2: {
                separatorType = SeparatorType.LEFT_INDENT;
                break;
            }
            case 3: {
                separatorType = SeparatorType.BOTH_SIDE_INDENT;
                break;
            }
        }

        int titleSizeInt = a.getInt(R.styleable.ZCustomLabelCell_zcustomlabelcell_title_size, 0);
        switch (titleSizeInt) {
            case 0: {
                titleSize = TitleSize.DEFAULT;
                break;
            }
            case 1: {
                titleSize = TitleSize.BODY;
                break;
            }
            case 2: {
                titleSize = TitleSize.TITLE;
                break;
            }
        }


        // Recycling returns the array to its pool, so no attribute reads may come after this.
        a.recycle();
    }

    /**
     * Rebuilds the whole cell from the fields and can be called again after they change.
     * removeAllViews drops the previous inflation first, so findViewById only finds the new views.
     */
    public void setUpViews() {
        // Any failure, Errors included, is recorded to Crashlytics and swallowed, so the cell can
        // be left partly set up.
        try {
            removeAllViews();
            // Replaces any layout params already set with match-parent width and wrap-content
            // height.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // The background is applied before inflation and uses this cell's type.
            setBackgroundType(backgroundType);

            // attachToRoot true adds the layout's views directly under this cell.
            LayoutInflater.from(getContext()).inflate(R.layout.customlabel_cell_top_aligned, this, true);
            // The casts require the layout to hold views of exactly these types.
            titleView = (ZTextView) findViewById(R.id.customview_customlabel_title);
            newLabelView = (ZTextView) findViewById(R.id.customview_new_label);
            newDescView = (ZTextView) findViewById(R.id.customview_new_desc);
            subTextView = (TextView) findViewById(R.id.customview_customlabel_subtext);
            leftIconView = (ImageView) findViewById(R.id.customview_customlabel_icon_left);
            leftIconFontView = (IconFont) findViewById(R.id.customview_customlabel_iconfont_left);
            rightIconView = (ImageView) findViewById(R.id.customview_customlabel_icon_right);
            textHouseView = findViewById(R.id.text_house);

            // Container whose visibility, gravity and top padding are set below from the left
            // icons and the sub-text.
            View left_house = findViewById(R.id.left_house);

            View cellHorizontal = findViewById(R.id.customlabel_cell_horizontal_house);

            // MINI only sets the smaller minimum height and leaves the layout's own padding.
            switch (cellSize) {
                case DEFAULT: {
                    cellHorizontal.setMinimumHeight((int) getResources().getDimension(R.dimen.zcustom_label_min_height_default));
                    int paddingTop = (int) getResources().getDimension(R.dimen.customlabel_cell_padding_top);
                    int paddingBottom = (int) getResources().getDimension(R.dimen.customlabel_cell_padding_bottom);
                    if (removeBottomPadding) {
                        cellHorizontal.setPadding(cellHorizontal.getPaddingLeft(), paddingTop, cellHorizontal.getPaddingRight(), 0);
                    } else {
                        cellHorizontal.setPadding(cellHorizontal.getPaddingLeft(), paddingTop, cellHorizontal.getPaddingRight(), paddingBottom);
                    }
                    break;
                }
                case MINI: {
                    cellHorizontal.setMinimumHeight((int) getResources().getDimension(R.dimen.zcustom_label_min_height_mini));
                    break;
                }
            }

            // All three separators are hidden first, so at most one is visible afterwards.
            findViewById(R.id.separator_left_indent).setVisibility(View.GONE);
            findViewById(R.id.separator_end_to_end).setVisibility(View.GONE);
            findViewById(R.id.separator_both_side_indent).setVisibility(View.GONE);
            switch (separatorType) {
                case NONE: {
                    break;
                }
                case END_TO_END: {
                    findViewById(R.id.separator_end_to_end).setVisibility(View.VISIBLE);
                    break;
                }
                case LEFT_INDENT: {
                    findViewById(R.id.separator_left_indent).setVisibility(View.VISIBLE);
                    break;
                }
                case BOTH_SIDE_INDENT: {
                    findViewById(R.id.separator_both_side_indent).setVisibility(View.VISIBLE);
                    break;
                }
            }

            // A null label hides only the label view and leaves the container's visibility as the
            // layout sets it.
            if (newLabel != null) {
                findViewById(R.id.customview_new_container).setVisibility(VISIBLE);
                newLabelView.setVisibility(VISIBLE);
                newLabelView.setText(newLabel);
            } else {
                newLabelView.setVisibility(GONE);
            }

            if (title == null) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            }

            // TITLE is always bold whatever titleFontFace says. titleFontFace matters only for
            // BODY.
            if (titleSize == TitleSize.BODY) {
                if (titleFontFace == TitleFontFace.BOLD) {
                    titleView.setTextStyleAndFace(ZTextView.TextStyle.BODY, ZTextView.FontFace.BOLD);
                } else {
                    titleView.setTextStyleAndFace(ZTextView.TextStyle.BODY, ZTextView.FontFace.REGULAR);
                }
            } else if (titleSize == TitleSize.TITLE) {
                titleView.setTextStyleAndFace(ZTextView.TextStyle.TITLE, ZTextView.FontFace.BOLD);
            }

            // Without sub-text the left icons center vertically beside the single line. With
            // sub-text they align to the top with a top padding of 4 dpi_1, for example 8 px where
            // dpi_1 resolves to 2 px.
            if (subText == null) {
                subTextView.setVisibility(GONE);

                // The cast requires left_house to sit inside a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) left_house.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                left_house.setLayoutParams(params);
                left_house.setPadding(left_house.getPaddingLeft(), 0, left_house.getPaddingRight(), left_house.getPaddingBottom());
            } else {
                subTextView.setVisibility(VISIBLE);
                subTextView.setText(subText);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) left_house.getLayoutParams();
                params.gravity = Gravity.TOP;
                left_house.setLayoutParams(params);
                left_house.setPadding(left_house.getPaddingLeft(), (int) (4 * getResources().getDimension(R.dimen.dpi_1)), left_house.getPaddingRight(), left_house.getPaddingBottom());
            }

            if (leftIconSrcId == -2147483647) {
                leftIconView.setVisibility(GONE);
            } else {
                leftIconView.setVisibility(VISIBLE);
                leftIconView.setImageResource(leftIconSrcId);
            }

            if (leftIconFontSrcId == -2147483647) {
                leftIconFontView.setVisibility(GONE);
            } else {
                leftIconFontView.setVisibility(VISIBLE);
                // setText with an int treats leftIconFontSrcId as a string resource id. The size
                // is applied in raw pixels.
                leftIconFontView.setText(leftIconFontSrcId);
                leftIconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftIconFontSize);
            }

            // The left container is shown when either the image icon or the font icon is set.
            if (leftIconSrcId == -2147483647 &&
                    leftIconFontSrcId == -2147483647) {
                left_house.setVisibility(View.GONE);
            } else {
                left_house.setVisibility(View.VISIBLE);
            }

            if (rightIconSrcId == -2147483647) {
                rightIconView.setVisibility(GONE);
            } else {
                rightIconView.setVisibility(VISIBLE);
                rightIconView.setImageResource(rightIconSrcId);
            }

            // The color is applied only when the icon font itself is shown.
            if (leftIconFontSrcId != -2147483647 && leftIconFontColor != -2147483647) {
                leftIconFontView.setTextColor(getResources().getColor(leftIconFontColor));
            }

            if (title != "INVALID" && titleTextColor != -2147483647) {
                titleView.setTextColor(getResources().getColor(titleTextColor));
            }

            if (subText != "INVALID" && subTextColor != -2147483647) {
                ((ZTextView) subTextView).setTextColor(getResources().getColor(subTextColor));
            }

            // With autoInset off, the outer padding goes from the left image icon if one is set,
            // else from the text block, and the same rule applies on the right. The left icon font
            // is not considered here.
            if (!autoInset) {
                if (leftIconSrcId != -2147483647) {
                    leftIconView.setPadding(0, leftIconView.getPaddingTop(), leftIconView.getPaddingRight(), leftIconView.getPaddingBottom());
                } else {
                    textHouseView.setPadding(0, textHouseView.getPaddingTop(), textHouseView.getPaddingRight(), textHouseView.getPaddingBottom());
                }

                if (rightIconSrcId != -2147483647) {
                    rightIconView.setPadding(rightIconView.getPaddingLeft(), rightIconView.getPaddingTop(), 0, rightIconView.getPaddingBottom());
                } else {
                    textHouseView.setPadding(textHouseView.getPaddingLeft(), textHouseView.getPaddingTop(), 0, textHouseView.getPaddingBottom());
                }
            }

            ((ZSeparator) findViewById(R.id.separator_end_to_end)).setBackgroundType(separatorBgType);
            ((ZSeparator) findViewById(R.id.separator_both_side_indent)).setBackgroundType(separatorBgType);
            ((ZSeparator) findViewById(R.id.separator_left_indent)).setBackgroundType(separatorBgType);

            // Must run after the right image setup above, because showing the proceed icon hides
            // that image. The color call then relies on the showProceedIcon value set here.
            applyShowProceed(showProceedIcon);
            setProceedIconColor(proceedIconColor);

            // Made clickable even without a listener, so the cell takes touches.
            setClickable(true);

            invalidate();

        } catch (Throwable all) {
            FirebaseCrashlytics.getInstance().recordException(all);
            all.printStackTrace();
        }
    }

    /**
     * Changes only the separators' look and leaves the separatorBgType field as it was, so a later
     * setUpViews reapplies the stored value.
     */
    public void setSeparatorBgType(ZSeparator.BackgroundType separatorBgType) {
        ((ZSeparator) findViewById(R.id.separator_end_to_end)).setBackgroundType(separatorBgType);
        ((ZSeparator) findViewById(R.id.separator_both_side_indent)).setBackgroundType(separatorBgType);
        ((ZSeparator) findViewById(R.id.separator_left_indent)).setBackgroundType(separatorBgType);
    }

    /**
     * Hides all separators, then shows the one for the given type, or none for NONE.
     */
    public void setSeparatorType(SeparatorType separatorType) {
        // Stored so that a later setUpViews keeps this separator.
        this.separatorType = separatorType;

        findViewById(R.id.separator_left_indent).setVisibility(View.GONE);
        findViewById(R.id.separator_end_to_end).setVisibility(View.GONE);
        findViewById(R.id.separator_both_side_indent).setVisibility(View.GONE);
        switch (separatorType) {
            case NONE: {
                break;
            }
            case END_TO_END: {
                findViewById(R.id.separator_end_to_end).setVisibility(View.VISIBLE);
                break;
            }
            case LEFT_INDENT: {
                findViewById(R.id.separator_left_indent).setVisibility(View.VISIBLE);
                break;
            }
            case BOTH_SIDE_INDENT: {
                findViewById(R.id.separator_both_side_indent).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Shows the title view even for null. The field still becomes null, so a rebuild would hide
     * it.
     */
    public void setTitleString(String title) {
        this.title = title;
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleString(Spanned title) {
        // Only the plain text is stored, so a setUpViews rebuild drops the spans.
        this.title = title.toString();
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Null and empty strings are ignored: the old sub-text stays and the view is not hidden. The
     * left container's alignment from setUpViews is not updated either.
     */
    public void setSubtextString(String subtext) {
        if (subtext == null) {
            return;
        }

        if (!subtext.equals("")) {
            this.subText = subtext;
            subTextView.setText(subtext);
            subTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The left container must be shown here, since setUpViews hides it when no left icon was set.
     */
    public void setLeftIconSourceId(int resId) {
        leftIconSrcId = resId;
        leftIconView.setImageResource(resId);
        leftIconView.setVisibility(VISIBLE);
        View left_house = findViewById(R.id.left_house);

        left_house.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the text, not visibility, so a font icon set after an icon-less setUpViews
     * stays hidden until a rebuild. Passing -2147483647 clears the text.
     */
    public void setLeftIconFontSourceId(int resId) {
        leftIconFontSrcId = resId;
        if(leftIconFontSrcId != -2147483647) {
            leftIconFontView.setText(resId);
        } else {
            leftIconFontView.setText("");
        }
    }

    /**
     * Passing -2147483647 hides the image but keeps the old id in rightIconSrcId, so a rebuild
     * would show it again.
     */
    public void setRightIconSourceId(int resId) {
        if (-2147483647 == resId) {
            rightIconView.setVisibility(GONE);
        } else {
            rightIconSrcId = resId;
            rightIconView.setImageResource(resId);
            rightIconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the same right icon font view as the proceed icon, so this replaces its glyph without
     * touching showProceedIcon.
     */
    public void setRightIconFontSourceId(String unicode) {
        if (unicode == null) {
            IconFont rightIconFont = (IconFont) findViewById(R.id.customview_customlabel_iconfont_right);
            rightIconFont.setVisibility(GONE);
        } else {
            IconFont rightIconFont = (IconFont) findViewById(R.id.customview_customlabel_iconfont_right);
            rightIconFont.setText(unicode);
            rightIconFont.setVisibility(VISIBLE);
        }
    }

    /**
     * Stored so that a rebuild keeps the choice; applyShowProceed also writes the field.
     */
    public void setShowProceed(boolean show) {
        showProceedIcon = show;

        applyShowProceed(show);
    }

    /**
     * Repeats the size step of setUpViews. Switching to MINI keeps whatever padding DEFAULT
     * applied earlier.
     */
    public void setSize(CellSize cellSize) {
        this.cellSize = cellSize;

        View cellHorizontal = findViewById(R.id.customlabel_cell_horizontal_house);

        switch (cellSize) {
            case DEFAULT: {
                cellHorizontal.setMinimumHeight((int) getResources().getDimension(R.dimen.zcustom_label_min_height_default));
                int paddingTop = (int) getResources().getDimension(R.dimen.customlabel_cell_padding_top);
                int paddingBottom = (int) getResources().getDimension(R.dimen.customlabel_cell_padding_bottom);
                if (removeBottomPadding) {
                    cellHorizontal.setPadding(cellHorizontal.getPaddingLeft(), paddingTop, cellHorizontal.getPaddingRight(), 0);
                } else {
                    cellHorizontal.setPadding(cellHorizontal.getPaddingLeft(), paddingTop, cellHorizontal.getPaddingRight(), paddingBottom);
                }
                break;
            }
            case MINI: {
                cellHorizontal.setMinimumHeight((int) getResources().getDimension(R.dimen.zcustom_label_min_height_mini));
                break;
            }
        }
    }

    /**
     * Showing the proceed icon hides the right image icon. Hiding the proceed icon leaves the
     * image icon as it was.
     */
    private void applyShowProceed(boolean show) {
        if (show) {
            showProceedIcon = true;
            findViewById(R.id.customview_customlabel_iconfont_right).setVisibility(View.VISIBLE);
            findViewById(R.id.customview_customlabel_icon_right).setVisibility(View.GONE);
        } else {
            showProceedIcon = false;
            findViewById(R.id.customview_customlabel_iconfont_right).setVisibility(View.GONE);
        }

    }

    /**
     * id is a color int, not a resource id. It is skipped while the proceed icon is hidden, and
     * setShowProceed does not reapply it.
     */
    private void setProceedIconColor(int id) {
        if (id != -2147483647 && showProceedIcon) {
            ((IconFont) findViewById(R.id.customview_customlabel_iconfont_right)).setTextColor(id);
        }
    }

    /**
     * Exceptions and Errors are only printed. leftIconSrcId is not changed, so a setUpViews
     * rebuild hides this bitmap unless an id was set.
     */
    public void setLeftIconImageFromBitmap(Bitmap icon) {
        try {
            leftIconView.setImageBitmap(icon);
            leftIconView.setVisibility(VISIBLE);
            View left_house = findViewById(R.id.left_house);

            left_house.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * For DEFAULT it uses the min_height_default_without_padding dimension whichever way the flag
     * is set, while setUpViews and setSize use the plain default height.
     */
    public void setRemoveBottomPadding(boolean removeBottomPadding) {
        this.removeBottomPadding = removeBottomPadding;

        View cellHorizontal = findViewById(R.id.customlabel_cell_horizontal_house);

        switch (cellSize) {
            case DEFAULT: {
                cellHorizontal.setMinimumHeight((int) getResources().getDimension(R.dimen.zcustom_label_min_height_default_without_padding));
                int paddingTop = (int) getResources().getDimension(R.dimen.customlabel_cell_padding_top);
                int paddingBottom = (int) getResources().getDimension(R.dimen.customlabel_cell_padding_bottom);
                if (removeBottomPadding) {
                    cellHorizontal.setPadding(cellHorizontal.getPaddingLeft(), paddingTop, cellHorizontal.getPaddingRight(), 0);
                } else {
                    cellHorizontal.setPadding(cellHorizontal.getPaddingLeft(), paddingTop, cellHorizontal.getPaddingRight(), paddingBottom);
                }
                break;
            }
            case MINI: {
                cellHorizontal.setMinimumHeight((int) getResources().getDimension(R.dimen.zcustom_label_min_height_mini));
                break;
            }
        }
    }

    /**
     * Reapplies the current background type so the new feedback setting shows at once.
     */
    public void setFeedbackEnabled(boolean enableFeedback) {
        this.enableFeedback = enableFeedback;
        setBackgroundType(backgroundType);
    }

    /**
     * With feedback on, a light cell gets the ripple and a dark cell gets the dark drawable. With
     * feedback off, only flat colors are used. This writes this cell's type.
     */
    public void setBackgroundType(BackgroundType bgType) {
        this.backgroundType = bgType;
        if (enableFeedback) {
            if (bgType == BackgroundType.DARK) {
                setBackgroundResource(R.drawable.customlabel_zcustomlabel_background_dark);
            } else {
                setBackgroundResource(R.drawable.feedback_ripple);
            }
        } else {
            if (bgType == BackgroundType.DARK) {
                // Color resources serve as flat backgrounds with no pressed-state drawable.
                setBackgroundResource(R.color.color_background);
            } else {
                setBackgroundResource(R.color.color_white);
            }
        }
    }

    public BackgroundType getBackgroundType() {
        return backgroundType;
    }

    /**
     * Changes only the view's visibility. subText and the left container's alignment stay as they
     * were.
     */
    public void setSubTextVisibility(int visibility) {
        this.subTextView.setVisibility(visibility);
    }
}
