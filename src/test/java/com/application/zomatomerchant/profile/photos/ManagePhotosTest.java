/*
 * Robolectric tests of the outlet's photo grid: one checks paging and the help row's contact link,
 * and two upload a photo (picked from the gallery, or taken with the camera) through the camera,
 * filters and tag screens. Each test opens its own AppHarness in try-with-resources, reaches the
 * grid through PhotoSteps, and then drives the screens in order. After the upload, passResult
 * hands each finished screen's result back up the chain, from tag to filters to camera to grid.
 * photoAt reads the grid's private list, and picture writes the file that the PickedImages
 * provider serves.
 */
package com.application.zomatomerchant.profile.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.EditText;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.profile.ProfileSteps;
import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts a fresh harness, so its API store begins with 23 entries in its photos array;
 * an upload is checked at index 23, just past them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ManagePhotosTest {

    /**
     * The grid shows the outlet's 22 photos (newest first) in rows of three, with no loading or
     * empty-gallery texts: the first 20, then the rest, as rows of 20 photos are within 15 of the
     * end; the help row's contact link ends the grid.
     */
    @Test
    public void gridShowsThePhotosPageByPage() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // get() hands over the activity that the hub's photos row opened.
            ManagePhotosActivity grid = PhotoSteps.managePhotos(harness, "Lakeside Kitchen").get();
            RecyclerView list = grid.findViewById(R.id.manage_photo_recycler);
            // 22 photos and the help row.
            assertEquals(23, list.getAdapter().getItemCount());
            // Ids run downward from position 0, so the newest photo leads: position 0 holds 70022
            // and position 21 holds 70001.
            assertEquals("70022", photoAt(grid, 0).getId());
            assertEquals("70001", photoAt(grid, 21).getId());
            // Thumbnails downloaded from the stand-in, the second row below the first.
            AppHarness.assertShown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo));
            AppHarness.assertShown(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.photo));
            // Once the photos have loaded, neither the empty-gallery block nor the loader may
            // remain visible.
            assertFalse(grid.findViewById(R.id.empty_gallery_container).isShown());
            assertFalse(grid.findViewById(R.id.progressImageLoader).isShown());

            // Position 22 is the help row, after the 22 photos. Scrolling and then idling lets the
            // list lay it out before its view holder is looked up.
            list.scrollToPosition(22);
            harness.idle();
            View contact = list.findViewHolderForAdapterPosition(22).itemView.findViewById(R.id.contact_us_text);
            AppHarness.assertShown(contact);
            // Clicking the link starts an activity, and the harness records it rather than showing
            // it.
            contact.performClick();
            assertEquals(com.application.zomatomerchant.subscription.ContactUsPage.class.getName(),
                    harness.nextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Camera screen → gallery pick → filters → category and caption → upload: without a category
     * nothing is sent; with one the photo is stored and heads the reloaded grid.
     */
    @Test
    public void uploadedPhotoFromTheGalleryShowsInTheGrid() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // All three permissions are granted up front, so the flow never stops at a permission
            // request.
            shadowOf(harness.app()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Registers the test provider under its authority, so a picked content URI answers the
            // picture's file path in its _data column.
            Robolectric.setupContentProvider(PickedImages.class, PickedImages.AUTHORITY);
            // The device's back camera.
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            back.orientation = 90;
            // Adds a back-facing camera at index 0, with a sensor orientation of 90.
            ShadowCamera.addCameraInfo(0, back);
            ManagePhotosActivity grid = PhotoSteps.managePhotos(harness, "Lakeside Kitchen").get();

            AppHarness.assertShown(grid.findViewById(R.id.addPhotosFab));
            ProfileSteps.tap(harness, grid, R.id.addPhotosFab);
            CameraActivity camera = harness.openNext(CameraActivity.class).get();
            ProfileSteps.tap(harness, camera, R.id.gallery_container);
            // The pick intent is captured instead of being launched; its result is then fed back
            // by hand.
            Intent pick = harness.nextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File picture = picture(harness);
            shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://" + PickedImages.AUTHORITY + picture.getPath())));
            harness.idle();

            ImageFiltersActivity filters = harness.openNext(ImageFiltersActivity.class).get();
            // The filters screen's right header button moves on to the tag screen.
            ProfileSteps.tap(harness, filters, R.id.popup_header_right_container);
            TagShareActivity tag = harness.openNext(TagShareActivity.class).get();

            // Uploading with no category picked shows a toast, and the store's photos array stays
            // at 23 entries.
            ProfileSteps.tap(harness, tag, R.id.header_button_right);
            assertEquals(tag.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast());
            assertEquals("nothing sent", 23, harness.api.store().array("photos").size());

            // The Food button sets the category, which the store later records as "food".
            ProfileSteps.tap(harness, tag, R.id.btnFood);
            ((EditText) tag.findViewById(R.id.tag_caption)).setText("Sunday brunch spread");
            ProfileSteps.tap(harness, tag, R.id.header_button_right);
            // The tag screen finishes only after a valid upload.
            assertTrue(tag.isFinishing());

            // Results go back in the reverse of launch order, so each screen gets its child's
            // result before its own is read. The grid's reload and success toast come from the
            // last hand-off.
            passResult(harness, tag, filters);
            passResult(harness, filters, camera);
            passResult(harness, camera, grid);
            assertEquals(grid.getString(R.string.success_photo_update), ShadowToast.getTextOfLatestToast());
            ZPhotoDetails newest = photoAt(grid, 0);
            assertEquals("Sunday brunch spread", newest.getCaption());
            // Index 23 is the appended entry, because 23 existed before the upload.
            JsonObject stored = harness.api.store().array("photos").get(23).getAsJsonObject();
            assertEquals("food", stored.get("category").getAsString());
            // The store keeps the uploaded bytes under the new photo's id.
            assertTrue("the upload's image is kept", harness.api.store().file(newest.getId()).length > 0);
        }
    }

    /**
     * Camera screen → shutter (the camera focuses, then takes the picture) → the square photo on
     * the filters screen → category and caption → upload: the photo heads the reloaded grid.
     */
    @Test
    @Config(shadows = FrameCamera.class)
    public void photoTakenWithTheCameraIsUploaded() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            shadowOf(harness.app()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            back.orientation = 90;
            ShadowCamera.addCameraInfo(0, back);
            ManagePhotosActivity grid = PhotoSteps.managePhotos(harness, "Lakeside Kitchen").get();

            AppHarness.assertShown(grid.findViewById(R.id.addPhotosFab));
            ProfileSteps.tap(harness, grid, R.id.addPhotosFab);
            CameraActivity camera = harness.openNext(CameraActivity.class).get();
            // The capture button starts the focus-then-shoot sequence. Its picture callback runs
            // synchronously inside takePicture.
            ProfileSteps.tap(harness, camera, R.id.circle_capture);

            // The controller is kept, rather than calling get() at once, so the "path" extra can
            // be read from the intent the camera screen sent.
            ActivityController<ImageFiltersActivity> filtersScreen = harness.openNext(ImageFiltersActivity.class);
            // The 1280x960 frame is kept as a square of its height.
            Bitmap taken = BitmapFactory.decodeFile(filtersScreen.getIntent().getStringExtra("path"));
            // The kept square's side is the smaller dimension, so 1280x960 becomes 960x960.
            assertEquals(960, taken.getWidth());
            assertEquals(960, taken.getHeight());
            ImageFiltersActivity filters = filtersScreen.get();
            ProfileSteps.tap(harness, filters, R.id.popup_header_right_container);
            TagShareActivity tag = harness.openNext(TagShareActivity.class).get();
            // The Kitchen button sets the category that the store later records as "kitchen".
            ProfileSteps.tap(harness, tag, R.id.btnKitchen);
            ((EditText) tag.findViewById(R.id.tag_caption)).setText("Tandoor at full heat");
            ProfileSteps.tap(harness, tag, R.id.header_button_right);

            passResult(harness, tag, filters);
            passResult(harness, filters, camera);
            passResult(harness, camera, grid);
            assertEquals(grid.getString(R.string.success_photo_update), ShadowToast.getTextOfLatestToast());
            ZPhotoDetails newest = photoAt(grid, 0);
            assertEquals("Tandoor at full heat", newest.getCaption());
            JsonObject stored = harness.api.store().array("photos").get(23).getAsJsonObject();
            assertEquals("kitchen", stored.get("category").getAsString());
            assertTrue("the upload's image is kept", harness.api.store().file(newest.getId()).length > 0);
        }
    }

    /**
     * Reads the activity's private photoItems list by reflection, so it breaks if the field is
     * renamed. The help row sits after the photos, so photo positions here match adapter
     * positions.
     */
    static ZPhotoDetails photoAt(ManagePhotosActivity grid, int position) throws Exception {
        java.lang.reflect.Field items = ManagePhotosActivity.class.getDeclaredField("photoItems");
        items.setAccessible(true);
        return (ZPhotoDetails) ((java.util.List<?>) items.get(grid)).get(position);
    }

    /** Hands the finished activity's result to the one that started it, as Android does. */
    static void passResult(AppHarness harness, Activity finished, Activity caller) {
        // The finished activity's own intent is passed as the request intent. The result code and
        // data come from what that activity set before finishing.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Idling runs whatever work the caller starts on receiving the result, such as reloading
        // the grid.
        harness.idle();
    }

    /** A picture in the device's storage, as the picker offers it. */
    private static File picture(AppHarness harness) throws Exception {
        // Writes an 800x600 solid-colour bitmap. PNG is lossless, so the quality value of 100 has
        // no effect.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // The file goes in the app's external files directory, and its absolute path becomes the
        // content URI's path.
        File file = new File(harness.app().getExternalFilesDir(null), "brunch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
