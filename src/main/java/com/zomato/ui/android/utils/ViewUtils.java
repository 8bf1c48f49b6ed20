/*
 * Static helpers that style Android views. HSV colour darkening feeds the pressed-state background
 * built by setTouchableSquareBackground. The icon helpers swap glyph strings and colours on an
 * IconFont. Toggle variants read the current glyph to pick the next state and start a
 * BounceAnimator bounce; set variants take the state as an argument. The class also covers
 * dp-to-pixel conversion, bitmap corner rounding, a fixed-size outline provider and a
 * quantity-based choice among plural strings. Shared state is limited to public static fields.
 */
package com.zomato.ui.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.device.DeviceInfo;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.animation.BounceAnimator;
import com.zomato.ui.android.animation.BounceListener;
import com.zomato.ui.android.internal.touch.PressFeedbackListener;

/**
 * 
 * A utility class to provide utility functions for manipulating ui attributes.
 * This also provides functions used for rounding image corners and setting
 * icons for many features like Wishlist , Like etc.
 */

public class ViewUtils {

	/**
	 * Read once, when the class loads.
	 */
	public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	public static String boldFontFileName = "BOLD_FONT_FILENAME";
	public static String regularFontFileName = "REGULAR_FONT_FILENAME";
	/**
	 * Defaults to Verbose; the enum below lists the values it can hold.
	 */
	public static Verbosity logLevel = Verbosity.Verbose;

	public static enum Verbosity {
		Verbose, Non_Verbose
	}

	/**
	 * Reads widthPixels from the context's resource display metrics, so the result is in pixels,
	 * not dp.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/**
	 * @param color
	 *            - The color to be darkened
	 * @param fraction
	 *            - The darkening factor
	 * @return darker black version of the variable "color" with the darkening
	 *         factor as "fraction"
	 */
	public static int darkenColor(int color, float fraction) {
		float[] hsv = new float[3];
		// Only the value (brightness) channel is scaled; hue, saturation and the input alpha are
		// kept. For example, fraction 0.8 turns V=1.0 into 0.8, and fraction 0 gives black.
		Color.colorToHSV(color, hsv);
		hsv[2] = hsv[2] * fraction;
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	/**
	 * @param color
	 *            - The color variable to be darkened
	 * @param fraction
	 *            - The darkening factor
	 * @param alpha
	 *            - The alpha to be formed
	 * @return - darker black transparent version of the color variable
	 */
	public static int darkenColorWithAlpha(int color, float fraction,
			float alpha) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Darkens the same way as darkenColor, but replaces the input alpha with alpha times 255,
		// truncated. For example, 0.35 becomes 89 and 1.0 becomes 255.
		hsv[2] = hsv[2] * fraction;
		return Color.HSVToColor((int) (alpha * 255), hsv);
	}

	public static void setBackgroundCompat(View view, Drawable drawable) {
		// On the older path the same drawable goes through the deprecated setBackgroundDrawable.
		if (DeviceInfo.isLollipopOrLater())
			view.setBackground(drawable);
		else
			view.setBackgroundDrawable(drawable);
	}

