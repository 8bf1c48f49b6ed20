/*
 * Shows one restaurant row: name, an address built from locality and city, a thumbnail, an
 * optional rating view and an optional wishlist icon on the right. The constructors read XML
 * attributes into fields before initView inflates snippets_restaurant and applies background, icon
 * visibility and padding from those fields, so the Context-only constructor gets the field
 * defaults. Callers then fill the row with setRestaurant or setRestaurantFromWishlistItem and
 * attach click handlers. The wishlist flag, set from XML or by setWishlistEnabled, decides both
 * whether the right icon shows and whether setOnClickListenerOnRightIcon registers anything.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.callback.ClickListener;
import com.zomato.review.Restaurant2;
import com.zomato.commons.user.WishlistItem;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.animation.BounceAnimator;
import com.zomato.ui.android.animation.BounceListener;
import com.zomato.ui.android.imageloader.ImageLoadHelper;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.ViewUtils;

public class RestaurantSnippet extends RelativeLayout{

    private IconFont rightIcon;
    private View rightIconDummy;
    private ZTextView nameText;
    private ZTextView addressText;
    private ZImageView imageView;
    private View photoMask;
    private ZRatingView ratingView;

    /**
     * Decides right-icon visibility in initView, whether wishlist state is drawn on bind, and
     * whether a right-icon click handler can be attached; after construction only
     * setWishlistEnabled changes it.
     */
    private boolean wishlistEnabled = false;
    /**
     * Read from XML only; when false, every setRestaurant call hides the rating view.
     */
    private boolean showRatingView;

    /**
     * Adds padding_side on the left and right; the top and bottom value comes from
     * intrinsicPaddingSmall.
     */
    private boolean intrinsicPadding = false;
    private boolean intrinsicPaddingSmall = false;
    public enum BackgroundType {
        LIGHT,
        DARK
    }
    /**
     * Public and writable directly, but only setZBackgroundType also repaints the background.
     */
    public BackgroundType backgroundType = BackgroundType.LIGHT;
    /**
     * When false, initView replaces the ripple drawable with a transparent color.
     */
    private boolean rippleFeedback = true;

    public RestaurantSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        initView(context);
    }

    public RestaurantSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
        initView(context);
    }

    /**
     * Skips readAttributes, so every option keeps its field default: no wishlist icon, no rating
     * view, medium top and bottom padding, no side padding, ripple on.
     */
    public RestaurantSnippet(Context context) {
        super(context);
        initView(context);
    }

    public String getRestaurantName(){
        return String.valueOf(nameText.getText());
    }

    private void initView(Context context)
    {
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The ripple is set first, may then be replaced by a transparent color, and after that by
        // the solid color setZBackgroundType uses for DARK, so the last matching step wins.
        setBackgroundResource(R.drawable.feedback_ripple);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.snippets_restaurant, this, true);
        rightIcon = (IconFont)findViewById(R.id.restaurant_snippet_iconfont_right);
        nameText = (ZTextView)findViewById(R.id.restaurant_snippet_name);
        addressText = (ZTextView)findViewById(R.id.restaurant_snippet_address);
        imageView = (ZImageView)findViewById(R.id.restaurant_snippet_image);
        rightIconDummy = findViewById(R.id.iconfont_right_click_dummy);
        ratingView = (ZRatingView)findViewById(R.id.restaurant_snippet_rating);
        photoMask = findViewById(R.id.restaurant_photo_mask);

        // The mask is sized to the normal restaurant image dimensions; getDimension returns pixels
        // as a float, and the cast truncates it.
        photoMask.getLayoutParams().height = (int)getResources().getDimension(R.dimen.zimageview_restaurant_normal_height);
        photoMask.getLayoutParams().width = (int)getResources().getDimension(R.dimen.zimageview_restaurant_normal_width);

        if (!rippleFeedback) {
            setBackgroundResource(R.color.color_transparent);
        }

        if(!wishlistEnabled)
        {
            rightIcon.setVisibility(GONE);
        }
        else
        {
            rightIcon.setVisibility(VISIBLE);
        }

        setZBackgroundType(backgroundType);

        // Top and bottom padding is padding_small when intrinsicPaddingSmall is set, else
        // padding_medium; intrinsicPadding adds padding_side on both sides, otherwise the sides
        // are 0, so with neither flag the result is (0, medium, 0, medium).
        int paddingTopBottom;
        if (intrinsicPaddingSmall) {
            paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.padding_small);
        } else {
            paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        }

        if (intrinsicPadding) {
            int padding = (int) getResources().getDimension(R.dimen.padding_side);
            setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
        } else {
            setPadding(0, paddingTopBottom, 0, paddingTopBottom);
        }
        invalidate();

    }

    /**
     * Fills name, address and thumbnail from a wishlist item. A null item leaves the previous
     * content in place, but the rating view is still hidden at the end, so this path never shows a
     * rating.
     */
    public void setRestaurantFromWishlistItem(WishlistItem res)
    {
        if(res != null)
        {
            nameText.setText(res.getName());
            String address = res.getLocationAddress();
            // The city is appended only when it is non-empty: locality "Locality A" with city
            // "City B" gives "Locality A, City B", while an empty city leaves "Locality A".
            if(res.getLocationCity() != null && !res.getLocationCity().isEmpty())
            {
                address +=  ", " + res.getLocationCity();
            }
            addressText.setText(address);
            // Any Error or Exception from image loading is printed and swallowed, so the text
            // fields stay filled.
            try {
                ImageLoadHelper.displayImage(imageView, null, res.getThumb());
            }
            catch (Error|Exception e){
                e.printStackTrace();
            }
            if(wishlistEnabled) {
                ViewUtils.setWishlistIcon(res.isWishlisted(), getContext(), rightIcon, true);

                // After ViewUtils sets the icon, the color and glyph are set again here: a red
                // filled glyph when wishlisted, a grey thin glyph otherwise.
                if(res.isWishlisted())
                {
                    rightIcon.setTextColor(getResources().getColor(R.color.color_red));
                    rightIcon.setText(getResources().getString(R.string.iconfont_wishlist_fill));
                }
                else
                {
                    rightIcon.setTextColor(getResources().getColor(R.color.color_disabled_grey));
                    rightIcon.setText(getResources().getString(R.string.iconfont_wishlist_thin));
                }
            }
        }
        ratingView.setVisibility(GONE);
    }

    /**
     * Fills the row like setRestaurantFromWishlistItem, but from locality and city, catching only
     * OutOfMemoryError around the image load, and showing or hiding the rating view by
     * showRatingView. A null restaurant changes nothing.
     */
    public void setRestaurant(Restaurant2 restaurant2)
    {
        if(restaurant2 != null) {
            nameText.setText(restaurant2.getName());
            String address = restaurant2.getLocality();
            if (restaurant2.getCity() != null && !restaurant2.getCity().isEmpty()) {
                address += ", " + restaurant2.getCity();
            }
            addressText.setText(address);
            try {
                ImageLoadHelper.displayImage(imageView, null, restaurant2.getThumb());
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // Unlike the wishlist-item path, the icon is set only through ViewUtils, with no extra
            // color or glyph override.
            if(wishlistEnabled)
            {
                ViewUtils.setWishlistIcon(restaurant2.isWishlisted(), getContext(), rightIcon, true);
            }

            if (showRatingView) {
                // Visibility is compared first, so setVisibility runs only when the state actually
                // changes.
                if (ratingView.getVisibility() != VISIBLE) {
                    ratingView.setVisibility(VISIBLE);
                }
                ratingView.setBackgroundColor(restaurant2.getUserRatingText());
                ratingView.setRating(restaurant2.getUserRatingValue());
            } else {
                if (ratingView.getVisibility() != GONE) {
                    ratingView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Stores the type and, for DARK only, paints a solid color over whatever background initView
     * set; LIGHT is stored but leaves the current background as it is.
     */
    public void setZBackgroundType(BackgroundType type) {
        backgroundType  = type;
        if (type == BackgroundType.DARK) {
            setBackgroundColor(getResources().getColor(R.color.background_material_light));
        }
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        // Unset attributes fall back to the defaults given here; the TypedArray is recycled at the
        // end and must not be read after that.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RestaurantSnippet);
        wishlistEnabled = styledAttributes.getBoolean(R.styleable.RestaurantSnippet_wishlist_action_enabled, false);
        showRatingView = styledAttributes.getBoolean(R.styleable.RestaurantSnippet_restaurantsnippet_show_rating_view, false);
        intrinsicPadding = styledAttributes.getBoolean(R.styleable.RestaurantSnippet_restaurantsnippet_intrinsic_padding, false);
        intrinsicPaddingSmall = styledAttributes.getBoolean(R.styleable.RestaurantSnippet_restaurantsnippet_intrinsic_padding_small, false);
        int bgType = styledAttributes.getInt(R.styleable.RestaurantSnippet_restaurantsnippet_background_type, 0);
        // 1 maps to DARK and 0 to LIGHT; any other value leaves backgroundType at its LIGHT
        // initializer, which has already run by the time the constructor body calls this.
        switch (bgType) {
            case 1:
                backgroundType = BackgroundType.DARK;
                break;
            case 0:
                backgroundType = BackgroundType.LIGHT;
        }
        rippleFeedback = styledAttributes.getBoolean(R.styleable.RestaurantSnippet_restaurantsnippet_ripple_feedback, true);

        styledAttributes.recycle();
    }

    /**
     * Registers on the dummy view rather than the icon, and only if wishlistEnabled is true at
     * call time, so wishlist must be enabled first or the listener is never attached; the listener
     * must be non-null because each click calls it.
     */
    public void setOnClickListenerOnRightIcon(final ClickListener listener)
    {
        if(wishlistEnabled)
        {
            rightIconDummy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is flipped locally before the listener runs, so the UI changes
                    // without waiting for the caller; the tapped view then gets a soft bounce.
                    ViewUtils.toggleWishlistIcon(getContext(), rightIcon, true);

                    listener.onClick(v);
                    BounceAnimator.getInstance((BounceListener) null).playBounceSoft(v);
                }
            });
        }
    }

    /**
     * Draws the wishlist state whatever wishlistEnabled is, without changing icon visibility.
     */
    public void setWishList(boolean wishlist) {
        ViewUtils.setWishlistIcon(wishlist, getContext(), rightIcon, true);
    }

    /**
     * Changes only the flag and icon visibility; it neither attaches nor removes the right-icon
     * click handler.
     */
    public void setWishlistEnabled(boolean enable)
    {
        wishlistEnabled = enable;

        if(enable)
        {
            rightIcon.setVisibility(VISIBLE);
        }
        else
        {
            rightIcon.setVisibility(GONE);
        }
    }

    public void setOnSnippetClickListener(final ClickListener listener)
    {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);

            }
        });
    }

    /**
     * Returning true consumes the long press, so no ordinary click is delivered for it; the same
     * ClickListener type serves both cases.
     */
    public void setOnLongSnippetClickListener(final ClickListener listener) {
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onClick(v);
                return true;
            }
        });
    }
}
