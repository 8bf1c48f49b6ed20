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

import com.zomato.ui.android.Resources2;

import com.b.a.b.a.f;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

/**
 * Shared display presets plus a single entry point that picks a preset by fetch mode and overlays
 * per-call fade and corner values.
 */
public class ImageLoadHelper {
    /**
     * These presets are built during class initialisation, before init runs, so building them must
     * not depend on the configured loader.
     */
    public final static com.b.a.b.c_2 defaultOptions = buildDefaultOptions();
    public final static com.b.a.b.c_2 roundedOptions = buildRoundedOptions();
    public final static com.b.a.b.c_2 plainOptions = buildPlainOptions();
    public final static com.b.a.b.c_2 nullImageOptions = buildNullImageOptions();
    public final static com.b.a.b.c_2 fadeOptions = buildFadeOptions();


    /**
     * Must run once before any displayImage call, since displayImage goes through the same
     * singleton that this configures.
     */
    public static void init(Context context) {
        e_2 config = new e_2.a_2(context).a
                (5).a().c(10 * 1024 * 1024).b(8).b();
        d_2.a().a(config);
    }


    private static com.b.a.b.c_2 buildDefaultOptions() {
        return new c_2.a_2().
                a(Resources2.ColorIds.color_light_grey).
                b(Resources2.ColorIds.color_light_grey).
                b(null).
                a(true).
                b(true).
                c(true).
                d(false).
                a(com.b.a.b.a.d_2.IN_SAMPLE_POWER_OF_2).
                a(Bitmap.Config.RGB_565).
                a();
    }


    private static com.b.a.b.c_2 buildRoundedOptions() {
        c_2 options = new c_2.a_2().
                a(Resources2.ColorIds.color_light_grey).
                b(Resources2.ColorIds.color_light_grey).
                b(null).
                a(true).
                b(true).
                c(true).
                d(false).
                a(com.b.a.b.a.d_2.IN_SAMPLE_POWER_OF_2).
                a(Bitmap.Config.RGB_565).
                a(new com.b.a.b.c.b_2(400)).
                a();

        return options;
    }


    private static com.b.a.b.c_2 buildPlainOptions() {
        c_2 options = new c_2.a_2().
                a(Resources2.ColorIds.color_light_grey).
                b(Resources2.ColorIds.color_light_grey).
                b(null).
                a(true).
                b(true).
                c(true).
                d(false).
                a(com.b.a.b.a.d_2.IN_SAMPLE_POWER_OF_2).
                a(Bitmap.Config.RGB_565).
                a();
        return options;
    }


    private static com.b.a.b.c_2 buildNullImageOptions() {
        c_2 options = new c_2.a_2().
                a((Drawable) null).
                b(null).
                a(true).
                b(true).
                c(true).
                d(false).
                a(com.b.a.b.a.d_2.IN_SAMPLE_POWER_OF_2).
                a(Bitmap.Config.RGB_565).
                a(new com.b.a.b.c.b_2(400)).
                a();
        return options;
    }


    private static com.b.a.b.c_2 buildFadeOptions() {
        c_2 options = new c_2.a_2().
                b(Resources2.ColorIds.color_light_grey).
                b(null).
                a(true).
                b(true).
                c(true).
                d(false).
                a(com.b.a.b.a.d_2.IN_SAMPLE_POWER_OF_2).
                a(Bitmap.Config.RGB_565).
                a(new FadeInDisplayer(800)).
                a();
        return options;
    }


    public static void displayImage(ImageView imageView, ProgressBar progressBar, String urlString) {
        // -2147483647 is the sentinel for "not given" on fade and corner radius, so these
        // overloads keep the preset's values.
        displayImage(imageView, progressBar, urlString, 0, null, -2147483647, -2147483647, 1024, 1024);
    }


    public static void displayImage(ImageView imageView, ProgressBar progressBar, String urlString, int fetchMode) {
        displayImage(imageView, progressBar, urlString, fetchMode, null, -2147483647, -2147483647, 1024, 1024);
    }


