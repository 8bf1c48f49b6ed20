package com.application.zomatomerchant.promotions.specialmenus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.promotions.PromotionsRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.robolectric.shadows.DragEventBuilder;

/**
 * The photo steps the event and special menu forms share: a shot through the camera screen and
 * its crop screen, a pick through the gallery screen, and a drag on the reorder screen, each
 * answering the form that started it as the system does when the screen closes.
 */
public final class PhotoSteps {

    private PhotoSteps() {
    }

    /** The user lets the app use the camera and the pictures folder. */
    public static void grantCamera(AppHarness harness) {
        shadowOf(harness.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * On the camera screen the form just started: the camera hands over a landscape JPEG after the
     * shutter; the crop screen then opens and the user taps "Use". Answers the photo's path.
     */
    public static String cameraShot(AppHarness harness, Activity form) {
        CameraActivity camera = harness.openNext(CameraActivity.class).get();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF1F6FB2);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
        harness.idle();
        CropImage crop = harness.openNext(CropImage.class).get();
        PromotionsRun.tap(harness, crop, R.id.crop_done);
        String path = shadowOf(crop).getResultIntent().getStringExtra("imagePath");
        PromotionsRun.returnResult(harness, camera, crop);
        PromotionsRun.returnResult(harness, form, camera);
        return path;
    }

    /**
     * On the camera screen the form just started: the user taps "Gallery" and picks one picture
     * in the system's picker. Answers the picture's file.
     */
    public static File galleryPick(AppHarness harness, Activity form) throws IOException {
        CameraActivity camera = harness.openNext(CameraActivity.class).get();
        tapText(harness, camera.getWindow().getDecorView(), "Gallery");
        MenuGallery gallery = harness.openNext(MenuGallery.class).get();
        Intent chooser = harness.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = new File(PromotionsRun.photoFile(gallery, "picked.jpg"));
        shadowOf(gallery).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        harness.idle();
        PromotionsRun.returnResult(harness, camera, gallery);
        PromotionsRun.returnResult(harness, form, camera);
        return picture;
    }

    /**
     * On the reorder screen the form just started: the user long-presses the first photo, drags
     * it onto the second and taps "Done".
     */
    public static void dragFirstOntoSecond(AppHarness harness, Activity form) {
        MenuReorderActivity reorder = harness.openNext(MenuReorderActivity.class).get();
        GridView grid = reorder.findViewById(R.id.menu_reorder_grid);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, grid.getItemIdAtPosition(0));
        View from = first.findViewById(R.id.image_with_icon_image);
        View onto = second.findViewById(R.id.image_with_icon_image);
        from.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED));
        onto.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED));
        // The thumbnail under the drag is dimmed, and no longer once the drag leaves it or drops.
        onto.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED));
        assertNotNull(((ImageView) onto).getColorFilter());
        onto.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_EXITED));
        assertNull(((ImageView) onto).getColorFilter());
        onto.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED));
        onto.dispatchDragEvent(drag(DragEvent.ACTION_DROP));
        assertNull(((ImageView) onto).getColorFilter());
        from.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED));
        onto.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED));
        harness.idle();
        PromotionsRun.tap(harness, reorder, R.id.header_text_right);
        PromotionsRun.returnResult(harness, form, reorder);
    }

    private static DragEvent drag(int action) {
        return DragEventBuilder.newBuilder().setAction(action).build();
    }

    private static void tapText(AppHarness harness, View view, String text) {
        if (!clickText(view, text)) throw new AssertionError("No view shows " + text);
        harness.idle();
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            AppHarness.assertShown(view);
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
