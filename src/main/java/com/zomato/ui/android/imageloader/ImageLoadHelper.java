/*
 * Loads remote images into ImageViews through the shared Universal Image Loader instance, using
 * one of five preset display options chosen by an integer fetch mode. init configures the shared
 * loader and must run before any display call. displayImage cancels any pending load for the view,
 * copies the chosen preset, optionally swaps in a fade or rounded displayer, and starts the load
 * with a listener that drives a progress bar and forwards each outcome to an optional callback.
 * FadeInDisplayer sets the bitmap and plays a combined fade and zoom animation.
 */
package com.zomato.ui.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomatomerchant.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadHelper {
    /**
     * The presets are built once when the class loads and shared by every call; displayImage
     * copies one before changing anything, so they stay unchanged.
     */
    public final static DisplayImageOptions defaultOptions = buildDefaultOptions();
    public final static DisplayImageOptions roundedOptions = buildRoundedOptions();
    public final static DisplayImageOptions plainOptions = buildPlainOptions();
    public final static DisplayImageOptions nullImageOptions = buildNullImageOptions();
    public final static DisplayImageOptions fadeOptions = buildFadeOptions();


    public static void init(Context context) {
        // Five loader threads and a memory cache of 10 * 1024 * 1024 = 10,485,760 bytes; only one
        // decoded size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize
                (5).denyCacheImageMultipleSizesInMemory().memoryCacheSize(10 * 1024 * 1024).threadPriority(8).build();
        ImageLoader.getInstance().init(config);
    }


    private static DisplayImageOptions buildDefaultOptions() {
        // Shows light grey while loading and on failure, clears the view before each load, caches
        // in memory and on disk, and decodes with power-of-two downsampling into RGB_565 bitmaps
        // at two bytes per pixel.
        return new DisplayImageOptions.Builder().
                showImageOnLoading(R.color.color_light_grey).
                showImageOnFail(R.color.color_light_grey).
                showImageForEmptyUri(null).
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(false).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
    }


    private static DisplayImageOptions buildRoundedOptions() {
        // Same as the default preset except that images are drawn with rounded corners of radius
        // 400.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.color.color_light_grey).
                showImageOnFail(R.color.color_light_grey).
                showImageForEmptyUri(null).
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(false).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new RoundedBitmapDisplayer(400)).
                build();

        return options;
    }


    private static DisplayImageOptions buildPlainOptions() {
        // Builds the same settings as the default preset, as a separate instance.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.color.color_light_grey).
                showImageOnFail(R.color.color_light_grey).
                showImageForEmptyUri(null).
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(false).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
        return options;
    }


    private static DisplayImageOptions buildNullImageOptions() {
        // No placeholder while loading and no failure image, so a cleared view stays empty until
        // an image arrives; images are drawn with corner radius 400.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading((Drawable) null).
                showImageForEmptyUri(null).
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(false).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new RoundedBitmapDisplayer(400)).
                build();
        return options;
    }


    private static DisplayImageOptions buildFadeOptions() {
        // No loading placeholder, grey on failure, and an 800 ms fade-and-zoom when the image
        // appears.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnFail(R.color.color_light_grey).
                showImageForEmptyUri(null).
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(false).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new FadeInDisplayer(800)).
                build();
        return options;
    }


    public static void displayImage(ImageView imageView, ProgressBar progressBar, String urlString) {
        // Uses the default preset, no callback, and -2147483647 for fade and corner radius, which
        // leaves the preset's displayer in place.
        displayImage(imageView, progressBar, urlString, 0, null, -2147483647, -2147483647, 1024, 1024);
    }


    public static void displayImage(ImageView imageView, ProgressBar progressBar, String urlString, int fetchMode) {
        displayImage(imageView, progressBar, urlString, fetchMode, null, -2147483647, -2147483647, 1024, 1024);
    }


    /**
     * fadeInDuration and cornerRadius equal to -2147483647 mean "not given". When both are given,
     * the rounded displayer is set last and replaces the fade one, while the view still keeps its
     * old image during loading.
     */
    public static void displayImage(ImageView imageView, ProgressBar progressBar, String urlString, int fetchMode, ImageLoadCallback callback, int fadeInDuration, int cornerRadius, int maxWidth, int maxHeight)
    {
        ImageViewAware imageViewAware = new ImageViewAware(imageView, false);
        // Cancels any load still bound to this view, so a reused view cannot later receive the
        // image of an earlier URL.
        ImageLoader.getInstance().cancelDisplayTask(imageViewAware);

        // cloneFrom copies the preset into a new builder, so the changes below affect only this
        // call.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().cloneFrom(getModeSpecificOptionsBuilder(fetchMode));

        if (fadeInDuration != -2147483647) {
            optionsBuilder.displayer(new FadeInDisplayer(fadeInDuration));
            // The previous image stays visible while loading instead of being cleared.
            optionsBuilder.resetViewBeforeLoading(false);
        }

        if (cornerRadius != -2147483647) {
            optionsBuilder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }

        ImageLoader.getInstance().displayImage(
                urlString,
                imageViewAware,
                optionsBuilder.build(),
                new ProgressListener(callback, progressBar)
                );
    }

    /**
     * Bridges loader events to the optional callback and progress bar; the callback is notified
     * before the bar changes.
     */
    private static class ProgressListener implements ImageLoadingListener {

        private ImageLoadCallback callback = null;
        ProgressBar progressBar = null;


        public ProgressListener(ImageLoadCallback callback, ProgressBar progressBar) {
            this.callback = callback;
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadingStarted(String s, View v) {
            if (callback != null) {
                callback.onStarted(v);
            }

            // A bar the caller set to GONE is left untouched, so hiding it turns progress display
            // off; otherwise the bar is shown here and hidden on failure, completion or cancel.
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String s, View v, FailReason failReason) {
            if (callback != null) {
                callback.onFailed(v, failReason);
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingComplete(String s, View v, Bitmap loadedImage) {
            if (callback != null) {
                callback.onSucceeded(v, loadedImage);
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View v) {
            if (callback != null) {
                callback.onCancelled(v);
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Modes 0 to 4 map to the default, rounded, plain, null-image and fade presets; any other
     * value, such as 7 or -1, gets the default preset.
     */
    private static DisplayImageOptions getModeSpecificOptionsBuilder(int fetchMode) {
        switch (fetchMode) {
            case 0:
                return defaultOptions;

            case 1:
                return roundedOptions;

            case 2:
                return plainOptions;

            case 4:
                return fadeOptions;

            case 3:
                return nullImageOptions;

            default:
                return defaultOptions;
        }
    }


    /**
     * Sets the bitmap at once and animates it only for sources whose flag is set; the one-argument
     * constructor animates network, disk and memory loads alike.
     */
    public static class FadeInDisplayer implements BitmapDisplayer {

        private final int fadeDurationMs;

        private final boolean animateFromNetwork;
        private final boolean animateFromDisc;
        private final boolean animateFromMemory;

        public FadeInDisplayer(int durationMs) {
            this(durationMs, true, true, true);
        }

        public FadeInDisplayer(int durationMs, boolean animateFromNetwork, boolean animateFromDisc, boolean animateFromMemory) {
            this.fadeDurationMs = durationMs;
            this.animateFromNetwork = animateFromNetwork;
            this.animateFromDisc = animateFromDisc;
            this.animateFromMemory = animateFromMemory;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            imageAware.setImageBitmap(bitmap);

            // Example: with animateFromMemory false, a memory-cache hit shows the image without
            // animation while a network load still fades in.
            if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                    || (animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE)
                    || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
                animateFadeIn(imageAware.getWrappedView(), fadeDurationMs);
            }
        }

        public static void animateFadeIn(View imageView, int fadeDuration) {

            // When the wrapped view is gone, the bitmap has already been set and nothing animates.
            if(imageView ==  null){
                return;
            }

            // Animation of fade in.
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(fadeDuration);
            anim.setInterpolator(new DecelerateInterpolator());

            // Animation of zoom out.
            float scaleInitial = 1.3f;
            float scaleFinal = 1f;

            // Starts at 1.3 times size and shrinks to normal around the view's centre (0.5 of its
            // own width and height), over the same duration as the fade.
            ScaleAnimation zoomInAnimation = new ScaleAnimation(
                    scaleInitial,
                    scaleFinal,
                    scaleInitial,
                    scaleFinal,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);

            zoomInAnimation.setDuration(fadeDuration);
            // Fill-after keeps the final scale of 1 once the animation ends.
            zoomInAnimation.setFillAfter(true);

            // With shared interpolation on, the set's accelerate-decelerate interpolator applies
            // to both child animations.
            AnimationSet animationSet = new AnimationSet(true);

            animationSet.addAnimation(anim);
            animationSet.addAnimation(zoomInAnimation);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

            imageView.startAnimation(animationSet);
        }
    }

    /**
     * Optional hooks for a load: onStarted when loading begins, then onSucceeded, onFailed or
     * onCancelled as the loader reports the result, each given the view being loaded.
     */
    public interface ImageLoadCallback {
        public void onStarted(View v);

        public void onSucceeded(View v, Bitmap loadedImage);

        public void onFailed(View v, FailReason failReason);

        public void onCancelled(View v);
    }

}
