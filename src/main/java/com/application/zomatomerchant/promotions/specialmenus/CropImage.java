/*
 * Decodes a reduced copy of the photo for the preview, then on "Use" crops and rewrites the
 * full-resolution file off the main thread. The preview bitmap comes from the shared LruWeakCache
 * when it holds the path, otherwise from a two-pass decode, and it also decides whether saving may
 * start at all. SaveTask decodes the file again instead of using the preview, so the crop keeps
 * the original resolution, and only a successful save ends the screen with a result; a failure
 * enables the button again. Back and Retake both answer RESULT_CANCELED.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.utils.PhiActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the photo just taken ("path", else "uri") at the width of the screen, inside the height
 * the camera screen had ("H"). "Use" cuts the centred square out of it, saves it over the file and
 * answers RESULT_OK with source "camera" and "imagePath"; "Retake" goes back to the camera.
 */
public class CropImage extends PhiActivity {

    SharedPreferences preferences;
    /**
     * Bitmap cache keyed by file path: a hit skips decoding here, and SaveTask clears it after an
     * OutOfMemoryError.
     */
    LruWeakCache<String, Bitmap> bitmapCache;

    private String path;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceLocator.getSystemService(this, ActivityComponent.class).injectCropImage(this);
        setContentLayout(R.layout.crop_image_activity);

        // A String path is used first; the Uri is read only when no path is given, and only its
        // path part, so decoding works only when that part names a file on disk.
        path = getIntent().getStringExtra("path");
        if (path == null && getIntent().getParcelableExtra("uri") != null) {
            path = ((Uri) getIntent().getParcelableExtra("uri")).getPath();
        }
        int screenWidth = AppUtils.getDisplayWidth(this);
        // Without "H" the full display height is the limit.
        int availableHeight = getIntent().getIntExtra("H", AppUtils.getDisplayHeight(this));

        ImageView imageView = (ImageView) findViewById(R.id.crop_image_view);
        imageView.getLayoutParams().width = screenWidth;
        // The view is square when the height allows it, e.g. width 1080 with H 900 gives a 1080 by
        // 900 view, and with H 1920 a 1080 by 1080 one.
        imageView.getLayoutParams().height = Math.min(screenWidth, availableHeight);
        bitmap = bitmapCache.get(path);
        if (bitmap == null && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into options, allocating no pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The sample size targets a square of the screen's width; sampling shrinks each side,
            // e.g. a 4032 by 3024 photo decoded with sample size 2 comes out 2016 by 1512.
            options.inSampleSize = AppUtils.calculateSampleSizeFloor(options, screenWidth, screenWidth);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        // With no path or an unreadable file the bitmap is null and the view stays empty; Use then
        // only shows an error.
        imageView.setImageBitmap(bitmap);

        findViewById(R.id.crop_done).setOnClickListener(this::onUseClicked);
        findViewById(R.id.crop_retake).setOnClickListener(this::onRetakeClicked);
    }

    private void onRetakeClicked(View view) {
        onBackPressed();
    }

    private void onUseClicked(View view) {
        if (bitmap == null) {
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so repeated taps cannot start a second save on the same file; onPostExecute
        // enables it again on failure.
        view.setEnabled(false);
        // The thread pool executor lets the save run even while other AsyncTasks hold the default
        // serial executor.
        new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Cuts the centred square from the full-size photo and writes it over the file (JPEG, q80). */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Full-size decode with no sampling, so the saved square keeps the photo's
                // resolution.
                Bitmap full = BitmapFactory.decodeFile(path);
                if (full == null) return false;
                int side = Math.min(full.getWidth(), full.getHeight());
                // The square is centred on the longer side, e.g. a 4000 by 3000 photo gives side
                // 3000 and offsets x 500, y 0.
                Bitmap square = Bitmap.createBitmap(full, (full.getWidth() - side) / 2, (full.getHeight() - side) / 2, side, side);
                // Writes over the source file; try-with-resources closes the stream on every way
                // out of the block.
                try (FileOutputStream out = new FileOutputStream(new File(path))) {
                    square.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                return true;
            } catch (Exception e) {
                AppUtils.logException(e);
                return false;
            } catch (OutOfMemoryError e) {
                AppUtils.logException(e);
                bitmapCache.clear();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // On failure the screen stays open so the user can try again or retake.
            if (!saved) {
                findViewById(R.id.crop_done).setEnabled(true);
                Toast.makeText(CropImage.this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent result = new Intent();
            result.putExtra("source", "camera");
            result.putExtra("imagePath", path);
            // Echoes the caller's flag unchanged, false when it was not given.
            result.putExtra("is_event_flow", getIntent().getBooleanExtra("is_event_flow", false));
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
