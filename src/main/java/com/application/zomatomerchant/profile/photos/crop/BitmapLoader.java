package com.application.zomatomerchant.profile.photos.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image for cropping, sampled down so that its longer side stays within a size.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * Decodes the image at the uri so its longer side is at most {@code maxSize} (a power-of-two
     * sample). {@code outBounds} receives the decoded image's bounds. With {@code mutable} the
     * bitmap can be drawn on. Null when the image cannot be read.
     */
    public static Bitmap decode(Uri uri, Context context, int maxSize, Rect outBounds, boolean mutable) {
        // This first pass reads only the size and allocates no pixels, so even a very large image
        // costs little here.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!read(uri, context, bounds)) {
            return null;
        }
        // The sample doubles until the longer side fits. A 4000-pixel side with maxSize 1024 gives
        // 4000, 2000, then 1000, so the sample is 4. A maxSize of 0 or less keeps full size.
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (maxSize > 0 && longer / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = mutable;
        Bitmap[] result = new Bitmap[1];
        // The stream is opened again because the size pass used up the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            result[0] = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // The bounds come from the decoded bitmap, so they are in sampled pixels, not the
        // source's.
        if (result[0] != null && outBounds != null) {
            outBounds.set(0, 0, result[0].getWidth(), result[0].getHeight());
        }
        return result[0];
    }

    private static boolean read(Uri uri, Context context, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream may return null, which counts as unreadable.
            if (in == null) return false;
            BitmapFactory.decodeStream(in, null, options);
            // A stream that is not an image leaves no positive size, so it is rejected here.
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
