/*
 * Runs as an AsyncTask. The constructor gets the shared bitmap cache from the activity's component
 * and fixes the target size from the screen width. doInBackground decodes, scales, crops and
 * rounds the photo off the main thread, then stores it in the cache. onPostExecute sets the bitmap
 * only if the grid cell still belongs to the same photo. The cell is held weakly, so a closed
 * screen's views can be collected while the task is still running.
 */
package com.application.zomatomerchant.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.specialmenus.DragNDropImage;
import com.application.zomatomerchant.utils.LruWeakCache;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a local photo into a square, round-cornered thumbnail of a reorder-grid cell (4/15 of
 * the screen width), keeps it in the image cache under the photo's path and shows it if the cell
 * still shows that photo.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final WeakReference<DragNDropImage> imageViewRef;
    private final SpecialMenuPhotoDetails photo;
    private final int position;
    private final int maxSize;
    private final float cornerRadius;

    /**
     * Set through the component while the constructor runs, and shared with other tasks, which is
     * why the put below is synchronized on it.
     */
    LruWeakCache<String, Bitmap> bitmapCache;

    public ThumbnailLoadTask(Activity activity, SpecialMenuPhotoDetails photo, int position, DragNDropImage imageView) {
        ServiceLocator.getSystemService(activity, ActivityComponent.class).injectThumbnailLoadTask(this);
        this.imageViewRef = new WeakReference<>(imageView);
        this.photo = photo;
        this.position = position;
        // Example: a 1080-pixel-wide display gives 1080 * 4 / 15 = 288.
        this.maxSize = AppUtils.getDisplayWidth(activity) * 4 / 15;
        this.cornerRadius = activity.getResources().getDimension(R.dimen.corner_radius);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap;
        try (FileInputStream is = new FileInputStream(photo.getLocalPath())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel instead of four, which halves the memory of the
            // decoded bitmap.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            // If the file cannot be decoded, decodeStream returns null, getWidth throws, and the
            // catch below turns that into a null result.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth;
            int newHeight;
            // The shorter side is scaled to at most maxSize, then a centred square is cut.
            if (width > height) {
                // Example with maxSize 288: a 1200x800 photo gets newHeight 288 and newWidth (int)
                // (288 * 1.5) = 432, then is cropped to a 288x288 square starting at x = 72. A
                // shorter side already below maxSize is kept as it is, so small photos are not
                // enlarged.
                newHeight = Math.min(maxSize, height);
                newWidth = (int) (newHeight * ((float) width / height));
            } else {
                newWidth = Math.min(maxSize, width);
                newHeight = (int) (newWidth * ((float) height / width));
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            int side = Math.min(newWidth, newHeight);
            bitmap = Bitmap.createBitmap(bitmap, (newWidth - side) / 2, (newHeight - side) / 2, side, side);
            bitmap = AppUtils.roundCorners(bitmap, cornerRadius);
            synchronized (bitmapCache) {
                bitmapCache.put(photo.getLocalPath(), bitmap);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            bitmap = null;
        } catch (OutOfMemoryError e) {
            AppUtils.logException(e);
            // Clearing the cache after an out-of-memory error frees its bitmaps for the decodes
            // that follow.
            bitmapCache.clear();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        DragNDropImage imageView = imageViewRef.get();
        // A recycled cell shows another photo by now: its tag or its position no longer matches.
        if (bitmap == null || imageView == null || imageView.position != position
                || !photo.getLocalPath().equals(imageView.getTag())) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        View placeholder = ((View) imageView.getParent()).findViewById(R.id.thumbImageDefault);
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
    }
}