	/**
	 * The drawable must be a LayerDrawable whose first layer is a GradientDrawable, or the casts
	 * throw. No SDK level exceeds 100, so in practice the pressed branch with its touch listener is
	 * always taken.
	 */
	public static void setTouchableSquareBackground(View v, int normalBgColor,
			float pressedScale, boolean forSolidColorBackgrounds,
			Context context, float cornerRadius, int OuterStrokeSize,
			int OuterStrokeColor) {
		// mutate() gives this drawable its own state, so the radius, colour and stroke set below
		// do not change other users of square_background.
		LayerDrawable normalStateDrawable = (LayerDrawable) context
				.getResources().getDrawable(R.drawable.square_background).mutate();
		GradientDrawable normalStateShapeDrawable = (GradientDrawable) normalStateDrawable
				.getDrawable(0);
		normalStateShapeDrawable.setCornerRadius(cornerRadius);
		normalStateShapeDrawable.setColor(normalBgColor);
		normalStateShapeDrawable.setStroke(OuterStrokeSize, OuterStrokeColor);
		if (Build.VERSION.SDK_INT > 100) {
			setBackgroundCompat(v, normalStateDrawable);
		} else {
			// A second mutated copy of the same resource is the pressed look. It gets the same
			// stroke and radius, so only the fill differs from the normal look.
			LayerDrawable pressedStateDrawable = (LayerDrawable) context
					.getResources().getDrawable(R.drawable.square_background).mutate();
			GradientDrawable pressedStateShapeDrawable = (GradientDrawable) pressedStateDrawable
					.getDrawable(0);
			// The pressed fill is the normal colour darkened to 80% value. Its alpha is 0.35 (89
			// of 255) for solid-colour backgrounds and fully opaque otherwise.
			pressedStateShapeDrawable.setColor(darkenColorWithAlpha(
					normalBgColor, 0.8f,
					forSolidColorBackgrounds ? 0.35f : 1.0f));
			pressedStateShapeDrawable.setStroke(OuterStrokeSize,
					OuterStrokeColor);
			pressedStateShapeDrawable.setCornerRadius(cornerRadius);
			// Layer 0 is the normal look and layer 1 the pressed look; a TransitionDrawable first
			// shows its first layer.
			TransitionDrawable d = new TransitionDrawable(new Drawable[] {
					normalStateDrawable, pressedStateDrawable });
			// Replaces any OnTouchListener already set on v.
			v.setOnTouchListener(new PressFeedbackListener(pressedScale, 80,
					true));
			setBackgroundCompat(v, d);
		}
	}

	/**
	 * Convert from DP to PX
	 * 
	 * @param c
	 *            context
	 * @param dp
	 *            value in dp
	 * @return px
	 * */
	public static int dpToPx(Context c, float dp) {
		// Example: at density 2.0, 1.5 dp gives 3.0 px; at density 1.5, 3 dp gives 4.5, which
		// Math.round makes 5.
		Resources r = c.getResources();
		/* Converting any parameter to pixels */
		float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		/* Rounding */
		return Math.round(px);
	}
	
	public static void toggleWishlistIcon(Context context, IconFont wishlistButton, boolean isEnabled) {
		// isEnabled true picks grey and false picks white; this colour is used only when the icon
		// goes back to the thin glyph.
		int white = 0;
		if(isEnabled)
			white = context.getResources().getColor(R.color.color_disabled_grey);
		else
			white = context.getResources().getColor(R.color.color_white);

		// The current glyph decides the next state. Only the thin glyph flips to the filled glyph
		// in red; any other text, including the filled glyph, becomes the thin glyph.
		if (wishlistButton.getText().equals(context.getResources().getString(R.string.iconfont_wishlist_thin))) {
			wishlistButton.setText(context.getResources().getString(R.string.iconfont_wishlist_fill));
			wishlistButton.setTextColor(context.getResources().getColor(R.color.color_red));
		} 

		else {
			wishlistButton.setText(context.getResources().getString(R.string.iconfont_wishlist_thin));
			wishlistButton.setTextColor(white);
		}

	}

	public static void setWishlistIcon(boolean isWishlisted, Context context, IconFont wishlistButton, boolean isEnabled) {
		// Uses the same colour choice as toggleWishlistIcon, but the state comes from isWishlisted
		// instead of the glyph on screen.
		int white = 0;
		if(isEnabled)
			white = context.getResources().getColor(R.color.color_disabled_grey);
		else
			white = context.getResources().getColor(R.color.color_white);

		if (isWishlisted) {
			wishlistButton.setText(context.getResources().getString(R.string.iconfont_wishlist_fill));
			wishlistButton.setTextColor(context.getResources().getColor(R.color.color_red));
		} else {
			wishlistButton.setText(context.getResources().getString(R.string.iconfont_wishlist_thin));
			wishlistButton.setTextColor(white);
		}
	}
	
