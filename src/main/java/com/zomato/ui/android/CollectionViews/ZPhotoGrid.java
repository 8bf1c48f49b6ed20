/*
 * Lays out a list of photo items as a vertical stack of rows, four square thumbnails per row, each
 * with an optional heart icon. setItems splits the list into full rows plus one partial row, and
 * for each slot calls bindItem, which loads the image and sizes it, then bindLike and
 * attachListeners. The thumbnail size is worked out once at construction from the screen width.
 * Clicks are forwarded by position in the list to whatever ImageClickListener is set when the
 * click happens.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.callback.ImageClickListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.imageloader.ImageLoadHelper;
import com.zomato.ui.android.utils.ViewUtils;

import java.util.ArrayList;

public class ZPhotoGrid extends LinearLayout {
    /**
     * The list from the last non-empty setItems call; bindItem and bindLike read photos from it by
     * their position in this list.
     */
    private ArrayList<PhotoItem> items = null;
    /**
     * Thumbnail edge length in pixels, fixed in initView and applied to every image in every row.
     */
    private int itemSize;
    /**
     * Stays null until set; while null, image taps do nothing and like taps neither toggle the
     * heart nor report.
     */
    private ImageClickListener imageClickListener = null;
    /**
     * Defaults to true and is read only while rows are being bound.
     */
    private boolean showLike = true;

    /**
     * The code-only constructor skips initAttributes, so showLike keeps its default of true.
     */
    public ZPhotoGrid(Context context) {
        super(context);
        initView();
    }

    public ZPhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initView();

    }

    public ZPhotoGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        initView();
    }

    /**
     * When the attribute is absent, showLike becomes true, the same as the field default.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ZPhotoGrid);
        showLike = typedArray.getBoolean(R.styleable.ZPhotoGrid_zphotogrid_haslike, true);
    }

    private void initView() {
        // Fills the parent's width and wraps its height around the stacked rows.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        // four items per row: screen width less the side padding and the gaps between items
        itemSize = (int)(ViewUtils.getScreenWidth(getContext())- 2*getResources().getDimension(R.dimen.padding_side) - 3 * 2 * getResources().getDimension(R.dimen.padding_tiny))/4;

    }

    /**
     * Only affects rows bound by a later setItems call; like icons that are already shown stay as
     * they are.
     */
    public void setShowLike(boolean showLike){
        this.showLike = showLike;
    }
    /**
     * Builds all rows from scratch. Example: 10 items give rowCount 2 and itemsLeft 2, so two full
     * rows take items 0 to 7 and a third row fills its first two slots with items 8 and 9.
     */
    public void setItems(ArrayList<PhotoItem> items) {
        // A null or empty list returns early, so the previous items and rows stay on screen.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        int itemCount = items.size();
        int rowCount = itemCount / 4;
        int itemsLeft = itemCount % 4;
        // Clears the old rows so a repeated call replaces the grid instead of appending to it.
        removeAllViews();
        // Starts at -1 because it is incremented before each bind, so the first item read is 0.
        int index = -1;
        for (int row = 0; row < rowCount; row++) {
            // The row is inflated without a parent, so its layout params are set on the next line
            // by hand.
            RelativeLayout rowLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.photo_grid_row, null);
            // Full rows use screen width / 4 minus four padding_tiny: with 1080 and 4 that is 270
            // - 16 = 254.
            rowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (ViewUtils.getScreenWidth(getContext())/4 - 4*getResources().getDimension(R.dimen.padding_tiny))));
            index++;
            bindItem(0, index, rowLayout);
            index++;
            bindItem(1, index, rowLayout);
            index++;
            bindItem(2, index, rowLayout);
            index++;
            bindItem(3, index, rowLayout);
            // Passing row as the position keeps the rows in list order.
            addView(rowLayout, row);
        }
        // remaining items go into one partial row
        if (itemsLeft != 0){
            RelativeLayout rowLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.photo_grid_row, null);
            for (int i = 0; i < itemsLeft; i++){
                // The partial row subtracts only two padding_tiny, so with the same numbers it is
                // 262 tall rather than 254.
                rowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (ViewUtils.getScreenWidth(getContext())/4 - 2*getResources().getDimension(R.dimen.padding_tiny))));
                index++;
                // Only slots 0 to itemsLeft-1 are bound; the remaining slots keep whatever state
                // the row layout gives them.
                bindItem(i, index, rowLayout);
            }
            // rowCount is the next free position, so the partial row goes after all full rows.
            addView(rowLayout, rowCount);
        }
    }

    /**
     * position picks the slot in the row (0 to 3) and index picks the item in items; any other
     * position binds no image but still reaches bindLike and attachListeners, which also ignore
     * it.
     */
    private void bindItem(int position, final int index, final RelativeLayout rowLayout) {
        switch (position) {
            case 0:
                RoundedImageView image1 = (RoundedImageView) rowLayout.findViewById(R.id.item_1_image);
                image1.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
                ImageLoadHelper.displayImage(image1, null,
                        items.get(index).getPhoto().getUrl());
                // The size is written straight into the existing layout params before the row is
                // attached, so the first layout pass uses it.
                image1.getLayoutParams().height = itemSize;
                image1.getLayoutParams().width = itemSize;
                rowLayout.findViewById(R.id.item_1).setVisibility(VISIBLE);
                break;
            case 1:
                RoundedImageView image2 = (RoundedImageView) rowLayout.findViewById(R.id.item_2_image);
                image2.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
                ImageLoadHelper.displayImage(image2, null,
                        items.get(index).getPhoto().getUrl());
                rowLayout.findViewById(R.id.item_2).setVisibility(VISIBLE);
                image2.getLayoutParams().height = itemSize;
                image2.getLayoutParams().width = itemSize;
                break;
            case 2:
                RoundedImageView image3 = (RoundedImageView) rowLayout.findViewById(R.id.item_3_image);
                image3.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
                ImageLoadHelper.displayImage(image3, null,
                        items.get(index).getPhoto().getUrl());
                rowLayout.findViewById(R.id.item_3).setVisibility(VISIBLE);
                image3.getLayoutParams().height = itemSize;
                image3.getLayoutParams().width = itemSize;
                break;
            case 3:
                RoundedImageView image4 = (RoundedImageView) rowLayout.findViewById(R.id.item_4_image);
                image4.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
                ImageLoadHelper.displayImage(image4, null,
                        items.get(index).getPhoto().getUrl());
                rowLayout.findViewById(R.id.item_4).setVisibility(VISIBLE);
                // Only the fourth slot gets a left and bottom margin of padding_tiny; the other
                // slots keep the margins from the layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowLayout.findViewById(R.id.item_4).getLayoutParams();
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.padding_tiny), 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_tiny));
                image4.getLayoutParams().height = itemSize;
                image4.getLayoutParams().width = itemSize;
                break;
            default:
                break;
        }
        // The heart is bound before the listeners so the like icon shows the item's liked state
        // before it can be tapped.
        bindLike(position,index,rowLayout);
        attachListeners(position, index,rowLayout);
    }

    private void bindLike(int position, int index, RelativeLayout rowLayout){

            // With likes off, the like icons are neither shown nor set here, and their visibility
            // stays as the row layout defines it.
            if(!showLike){
                return;
            }
            switch (position){
                case 0:
                    rowLayout.findViewById(R.id.item_1_like).setVisibility(View.VISIBLE);
                    // Draws the heart filled or empty from the photo's liked flag.
                    ViewUtils.setHeartIcon(items.get(index).getPhoto().isLiked(),getContext(), (IconFont)rowLayout.findViewById(R.id.item_1_like), false);
                    break;
                case 1:
                    rowLayout.findViewById(R.id.item_2_like).setVisibility(View.VISIBLE);
                    ViewUtils.setHeartIcon(items.get(index).getPhoto().isLiked(),getContext(), (IconFont)rowLayout.findViewById(R.id.item_2_like), false);
                    break;
                case 2:
                    rowLayout.findViewById(R.id.item_3_like).setVisibility(View.VISIBLE);
                    ViewUtils.setHeartIcon(items.get(index).getPhoto().isLiked(),getContext(), (IconFont)rowLayout.findViewById(R.id.item_3_like), false);
                    break;
                case 3:
                    rowLayout.findViewById(R.id.item_4_like).setVisibility(View.VISIBLE);
                    ViewUtils.setHeartIcon(items.get(index).getPhoto().isLiked(),getContext(), (IconFont)rowLayout.findViewById(R.id.item_4_like), false);
                    break;
                default:
                    break;
            }
    }

    /**
     * Each anonymous listener captures its own index and row, so a tap reports the item's place in
     * the list and not the slot.
     */
    private void attachListeners(int position, final int index, final RelativeLayout rowLayout) {
        switch (position) {
            case 0:
                rowLayout.findViewById(R.id.item_1).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so one set after setItems
                        // still receives taps.
                        if (imageClickListener != null) {
                            imageClickListener.onImageClicked(index, rowLayout.findViewById(R.id.item_1_image));
                        }
                    }
                });
                rowLayout.findViewById(R.id.item_1_like).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageClickListener != null) {
                            // The heart is toggled locally before the callback, so the icon
                            // changes whatever the listener does with the like.
                            ViewUtils.toggleHeartIcon(getContext(), (IconFont)rowLayout.findViewById(R.id.item_1_like), false);
                            imageClickListener.onLikeClick(index, view);
                        }
                    }
                });
                break;
            case 1:
                rowLayout.findViewById(R.id.item_2).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onImageClicked(index, rowLayout.findViewById(R.id.item_2_image));
                        }
                    }
                });
                rowLayout.findViewById(R.id.item_2_like).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageClickListener != null) {
                            ViewUtils.toggleHeartIcon(getContext(), (IconFont)rowLayout.findViewById(R.id.item_2_like), false);
                            imageClickListener.onLikeClick(index, view);
                        }
                    }
                });
                break;
            case 2:
                rowLayout.findViewById(R.id.item_3).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onImageClicked(index, rowLayout.findViewById(R.id.item_3_image));
                        }
                    }
                });
                rowLayout.findViewById(R.id.item_3_like).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageClickListener != null) {
                            ViewUtils.toggleHeartIcon(getContext(), (IconFont)rowLayout.findViewById(R.id.item_3_like), false);
                            imageClickListener.onLikeClick(index, view);
                        }
                    }
                });
                break;
            case 3:
                rowLayout.findViewById(R.id.item_4).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onImageClicked(index, rowLayout.findViewById(R.id.item_4_image));
                        }
                    }
                });
                rowLayout.findViewById(R.id.item_4_like).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageClickListener != null) {
                            ViewUtils.toggleHeartIcon(getContext(), (IconFont)rowLayout.findViewById(R.id.item_4_like), false);
                            imageClickListener.onLikeClick(index, view);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Can be called before or after setItems, since every click handler reads the field when it
     * fires.
     */
    public void setOnImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
