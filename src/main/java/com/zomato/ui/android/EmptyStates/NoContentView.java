package com.zomato.ui.android.EmptyStates;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zomato.callback.ClickListener;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.EmptyStateIds;

/**
 * <p>
 *     A view that displays/shows an empty view when no content/data is available to view
 * </p>
 *
 * <p>
 * This is a self-contained view. It can be used for the following purposes:-
 * </p>
 *
 * <ul>
 *     <li>Showing no internet connection view</li>
 *     <li>Showing an error view with a refresh option</li>
 *     <li>Showing a default empty state</li>
 *     <li>Showing empty data placeholder with custom content</li>
 * </ul>
 *
 *
 * Use the following XML attributes to populate the view with custom data
 *
 * <ul>
 *     <li>nocontentview_type - Type: Integer, Supported values: -1 (custom content), 0 (no internet connection),
 *     1 (error), 2 (empty state)</li>
 *     <li>nocontentview_title - Type: Resource, Supported values: Localized String for the embedded TextView</li>
 *     <li>nocontentview_message - Type: Resource, Supported values: Localized String for the embedded TextView</li>
 *     <li>nocontentview_iconfont - Type: Resource, Supported values: String resource for the embedded IconFont</li>
 *     <li>nocontentview_imagedrawable - Type: Resource, Supported values: R.drawable.(filename)</li>
 * </ul>
 *
 * These attributes can be used to populate the view data programmatically by calling the following methods
 *
 * <ul>
 *     <li>setTitle - sets the large title text for the view</li>
 *     <li>setMessage - sets the message text for the view</li>
 *     <li>setIconFont - sets the icon font view with the provided icon font symbol</li>
 *     <li>setImageDrawable - sets the image drawable for the view</li>
 *     <li>setNoContentViewType - on the run, the type of the view can be modified</li>
 *     <li>setOnRefreshClickListener - hooks a click listener that needs to be called
 *     in case the user wants to refresh the current data</li>
 * </ul>
 *
 * {@link com.zomato.ui.android.utils.EmptyStateIds} provides default images for the view
 *
 */
public class NoContentView extends LinearLayout {

    /**
     * Values of the nocontentview_type attribute. -1 is also the default when the attribute is
     * absent, so a view with no type shows only the custom resources that were set.
     */
    private static final int EMPTY_DATA = -1;
    private static final int NO_INTERNET_CONNECTION = 0;
    private static final int GENERIC_ERROR = 1;
    private static final int EMPTY_STATE = 2;

    // Marks a resource attribute that was not set
    private static final int NO_DEFAULT_DEBUG_INT = 2147483647;

    private ZImageView imageView;
    private ZTextView messageView;
    private ZTextView titleView;
    private IconFont iconView;
    private IconFont refreshIcon;
    private ZButton customButton;

    private int type = -1;

    /**
     * Sentinel for "not set" is -2147483647, the negated Integer.MAX_VALUE. updateView compares
     * against exactly this value, so these fields, the readAttributes defaults and those checks
     * must change together.
     */
    @DrawableRes private int imageDrawableRes = -NO_DEFAULT_DEBUG_INT;
    @StringRes private int iconFontRes = -NO_DEFAULT_DEBUG_INT;
    @StringRes private int messageRes = -NO_DEFAULT_DEBUG_INT;
    @StringRes private int titleRes = -NO_DEFAULT_DEBUG_INT;

    /**
     * Constructor used for declaring a programmatic instance of this class
     */
    public NoContentView(@NonNull Context context) {
        super(context);
        // This constructor skips readAttributes, so type stays -1 and every resource stays at the
        // sentinel.
        initView(context);
    }

    /**
     * Constructor used for declaring the view in an XML layout
     *
     * @param context    - instance of the context.
     */

