/*
 * Runs as a screen without a layout of its own: onCreate opens the chooser, onActivityResult
 * gathers the picked Uris, and CopyTask copies their bytes off the main thread into files in the
 * app's internal "menu_gallery" folder before answering. The answer lists only the images that
 * copied; an image that fails is logged and skipped, so the list can be shorter than the pick.
 * When nothing copied, or the pick was cancelled, the answer is RESULT_CANCELED.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks photos from the device's gallery for a special menu or an event: it opens the system's
 * image picker (several at once), copies each picked image into the app's own folder and answers
 * RESULT_OK with source "gallery" and "image_paths" (the copies' paths).
 */
public class MenuGallery extends Activity {

    private static final int PICK_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity skips this, so the chooser does not open twice; its result still
        // arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(pick, getString(R.string.choose_photos)), PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the chooser request are handled here.
        if (requestCode != PICK_IMAGES) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // With several images chosen the Uris come as ClipData; a single pick may come only
        // through getData, so both are read.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) uris.add(clipData.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // An empty list still runs the task, which then answers with a cancel and the error toast.
        new CopyTask(uris).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class CopyTask extends AsyncTask<Void, Void, ArrayList<String>> {
        private final ArrayList<Uri> uris;

        CopyTask(ArrayList<Uri> uris) {
            this.uris = uris;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            ArrayList<String> paths = new ArrayList<>();
            // A folder in internal storage, private to the app and written without any storage
            // permission.
            File folder = new File(getFilesDir(), "menu_gallery");
            // If the folder cannot be made, nothing is copied and the empty list leads to a
            // cancel.
            if (!folder.exists() && !folder.mkdirs()) return paths;
            // One timestamp for the whole batch plus the index keeps names apart within it, e.g.
            // Gallery_<now>_0.jpg and Gallery_<now>_1.jpg.
            long now = System.currentTimeMillis();
            for (int i = 0; i < uris.size(); i++) {
                // The .jpg ending is only the name; the bytes are copied unchanged, whatever
                // format was picked.
                File copy = new File(folder, "Gallery_" + now + "_" + i + ".jpg");
                // Both streams close on every way out; an error on one image is logged and the
                // loop goes on to the next.
                try (InputStream in = getContentResolver().openInputStream(uris.get(i));
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                    // A path is added only after its whole copy finished without an exception.
                    paths.add(copy.getPath());
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
            return paths;
        }

        @Override
        protected void onPostExecute(ArrayList<String> paths) {
            // The list holds only copied images, so it is empty when every copy failed or nothing
            // was picked.
            if (paths.isEmpty()) {
                Toast.makeText(MenuGallery.this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            } else {
                Intent result = new Intent();
                result.putExtra("source", "gallery");
                result.putExtra("image_paths", paths);
                result.putExtra("is_event_flow", getIntent().getBooleanExtra("is_event_flow", false));
                setResult(RESULT_OK, result);
            }
            finish();
        }
    }
}
