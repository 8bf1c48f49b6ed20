/*
 * Static facade over one shared Picasso instance that loads URLs, files and drawable resources
 * into ImageViews, with different combinations of fitting, transforms, placeholder and fade.
 * setPicasso must run before any load method, because every loading path calls checkInitialized
 * first and fails without it. Optional LoadCallback listeners are adapted to Picasso's Callback by
 * toPicassoCallback, so callers may pass null.
 */
package com.application.zomatomerchant.utils;

import android.widget.ImageView;

import com.application.zomatomerchant.R;
import com.google.common.base.Preconditions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {
    /**
     * Shared by all callers; stays null until setPicasso, and a later setPicasso call replaces it
     * for every following load.
     */
    static private Picasso picasso;

    public static void setPicasso(Picasso picasso) {
        ImageLoader.picasso = picasso;
    }

    /**
     * Treats the string as a local file path, not a network address: it is wrapped in a File and
     * loaded through loadFile.
     */
    public static void loadUrl(String url, ImageView imageView) {
        loadFile(new File(url), imageView);
    }

    public static void loadUrlTransformed(String url, ImageView imageView) {
        checkInitialized();
        picasso.load(url).fit().transform(new ImageTransform()).into(imageView, null);
    }

    public static void loadResource(int resource, ImageView imageView) {
        checkInitialized();

        picasso.load(resource).fit().transform(new ImageTransform()).into(imageView, null);
    }

    public static void loadResourceDefault(int resource, ImageView imageView) {
        loadResourceWithCallback(resource, imageView, null);
    }

    public static void loadResourceWithCallback(int resource, ImageView imageView, LoadCallback callback) {
        checkInitialized();

        // fit() waits until the ImageView has been measured and scales the image to its bounds, so
        // the view needs a definite size.
        picasso.load(resource).fit().into(imageView, toPicassoCallback(callback));
    }

    public static void loadUrlDefault(String url, ImageView imageView) {
        loadUrlWithCallback(url, imageView, null);
    }

    public static void loadUrlWithCallback(String url, ImageView imageView, LoadCallback callback) {
        checkInitialized();

        picasso.load(url).fit().into(imageView, toPicassoCallback(callback));
    }

    public static void loadUrlWithProgress(String url, ImageView imageView) {
        loadUrlWithProgressAndCallback(url, imageView, null);
    }

    public static void loadUrlWithProgressAndCallback(String url, ImageView imageView, LoadCallback callback) {
        checkInitialized();

        // The animated progress drawable stays in the view until the request completes.
        picasso.load(url)
                .fit()
                .placeholder(R.drawable.progress_animation)
                .into(imageView, toPicassoCallback(callback));
    }

    public static void loadFile(File file, ImageView imageView) {
        checkInitialized();

        picasso.load(file).fit().into(imageView);
    }

    public static void loadResourceNoFade(int resource, ImageView imageView) {
        checkInitialized();

        picasso.load(resource).fit().noFade().into(imageView);
    }

    public static void loadUrlNoFade(String url, ImageView imageView) {
        checkInitialized();

        picasso.load(url).fit().noFade().into(imageView);
    }

    public static void loadUrlRoundedWithCallback(String url, ImageView imageView, float cornerRadiusDp, LoadCallback callback) {
        checkInitialized();

        picasso.load(url)
                .fit()
                .transform(new RoundedImageTransform(cornerRadiusDp, 0.0f))
                .into(imageView, toPicassoCallback(callback));
    }

    public static void loadUrlRounded(String url, ImageView imageView, float cornerRadiusDp) {
        checkInitialized();

        // Blank input (null, empty or whitespace only) skips the request entirely, leaving
        // whatever the view already shows.
        if (!StringUtils.isBlank(url)) {
            picasso.load(url)
                    .fit()
                    .transform(new RoundedImageTransform(cornerRadiusDp, 0.0f))
                    .into(imageView, toPicassoCallback(null));
        }
    }

    public static void loadUrlResizedWithCallback(String url, ImageView imageView, int width, int height, LoadCallback callback) {
        checkInitialized();

        // Scales to the given pixel size instead of the view's measured bounds.
        picasso.load(url).resize(width, height).into(imageView, toPicassoCallback(callback));
    }

    public static void loadUrlRawWithCallback(String url, ImageView imageView, LoadCallback callback) {
        checkInitialized();

        picasso.load(url).into(imageView, toPicassoCallback(callback));
    }

    public static void loadUrlFileWithCallback(String url, ImageView imageView, LoadCallback callback) {
        loadFileWithCallback(new File(url), imageView, callback);
    }

    public static void loadFileWithCallback(File file, ImageView imageView, LoadCallback callback) {
        checkInitialized();

        picasso.load(file).into(imageView, toPicassoCallback(callback));
    }

    private static void checkInitialized() {
        // Guava throws NullPointerException with this message when setPicasso has not been called.
        Preconditions.checkNotNull(picasso, "Please initialize MImageLoader first");
    }
    
    /**
     * A null callback yields a Callback whose methods do nothing; the Picasso exception is
     * dropped, so LoadCallback.onError receives no cause.
     */
    private static Callback toPicassoCallback(final LoadCallback callback) {
        return new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError();
                }
            }
        };
    }

    /**
     * Listener told only whether a load succeeded or failed, with no image or error detail.
     */
    public interface LoadCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Writes into the view's existing LayoutParams, so the view must already have them or this
     * throws NullPointerException.
     */
    public static void setLayoutSize(int width, int height, ImageView imageView) {
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
    }
}
