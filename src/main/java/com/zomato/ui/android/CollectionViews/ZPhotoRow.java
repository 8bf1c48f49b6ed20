/*
 * Shows up to five square photo thumbnails in one row, with an optional like icon on each and a
 * "+N" badge on the last slot when more photos exist than are shown. Construction reads the
 * like-visibility attribute, computes one thumbnail size from the screen width, inflates the row
 * layout and caches every slot's views. setPhotos then walks the five slots. For each photo
 * present it binds the image, the like state and the click handlers, and it hides each slot that
 * has no photo. Image and like clicks go to the ImageClickListener, which is read at click time,
 * so it can be set before or after setPhotos.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.callback.ImageClickListener;
import com.zomato.app.resources.ViewVisibility;
import com.zomato.review.Photo;
import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.imageloader.ImageLoadHelper;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ZPhotoRow extends RelativeLayout {

    /**
     * Cached child views, filled once by bindViews; every bind and click path reaches the slots
     * through it.
     */
    private ItemViews views;
    /**
     * Photos from the most recent non-empty setPhotos call; bindLike reads liked state from it by
     * position, so it must be set before any slot is bound.
     */
    private List<Photo> photos;
    /**
     * Side length in pixels of each thumbnail, computed in setupLayout before bindViews uses it to
     * size the slots.
     */
    int itemSize;
    /**
     * May be null; every click handler checks it and does nothing while it is unset.
     */
    private ImageClickListener imageClickListener;
    /**
     * Stays true for the one-argument constructor; the attribute constructors overwrite it from
     * XML.
     */
    private boolean showLike = true;

    /**
     * Holds each of the five slots' container, image and like views, plus the overflow badge found
     * inside the fifth container.
     */
    private class ItemViews {
        View item1;
        View item2;
        View item3;
        View item4;
        View item5;
        RoundedImageView image1;
        RoundedImageView image2;
        RoundedImageView image3;
        RoundedImageView image4;
        RoundedImageView image5;
        IconFont like1;
        IconFont like2;
        IconFont like3;
        IconFont like4;
        IconFont like5;
        ZTextView overflowCount;
    }

    public ZPhotoRow(Context context) {
        super(context);
        setupLayout();
    }

    public ZPhotoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setupLayout();
    }

    public ZPhotoRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setupLayout();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZPhotoRow);
        // When the zphotorow_haslike attribute is absent, getBoolean returns the default true, so
        // likes show unless the XML turns them off.
        showLike = typedArray.getBoolean(R.styleable.ZPhotoRow_zphotorow_haslike, true);
    }

    private void setupLayout() {
        float padsides = getResources().getDimension(R.dimen.padding_side);
        float padTiny = getResources().getDimension(R.dimen.padding_tiny);
        // Splits what is left of the screen width, after two side paddings and eight tiny
        // paddings, into five slots. The cast truncates the float difference before the integer
        // division. For example, a 1080 px screen with 32 px side and 4 px tiny padding gives
        // (1080 - 64 - 32) / 5 = 984 / 5 = 196 px, dropping the remainder.
        itemSize = (int)(ViewUtils.getScreenWidth(getContext())- (padsides*2) - (4*2*padTiny))/5;
        // The height is set to itemSize, one thumbnail tall. A
        // parent's layout params may replace this once the view is added.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this row with layout
        // params that bindViews then resizes.
        inflater.inflate(R.layout.photo_row_layout, this, true);
        bindViews();
    }

    private void bindViews() {
        views = new ItemViews();
        views.item1 = this.findViewById(R.id.item_1);
        views.item2 = this.findViewById(R.id.item_2);
        views.item3 = this.findViewById(R.id.item_3);
        views.item4 = this.findViewById(R.id.item_4);
        views.item5 = this.findViewById(R.id.item_5);

        views.image1 = (RoundedImageView)views.item1.findViewById(R.id.item_1_image);
        views.image1.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));

        // Container width and image width and height are all forced to itemSize, so each slot is a
        // square of the computed size; this relies on inflation having given each view layout
        // params.
        views.item1.getLayoutParams().width = itemSize;
        views.image1.getLayoutParams().width = itemSize;
        views.image1.getLayoutParams().height = itemSize;

        views.image2 = (RoundedImageView)views.item2.findViewById(R.id.item_2_image);
        views.image2.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));

        views.item2.getLayoutParams().width = itemSize;
        views.image2.getLayoutParams().width = itemSize;
        views.image2.getLayoutParams().height = itemSize;

        views.image3 = (RoundedImageView)views.item3.findViewById(R.id.item_3_image);
        views.image3.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));

        views.item3.getLayoutParams().width = itemSize;
        views.image3.getLayoutParams().width = itemSize;
        views.image3.getLayoutParams().height = itemSize;

        views.image4 = (RoundedImageView)views.item4.findViewById(R.id.item_4_image);
        views.image4.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));

        views.item4.getLayoutParams().width = itemSize;
        views.image4.getLayoutParams().width = itemSize;
        views.image4.getLayoutParams().height = itemSize;

        views.image5 = (RoundedImageView)views.item5.findViewById(R.id.item_5_image);
        views.image5.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));

        views.item5.getLayoutParams().width = itemSize;
        views.image5.getLayoutParams().width = itemSize;
        views.image5.getLayoutParams().height = itemSize;

        // Like icons are only looked up here; their visibility is decided later by bindLike and
        // showOverflow.
        views.like1 = (IconFont) views.item1.findViewById(R.id.item_1_like);
        views.like2 = (IconFont) views.item2.findViewById(R.id.item_2_like);
        views.like3 = (IconFont) views.item3.findViewById(R.id.item_3_like);
        views.like4 = (IconFont) views.item4.findViewById(R.id.item_4_like);
        views.like5 = (IconFont) views.item5.findViewById(R.id.item_5_like);

        // The badge sits inside the fifth container, so hiding item5 also hides the badge.
        views.overflowCount = (ZTextView)views.item5.findViewById(R.id.overflow_count);
    }

    /**
     *
     * @param showLike True shows the Like button
     */
    public void setShowLike(boolean showLike) {
        // Only bindLike reads this, so a change takes effect on the next setPhotos call; false
        // leaves like icons at whatever visibility they already had rather than hiding them.
        this.showLike = showLike;
    }

    /**
     * totalPhotos is the full count behind the list and only drives the "+N" badge; at most the
     * first five photos are displayed.
     */
    public void setPhotos(List<Photo> photos, int totalPhotos) {
        // A null or empty list returns before anything changes, so the row keeps showing its
        // previous photos.
        if(photos == null)
            return;
        if(photos.isEmpty())
            return;
        // Stored before binding because bindLike reads each photo's liked state from this field.
        this.photos = photos;
        ArrayList<String> urls = new ArrayList<>(photos.size());
        for(Photo p:photos){
            urls.add(p.getThumbUrl());
        }

        // Counts the photos beyond the five slots; e.g. totalPhotos 12 gives 7 and a "+7" badge,
        // while 3 or 5 gives 0.
        int extra = Math.max(totalPhotos - 5, 0);
        for(int i = 0; i <5; i++){
            if(i < photos.size()){
                // Slot and position are equal here, so photo i goes to slot i and i is the index
                // that click callbacks report.
                bindImage(i, i, urls);
                // The badge is only touched when the fifth slot is bound; with fewer than five
                // photos item5 is hidden instead, which takes the badge with it.
                if(i == 4){
                    if(extra == 0){
                        ViewVisibility.setVisibility(views.overflowCount, View.GONE);
                    }else{
                        // Runs after bindImage, so hiding like5 here overrides the like icon that
                        // bindLike may just have shown on the fifth slot.
                        showOverflow(extra);
                    }
                }
            }else {
                // Slots past the end of the list are set to GONE; e.g. two photos hide slots 2 to
                // 4. bindImage makes a slot visible again on a later call with more photos.
                if(i == 0){
                    ViewVisibility.setVisibility(views.item1, View.GONE);
                }else if(i == 1){
                    ViewVisibility.setVisibility(views.item2, View.GONE);
                }else if(i == 2){
                    ViewVisibility.setVisibility(views.item3, View.GONE);
                }else if(i == 3){
                    ViewVisibility.setVisibility(views.item4, View.GONE);
                }else if(i == 4){
                    ViewVisibility.setVisibility(views.item5, View.GONE);
                }
            }
        }
    }

    /**
     * Shows the badge and hides the fifth like icon so the two never share the last thumbnail; the
     * visibility checks only skip redundant setter calls.
     */
    private void showOverflow(int overflowCount) {
        if(views.overflowCount.getVisibility() != View.VISIBLE){
            views.overflowCount.setVisibility(View.VISIBLE);
        }
        if(views.like5.getVisibility() != View.GONE)
            views.like5.setVisibility(View.GONE);
        // The text is a plus sign followed by the count, e.g. "+7".
        views.overflowCount.setText("+"+overflowCount);
    }

    /**
     * slot chooses which cached views to fill; position indexes urls and photos and is the index
     * reported to the listener.
     */
    private void bindImage(final int slot, final int position, List<String> urls) {
        switch (slot){
            case 0:
                ImageLoadHelper.displayImage(views.image1, null, urls.get(position));
                // Re-shows a container that an earlier setPhotos call with fewer photos may have
                // hidden.
                if(views.item1.getVisibility() != View.VISIBLE){
                    views.item1.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                ImageLoadHelper.displayImage(views.image2, null, urls.get(position));
                if(views.item2.getVisibility() != View.VISIBLE){
                    views.item2.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                ImageLoadHelper.displayImage(views.image3, null, urls.get(position));
                if(views.item3.getVisibility() != View.VISIBLE){
                    views.item3.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                ImageLoadHelper.displayImage(views.image4, null, urls.get(position));
                if(views.item4.getVisibility() != View.VISIBLE){
                    views.item4.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                ImageLoadHelper.displayImage(views.image5, null, urls.get(position));
                if(views.item5.getVisibility() != View.VISIBLE){
                    views.item5.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Like state and click handlers are rebound on every call, so a reused row reflects the
        // new list's positions.
        bindLike(slot, position);

        setClickListeners(slot, position);
    }

    /**
     * Each call replaces the slot's previous listeners, and each new listener captures its
     * position as a final value.
     */
    private void setClickListeners(final int slot, final int position) {
        switch (slot){
            case 0:
                // An image click reports the RoundedImageView, not the container that received the
                // click.
                views.item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            imageClickListener.onImageClicked(position, views.image1);
                        }
                    }
                });
                // A like click flips the heart icon locally before notifying the listener, and
                // does neither while no listener is set.
                views.like1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            ViewUtils.toggleHeartIcon(getContext(), views.like1, false);
                            imageClickListener.onLikeClick(position, view);
                        }
                    }
                });
                break;
            case 1:
                views.item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            imageClickListener.onImageClicked(position, views.image2);
                        }
                    }
                });
                views.like2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            ViewUtils.toggleHeartIcon(getContext(), views.like2, false);
                            imageClickListener.onLikeClick(position, view);
                        }
                    }
                });
                break;
            case 2:
                views.item3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            imageClickListener.onImageClicked(position, views.image3);
                        }
                    }
                });
                views.like3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            ViewUtils.toggleHeartIcon(getContext(), views.like3, false);
                            imageClickListener.onLikeClick(position, view);
                        }
                    }
                });
                break;
            case 3:
                views.item4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            imageClickListener.onImageClicked(position, views.image4);
                        }
                    }
                });
                views.like4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            ViewUtils.toggleHeartIcon(getContext(), views.like4, false);
                            imageClickListener.onLikeClick(position, view);
                        }
                    }
                });
                break;
            case 4:
                views.item5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            imageClickListener.onImageClicked(position, views.image5);
                        }
                    }
                });
                views.like5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imageClickListener != null){
                            ViewUtils.toggleHeartIcon(getContext(), views.like5, false);
                            imageClickListener.onLikeClick(position, view);
                        }
                    }
                });
                break;
        }
    }

    private void bindLike(final int slot, final int position) {
        // With showLike false nothing changes here, so like icons keep whatever visibility the
        // layout or an earlier call left.
        if(showLike){
            switch (slot){
                case 0:
                    // Slot 0 sets visibility without the check the other slots use; the result is
                    // the same.
                    views.like1.setVisibility(View.VISIBLE);
                    // The heart's initial state comes from isLiked of the photo at this position
                    // in the stored list.
                    ViewUtils.setHeartIcon(photos.get(position).isLiked(), getContext(), views.like1, false);
                    break;
                case 1:
                    if(views.like2.getVisibility() != View.VISIBLE){
                        views.like2.setVisibility(View.VISIBLE);
                    }
                    ViewUtils.setHeartIcon(photos.get(position).isLiked(), getContext(), views.like2, false);
                    break;
                case 2:
                    if(views.like3.getVisibility() != View.VISIBLE){
                        views.like3.setVisibility(View.VISIBLE);
                    }
                    ViewUtils.setHeartIcon(photos.get(position).isLiked(), getContext(), views.like3, false);
                    break;
                case 3:
                    if(views.like4.getVisibility() != View.VISIBLE){
                        views.like4.setVisibility(View.VISIBLE);
                    }
                    ViewUtils.setHeartIcon(photos.get(position).isLiked(), getContext(), views.like4, false);
                    break;
                case 4:
                    if(views.like5.getVisibility() != View.VISIBLE){
                        views.like5.setVisibility(View.VISIBLE);
                    }
                    ViewUtils.setHeartIcon(photos.get(position).isLiked(), getContext(), views.like5, false);
                    break;
            }
        }
    }

    /**
     * Can be called before or after setPhotos because the handlers read this field at click time;
     * null turns off both image and like callbacks.
     */
    public void setOnImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
