/*
 * Opens the add-menu screen from the "Lakeside Kitchen" hub, where a ListView shows one row per
 * menu type with its page thumbnails and camera and reorder controls. The single test runs in a
 * fixed order: add a page through a faked camera result, reorder the food pages in a separate
 * screen whose result is handed back by hand, delete a page, then save and read the store's
 * "menus" array for outlet 18201. Rows are looked up again by title after each change because the
 * list may rebind its child views, which would leave an earlier reference stale. Native graphics
 * mode lets page() render and compress a real JPEG.
 */
package com.application.zomatomerchant.profile.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.ProfileSteps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddMenuTest {

    /**
     * The outlet's menus by type with their pages' pictures; a page from the camera is added, the
     * food pages reordered, a page deleted (the bar's fixed page cannot be) and the changes
     * uploaded to the store, after which no upload banner stays.
     */
    @Test
    public void menusAreEditedAndUploaded() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ProfileSteps.tap(harness, ProfileSteps.hub(harness, "Lakeside Kitchen"), R.id.add_menu_container);
            AddMenuActivity menus = harness.openNext(AddMenuActivity.class).get();
            ListView list = menus.findViewById(R.id.add_menu_fragment_list);
            View food = row(list, "Food");
            View bar = row(list, "Bar");
            assertEquals(2, ((ViewGroup) food.findViewById(R.id.menutype_menus)).getChildCount());
            // The server's page pictures are downloaded and shown.
            AppHarness.assertShown(((ViewGroup) food.findViewById(R.id.menutype_menus)).getChildAt(1));
            // The save button stays hidden until something changes; adding the camera page below
            // is the first change that makes it visible.
            assertEquals(View.GONE, menus.findViewById(R.id.add_menu_fragment_save_button).getVisibility());
            assertFalse(menus.findViewById(R.id.upload_progress_text).isShown());

            // The bar's only page is not removable: tapping it changes nothing.
            ((ViewGroup) bar.findViewById(R.id.menutype_menus)).getChildAt(0).performClick();
            harness.idle();
            // A still-hidden save button is the sign that tapping the bar's fixed page changed
            // nothing.
            assertEquals(View.GONE, menus.findViewById(R.id.add_menu_fragment_save_button).getVisibility());

            // A new food page from the camera screen.
            harness.tap(food.findViewById(R.id.menutype_camera));
            // The camera screen is never run: its intent is only checked by class name, and the
            // result is fed in afterwards with an imagePath extra pointing at the file page()
            // writes.
            Intent camera = harness.nextStartedActivity();
            assertEquals(com.application.zomatomerchant.promotions.specialmenus.CameraActivity.class.getName(),
                    camera.getComponent().getClassName());
            File page = page(harness);
            shadowOf(menus).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imagePath", page.getPath()));
            harness.idle();
            food = row(list, "Food");
            assertEquals(3, ((ViewGroup) food.findViewById(R.id.menutype_menus)).getChildCount());
            assertEquals(View.VISIBLE, menus.findViewById(R.id.add_menu_fragment_save_button).getVisibility());

            // Reorder: the second food page moves to the top.
            harness.tap(food.findViewById(R.id.menutype_reorder));
            AddMenuReorderPage reorder = harness.openNext(AddMenuReorderPage.class).get();
            ListView pages = reorder.findViewById(R.id.reorder_list);
            AppHarness.assertShown(pages.getChildAt(1));
            // Clicking position 1 moves the second page to the top, giving the order Page 2, Page
            // 1, Page 3.
            pages.performItemClick(pages.getChildAt(1), 1, 1);
            harness.idle();
            assertEquals("Page 2\nPage 1\nPage 3\n", ProfileSteps.rows(pages));
            harness.tap(reorder.findViewById(R.id.reorder_done));
            // The result code and intent that the reorder screen set are delivered to the menus
            // screen by hand, using the reorder screen's own intent as the request.
            shadowOf(menus).receiveResult(reorder.getIntent(), shadowOf(reorder).getResultCode(), shadowOf(reorder).getResultIntent());
            harness.idle();

            // Delete the page that is now second (5101).
            food = row(list, "Food");
            harness.tap(((ViewGroup) food.findViewById(R.id.menutype_menus)).getChildAt(1));

            harness.tap(menus.findViewById(R.id.add_menu_fragment_save_button));
            // Only rows for outlet 18201 are kept, keyed by id, so the checks below see this
            // outlet's pages alone.
            Map<String, JsonObject> stored = new HashMap<>();
            for (JsonElement e : harness.api.store().array("menus")) {
                JsonObject menu = e.getAsJsonObject();
                if (menu.get("res_id").getAsInt() == 18201) stored.put(menu.get("id").getAsString(), menu);
            }
            // After the delete and reorder, 5102 has moved to the top with order 1, 5101 is gone,
            // and 5103 plus the new page 5201 remain, three in all.
            assertTrue(stored.keySet().toString(), !stored.containsKey("5101") && stored.containsKey("5102") && stored.containsKey("5103"));
            assertEquals(1, stored.get("5102").get("order").getAsInt());
            assertEquals(3, stored.size());
            JsonObject added = stored.get("5201");
            assertNotNull("the new page is stored", added);
            // The new page's picture is stored as a file named "menu-" plus the page's uuid and
            // must not be empty.
            assertTrue("its image is kept", harness.api.store().file("menu-" + added.get("uuid").getAsString()).length > 0);
            assertEquals(View.GONE, menus.findViewById(R.id.add_menu_fragment_save_button).getVisibility());
            assertFalse(menus.findViewById(R.id.upload_progress_text).isShown());
        }
    }

    /** The row of the menu type that the list shows. */
    private static View row(ListView list, String type) {
        // Only the children currently laid out are searched, so a type scrolled out of view ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.menutype_title);
            if (title != null && type.equals(title.getText().toString())) {
                AppHarness.assertShown(title);
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static File page(AppHarness harness) throws Exception {
        // A 300 by 400 picture filled with one colour, written as JPEG at quality 90 to the app's
        // files directory; each call overwrites menu_page.jpg.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(240, 230, 200));
        File file = new File(harness.app().getFilesDir(), "menu_page.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