	/**
	 * Sets the glyph and colour straight from isFollowed, with no animation.
	 */
	public static void setFollowIcon(boolean isFollowed, Context context, IconFont followButton){
		if (isFollowed) {
			followButton.setText(context.getResources().getString(R.string.iconfont_followed));
			followButton.setTextColor(context.getResources().getColor(R.color.color_green));
		} else {
			followButton.setText(context.getResources().getString(R.string.iconfont_follow));
			followButton.setTextColor(context.getResources().getColor(R.color.color_disabled_grey));
		}
	}

	public static void toggleHeartIcon(Context context, IconFont likeButton,
			boolean setUnhandeledBkgColor) {
		// Colour for the empty heart: the unset icon colour when setUnhandeledBkgColor is true,
		// white otherwise.
		int likeTextColor = 0;
		if(setUnhandeledBkgColor)
			likeTextColor = context.getResources().getColor(R.color.color_iconfont_unset);
		else
			likeTextColor = context.getResources().getColor(R.color.color_white);

		if (likeButton == null || context == null)
			return;

		String likeFilled = context.getResources().getString(
				R.string.iconfont_heart_filled);
		String likeEmpty = context.getResources().getString(
				R.string.iconfont_heart_empty);

		// Uses the shared BounceAnimator, so any callbacks go to the listener it was first created
		// with.
		BounceAnimator bouncer = BounceAnimator.getInstance(null);
		// This call only starts the bounce; the glyph swap below happens at once, not after the
		// bounce.
		bouncer.playBounce(likeButton);

		// A filled heart becomes empty in likeTextColor; any other text becomes the filled heart
		// in red.
		if (likeButton.getText().equals(likeFilled)) {
			likeButton.setText(likeEmpty);
			likeButton.setTextColor(likeTextColor);
		} else {
			likeButton.setText(likeFilled);
			likeButton.setTextColor(context.getResources().getColor(
					R.color.color_iconfont_red));
		}
	}
	
	/**
	 * Works like toggleHeartIcon, but bounces the surrounding layout with the softer spring and
	 * sets the label to match. likeText and likeLayout are not null-checked.
	 */
	public static void toggleLikeState(Context context, IconFont likeButton,TextView likeText,
			RelativeLayout likeLayout, boolean setUnhandeledBkgColor) {
		int likeTextColor = 0;
		if(setUnhandeledBkgColor)
			likeTextColor = context.getResources().getColor(R.color.color_iconfont_unset);
		else
			likeTextColor = context.getResources().getColor(R.color.color_white);

		if (likeButton == null || context == null)
			return;

		String likeFilled = context.getResources().getString(
				R.string.iconfont_heart_filled);
		String likeEmpty = context.getResources().getString(
				R.string.iconfont_heart_empty);

		BounceAnimator bouncer = BounceAnimator.getInstance(null);
		bouncer.playBounceSoft(likeLayout);
		
		if (likeButton.getText().equals(likeFilled)) {
			likeButton.setText(likeEmpty);
			likeButton.setTextColor(likeTextColor);
			likeText.setText(context.getResources().getString(R.string.social_snippet_like));
		} else {
			likeButton.setText(likeFilled);
			likeButton.setTextColor(context.getResources().getColor(
					R.color.color_iconfont_red));
			likeText.setText(context.getResources().getString(R.string.social_snippet_liked));
		}
	}
	