    public NoContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, because initView ends with updateView, which
        // acts on type and the resource ids.
        readAttributes(attrs, context);
        initView(context);
    }

    /**
     * Constructor used for declaring the view in an XML layout, that also requires a default style
     *
     * @param context    - instance of the context.
     * @param attrs      - an attribute set passed by the system when inflating a layout with this view.
     * @param defStyleAttr - style resource to apply by default to the view.
     */
    public NoContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        initView(context);
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NoContentView);
        // An absent attribute keeps the default: -1 for the type, and the sentinel for each
        // resource, which updateView then skips.
        type = array.getInt(R.styleable.NoContentView_nocontentview_type, -1);
        imageDrawableRes
                = array.getResourceId(R.styleable.NoContentView_nocontentview_imagedrawable, -NO_DEFAULT_DEBUG_INT);
        iconFontRes
                = array.getResourceId(R.styleable.NoContentView_nocontentview_iconfont, -NO_DEFAULT_DEBUG_INT);
        titleRes
                = array.getResourceId(R.styleable.NoContentView_nocontentview_title, -NO_DEFAULT_DEBUG_INT);
        messageRes
                = array.getResourceId(R.styleable.NoContentView_nocontentview_message, -NO_DEFAULT_DEBUG_INT);
        // The TypedArray is returned to the pool, so no reads are allowed after this.
        array.recycle();
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children become children of this LinearLayout,
        // which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.emptystates_no_content, this, true);
        imageView = (ZImageView) findViewById(R.id.emptycase_no_content_image);
        messageView = (ZTextView) findViewById(R.id.emptycases_no_content_text);
        titleView = (ZTextView) findViewById(R.id.emptycase_no_content_title);
        iconView = (IconFont) findViewById(R.id.emptycase_no_iconfont);
        refreshIcon = (IconFont) findViewById(R.id.refresh_button);
        // updateView touches every view field looked up above, so it must stay last.
        updateView();
    }

    /**
     * Modify the type of the current view between custom content (-1), no internet connection (0),
     * error (1) and empty state (2)
     * <p>
     * You can modify this property to switch the underlying view on the field to reuse it
     * for multiple purposes
     *
     * @param type The type of the empty state view
     */
    public void setNoContentViewType(int type) {
        // Views are not reset before the new type is applied. For example, switching from error to
        // custom content leaves the error image and message showing unless custom resources
        // replace them.
        this.type = type;
        updateView();
    }

    /**
     * Set a Drawable to the image view used by this view
     *
     * @param drawable The resource id of the drawable to be set.
     *
     * @see #decodeSampledBitmap(Resources, int, int, int)
     * @see #calculateInSampleSize(BitmapFactory.Options, int, int)
     */
    public void setImageDrawable(@DrawableRes int drawable) {
        // Both target dimensions come from the width dimen, so the sample size is computed against
        // a square box. An OutOfMemoryError is swallowed: the image keeps its previous bitmap but
        // is still made visible and the icon hidden.
        try {
            imageView.setImageBitmap(decodeSampledBitmap(
                    getResources(),
                    drawable,
                    (int) getResources().getDimension(R.dimen.no_content_view_drawable_width),
                    (int) getResources().getDimension(R.dimen.no_content_view_drawable_width)
            ));
        } catch (OutOfMemoryError error) {
            //do nothing
        }
        // The image and the icon font are exclusive. Showing one hides the other, and setIconFont
        // does the reverse.
        imageView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
    }

    public void setCustomButtonText(String text) {
        if(customButton != null) {
            customButton.setText(text);
        }
    }

    public void hideCustomButton() {
        // The reference is dropped after hiding, so later text or color calls do nothing.
        if(customButton != null && customButton.getVisibility() != View.GONE) {
            customButton.setVisibility(View.GONE);
            customButton = null;
        }
    }

    public void setCustomButtonColor(final int customBg) {
        if(customButton == null) {
            return;
        }

        customButton.setButtonCustomColor(customBg);
    }
    /**
     * Given a resource id of a drawable and the required width and
     * height of the bitmap for the drawable, this method generates a {@link Bitmap} object for the given drawable
     * after scaling it to the required size by doing the following:
     * <ul>
     *      <li>Reading the width and height of the bitmap by setting {@code inJustDecodeBounds}
     *      to true</li>
     *      <li>Finding the scaling factor that can be set to {@code inSampleSize} for decoding
     *      and scaling the bitmap to the required width and height after setting {@link BitmapFactory.Options#inJustDecodeBounds} to false </li>
     *      <li>Generating the scaled and sampled bitmap using {@link BitmapFactory#decodeResource(Resources, int, BitmapFactory.Options)}
     *      by setting {@code inSampleSize} to the value retrieved from the call to {@link #calculateInSampleSize(BitmapFactory.Options, int, int) calculateInSampleSize()} </li>
     * </ul>
     *
     * @param res {@link Resources} to use for decoding the resource
     * @param resId A drawable resource for the bitmap
     * @param reqWidth required width for bitmap
     * @param reqHeight required height for bitmap
     * @return returns a {@link Bitmap} data structure for the bitmap read and processed from the drawable
     */
    public static Bitmap decodeSampledBitmap(Resources res, @DrawableRes int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass allocates no pixels. It only fills outWidth and outHeight, which
        // calculateInSampleSize reads. Its null return is ignored.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 but has no alpha, so
        // transparent areas of the drawable are lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The decoder may round inSampleSize down to a power of two, so the result can be larger
        // than the required size.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Given a {@link BitmapFactory.Options} this method calculates the required {@code inSampleSize}
     * as follows:
     * <ul>
     *     <li>If neither the height nor the width scale factor (rounded) is greater than 1,
     *     then 1 is returned</li>
     *     <li>Otherwise the larger of the two scale factors is returned, but at least 2</li>
     * </ul>
     *
     * @param options BitmapFactory.Options object with inJustDecode set to true
     * @param width required width for the decoded bitmap
     * @param height required height for the decoded bitmap
     * @return returns the {@code inSampleSize} parameter of type int to be used for decoding
     * and scaling a bitmap
     */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options, int width, int height) {
        //initialize the scale fraction of bitmap image size and required size of image required
        int scaleH = (int) Math.round(options.outHeight/(double)height);
        // Ratios are rounded, not floored. A 450px side against 300px gives 1.5, which rounds to
        // 2, while 420px gives 1.4, which rounds to 1.
        int scaleW = (int) Math.round(options.outWidth/(double)width);

        // When both ratios round to 1 or less, the image decodes at full size. This includes
        // images smaller than the target.
        if(scaleH <= 1 && scaleW <= 1) return 1;

        //process the scale fraction and return the downscaling factor (at least 2)
        return scaleH > scaleW
                ? (scaleH < 2) ? 2 : scaleH
                : (scaleW < 2) ? 2 : scaleW;
    }

    /**
     * Set a custom IconFont text symbol to set to the embedded {@link IconFont} view
     *
     * @param fontText The font text symbol to be set.
     *
     * This makes the {@link IconFont} of the view visible and hides the image view of the view
     */
    public void setIconFont(String fontText) {
        imageView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        iconView.setText(fontText);
    }

    public void setMessage(String s) {
        messageView.setText(s);
        messageView.setVisibility(VISIBLE);
    }

    public void setMessageTextColor(final int curTextColor) {
        messageView.setCustomColor(curTextColor);
    }

    public void setMessage(SpannableStringBuilder s) {
        messageView.setText(s);
        // LinkMovementMethod makes ClickableSpans respond to taps. The String overload does not
        // reset it, so one set here stays after a later plain-text message.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setVisibility(VISIBLE);
    }

    public void setMessage(SpannableString s) {
        // BufferType.SPANNABLE keeps the spans on the stored text.
        messageView.setText(s, TextView.BufferType.SPANNABLE);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setOnRefreshClickListener(final ClickListener listener) {
        refreshIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is only noticed on the first tap, as a NullPointerException.
                listener.onClick(v);
            }
        });
    }

    /**
     * Each type changes only the views it names, and everything else keeps its earlier state. A
     * type outside -1..2 matches no case and changes nothing.
     */
    private void updateView() {
        switch (type) {
            case GENERIC_ERROR:
                refreshIcon.setVisibility(View.VISIBLE);
                titleView.setVisibility(GONE);
                // The error state reuses the no-internet image, differing only in its message.
                setImageDrawable(EmptyStateIds.noInternetImage);
                setMessage(getResources().getString(R.string.error_try_again));
                break;
            case EMPTY_DATA:
                refreshIcon.setVisibility(GONE);
                // When both an icon font and an image are set, the image wins, because it is
                // applied later and hides the icon.
                if(iconFontRes != -NO_DEFAULT_DEBUG_INT) {
                    setIconFont(getResources().getString(iconFontRes));
                }
                if(imageDrawableRes != -NO_DEFAULT_DEBUG_INT) {
                    setImageDrawable(imageDrawableRes);
                }
                if(messageRes != -NO_DEFAULT_DEBUG_INT) {
                    setMessage(getResources().getString(messageRes));
                }
                if(titleRes != -NO_DEFAULT_DEBUG_INT) {
                    setTitle(getResources().getString(titleRes));
                }
                break;
            case NO_INTERNET_CONNECTION:
                titleView.setVisibility(GONE);
                setImageDrawable(EmptyStateIds.noInternetImage);
                setMessage(getResources().getString(R.string.emptycases_no_internet));
                refreshIcon.setVisibility(View.VISIBLE);
                // Only the no-internet state hides the custom button.
                hideCustomButton();
                break;
            case EMPTY_STATE:
                refreshIcon.setVisibility(GONE);
                titleView.setVisibility(GONE);
                setImageDrawable(EmptyStateIds.noContentImage);
                refreshIcon.setVisibility(GONE);
                setMessage(getResources().getString(R.string.nothing_here_yet));
                break;
        }
    }
}