    /**
     * maxWidth and maxHeight are accepted but never read here, so passing other sizes changes
     * nothing.
     */
    public static void displayImage(ImageView imageView, ProgressBar progressBar, String urlString, int fetchMode, ImageLoadCallback callback, int fadeInDuration, int cornerRadius, int maxWidth, int maxHeight)
    {
        // The wrapper is cancelled before the new request so a recycled ImageView never shows the
        // bitmap of an earlier URL that finishes late.
        com.b.a.b.e.b_2 imageViewAware = new com.b.a.b.e.b_2(imageView, false);
        d_2.a().a(imageViewAware);

        // Copying the preset into a fresh builder keeps the shared static options unchanged when
        // this call overrides fade or radius.
        c_2.a_2 optionsBuilder = new c_2.a_2().a(getModeSpecificOptionsBuilder(fetchMode));

        // Only values other than the sentinel override the preset; the same sentinel test applies
        // to cornerRadius below.
        if (fadeInDuration != -2147483647) {
            optionsBuilder.a(fadeInDuration);
            optionsBuilder.a(false);
        }

        if (cornerRadius != -2147483647) {
            optionsBuilder.c(cornerRadius);
        }

        d_2.a().a(
                urlString,
                imageViewAware,
                optionsBuilder.a(),
                new ProgressListener(callback, progressBar)
                );
    }

    /**
     * Forwards loader events to an optional callback and keeps an optional progress bar in step;
     * either may be null.
     */
    private static class ProgressListener implements com.b.a.b.f.a_2 {

        private ImageLoadCallback callback = null;
        ProgressBar progressBar = null;


        public ProgressListener(ImageLoadCallback callback, ProgressBar progressBar) {
            this.callback = callback;
            this.progressBar = progressBar;
        }

        @Override
        public void a(String s, View v) {
            if (callback != null) {
                callback.onStarted(v);
            }

            // A bar the caller set to GONE stays hidden; only a visible or INVISIBLE bar is shown
            // while loading.
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void a(String s, View v, com.b.a.b.a.b_2 failReason) {
            if (callback != null) {
                callback.onFailed(v, failReason);
            }
            // Failure, success and cancellation all hide the bar the same way; only the callback
            // method differs.
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void a(String s, View v, Bitmap loadedImage) {
            if (callback != null) {
                callback.onSucceeded(v, loadedImage);
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void b(String s, View v) {
            if (callback != null) {
                callback.onCancelled(v);
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Mode 0 and any unknown mode fall back to the default preset.
     */
    private static com.b.a.b.c_2 getModeSpecificOptionsBuilder(int fetchMode) {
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
     * Sets the bitmap, then fades and shrinks it into place, but only for the load sources whose
     * flag is on.
     */
    public static class FadeInDisplayer implements com.b.a.b.c.a_2 {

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
        public void a(Bitmap bitmap, com.b.a.b.e.a_2 imageAware, f loadedFrom) {
            // The bitmap is set before the animation starts so the view fades in the new image and
            // not the old one.
            imageAware.a(bitmap);

            if ((animateFromNetwork && loadedFrom == f.NETWORK)
                    || (animateFromDisc && loadedFrom == f.DISC_CACHE)
                    || (animateFromMemory && loadedFrom == f.MEMORY_CACHE)) {
                animateFadeIn(imageAware.d(), fadeDurationMs);
            }
        }

        public static void animateFadeIn(View imageView, int fadeDuration) {

            // The view can be gone, for example after it was collected, so a null view just skips
            // the animation.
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
            // Fill-after keeps the final 1.0 scale once the set ends, so the view does not jump
            // back to the start scale.
            zoomInAnimation.setFillAfter(true);

            AnimationSet animationSet = new AnimationSet(true);

            animationSet.addAnimation(anim);
            animationSet.addAnimation(zoomInAnimation);
            // The set's interpolator is shared by its children, which replaces the decelerate
            // interpolator set on the fade.
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

            imageView.startAnimation(animationSet);
        }
    }

    public interface ImageLoadCallback {
        public void onStarted(View v);

        public void onSucceeded(View v, Bitmap loadedImage);

        public void onFailed(View v, com.b.a.b.a.b_2 failReason);

        public void onCancelled(View v);
    }

}