	public static void toggleLikeStateWithListener(Context context,
			IconFont likeButton, TextView likeText, RelativeLayout likeLayout,
			boolean setUnhandeledBkgColor, BounceListener callback) {
		int likeTextColor = 0;
		if (setUnhandeledBkgColor)
			likeTextColor = context.getResources().getColor(
					R.color.color_iconfont_unset);
		else
			likeTextColor = context.getResources().getColor(
					R.color.color_white);

		if (likeButton == null || context == null)
			return;

		String likeFilled = context.getResources().getString(
				R.string.iconfont_heart_filled);
		String likeEmpty = context.getResources().getString(
				R.string.iconfont_heart_empty);

		// A new instance for each call, so callback receives this bounce's start, end and finish
		// events instead of the shared instance's listener.
		BounceAnimator bouncer = new BounceAnimator(callback);
		bouncer.playBounceSoft(likeLayout);

		if (likeButton.getText().equals(likeFilled)) {
			likeButton.setText(likeEmpty);
			likeButton.setTextColor(likeTextColor);
			likeText.setText(context.getResources().getString(
					R.string.social_snippet_like));
		} else {
			likeButton.setText(likeFilled);
			likeButton.setTextColor(context.getResources().getColor(
					R.color.color_iconfont_red));
			likeText.setText(context.getResources().getString(
					R.string.social_snippet_liked));
		}
	}
	
	public static void setHeartIcon(boolean isLiked, Context context,
			IconFont likeButton, Boolean setUnhandeledBkgColor) {

		int likeTextColor = 0;
		// setUnhandeledBkgColor is a Boolean that is unboxed here, so it must not be null.
		if (setUnhandeledBkgColor)
			likeTextColor = context.getResources().getColor(
					R.color.color_iconfont_unset);
		else
			likeTextColor = context.getResources().getColor(
					R.color.color_white);
		if (likeButton == null || context == null)
			return;
		// No bounce; the glyph and colour come straight from isLiked.
		if (isLiked) {
			likeButton.setText(context.getResources().getString(
					R.string.iconfont_heart_filled));
			likeButton.setTextColor(context.getResources().getColor(
					R.color.color_iconfont_red));
		} else {
			likeButton.setText(context.getResources().getString(
					R.string.iconfont_heart_empty));
			likeButton.setTextColor(likeTextColor);
		}
	}
	
	public static Bitmap roundCorners(Bitmap image, float roundPixelSize) {
		// A null image is returned as null. On OutOfMemoryError or any Exception, the stack trace
		// is printed and the unrounded input is returned.
		try {
			if (image != null) {
				// Draws into a new ARGB_8888 bitmap of the same size, leaving the input bitmap as
				// it was.
				Bitmap output = Bitmap.createBitmap(image.getWidth(),
						image.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, image.getWidth(),
						image.getHeight());
				final RectF rectF = new RectF(rect);
				paint.setAntiAlias(true);

				// Clears to fully transparent, so pixels outside the rounded rectangle stay
				// transparent.
				canvas.drawARGB(0, 0, 0, 0);
				// Draws the mask: a rounded rectangle with radius roundPixelSize on both axes.
				canvas.drawRoundRect(rectF, roundPixelSize, roundPixelSize,
						paint);
				// SRC_IN keeps image pixels only where the mask was drawn, which cuts off the
				// corners.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(image, rect, rect, paint);
				return output;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return image;
		} catch (Exception e) {
			e.printStackTrace();
			return image;
		}
		return image;
	}
	
	/**
	 * The outline is a fixed rectangle from (0,0) to the width and height given at construction;
	 * it does not follow the view's later size.
	 */
	public static class RectOutlineProvider extends ViewOutlineProvider {
		int width;
		int height;

		public RectOutlineProvider(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public void getOutline(View view, Outline outline) {
			outline.setRect(0, 0, width, height);
		}
	}

	/**
	 * Only the zero case looks at includeNumber: 0 with false returns an empty string, and 0 with
	 * true falls through to pluralOthers. Otherwise 1 gives singular, 2 to 4 give twoTo4Plural,
	 * and anything else (5, 21, negatives) gives pluralOthers. The number itself is never added to
	 * the result.
	 */
	public static String pluralize(String singular, String twoTo4Plural,
			String pluralOthers, int quantity, boolean includeNumber) {
		String result = "";
		if (quantity == 0 && !includeNumber)
			return result;
		if(quantity == 1)
			result = singular;
		else if(quantity >= 2 && quantity <= 4)
			result = twoTo4Plural;
		else
			result = pluralOthers;
		return result;
	}
}
