/*
 * Exercises the special menus section through its screens against the harness's in-memory API
 * store. It covers the list, details and photo viewer, opening menus by link, creating a menu with
 * a camera photo and a gallery photo, reordering photos, and refusing reversed dates. Photo
 * screens are driven by PhotoSteps, which hands each child screen's result back to the form.
 * PromotionsRun.returnResult does the same from the form to whichever screen opened it. The
 * publish and pickDate helpers set the order a user follows: pick dates, add photos, scroll to the
 * grid's end, tap submit.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.promotions.PromotionsActivity;
import com.application.zomatomerchant.promotions.PromotionsRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Special menus: the list, a menu's details and one of its photos; creating one with photos and
 * reordering its photos from its details; and dates in the wrong order.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SpecialMenusTest {

    /**
     * The stored menu lists as one row with its title, status and impressions count visible. Its
     * details lay photos out in rows, and tapping the second photo of the first row opens the
     * viewer at that photo.
     */
    @Test
    public void listOpensDetailsAndOnePhoto() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_menus);
            ListView list = section.findViewById(R.id.menus_listview);
            assertEquals(1, PromotionsRun.rows(list));
            View row = PromotionsRun.shownRow(list, 0);
            for (int id : new int[] {R.id.menu_title_text, R.id.menu_status, R.id.promotion_impressions_count}) {
                AppHarness.assertShown(row.findViewById(id));
            }
            PromotionsRun.tapRow(harness, list, 0);
            SpecialMenuDetailsActivity details = harness.openNext(SpecialMenuDetailsActivity.class).get();
            assertEquals("Winter Menu", PromotionsRun.text(details, R.id.promotion_details_text));
            AppHarness.assertShown(details.findViewById(R.id.status_text));
            ViewGroup photos = details.findViewById(R.id.photos_container);
            ViewGroup firstRow = (ViewGroup) photos.getChildAt(0);
            // A first row with 2 children means the menu has at least two photos.
            assertEquals(2, firstRow.getChildCount());

            AppHarness.assertShown(firstRow.getChildAt(1));
            firstRow.getChildAt(1).performClick();
            harness.idle();
            MenuPhotoViewActivity viewer = harness.openNext(MenuPhotoViewActivity.class).get();
            ViewPager pager = viewer.findViewById(R.id.menu_photo_pager);
            // The viewer opens at the tapped photo's index, 1, rather than at the first page.
            assertEquals(1, pager.getCurrentItem());
            // instantiateItem returns page 1's fragment, whose view holds the loaded image.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
            // The second page's picture as the stand-in draws it (in its colour).
            Bitmap shown = ((BitmapDrawable) ((ImageView) page.getView().findViewById(R.id.gallery_image_view)).getDrawable()).getBitmap();
            assertNotNull(shown);
            // The top-left pixel must equal the colour that the store's image for this photo is
            // drawn in.
            assertEquals(0xFF3F7E00, shown.getPixel(0, 0));
            assertFalse("no error under a photo that loaded", page.getView().findViewById(R.id.gallery_no_data_text).isShown());

            // A link to a menu the list has not loaded: its details come from the stand-in.
            harness.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zombiz://sp/802")));
            SpecialMenuDetailsActivity linked = harness.openNext(SpecialMenuDetailsActivity.class).get();
            assertEquals("Monsoon Specials", PromotionsRun.text(linked, R.id.promotion_details_text));
            // The linked menu's first photo row holds a single photo.
            assertEquals(1, ((ViewGroup) ((ViewGroup) linked.findViewById(R.id.photos_container)).getChildAt(0)).getChildCount());
        }
    }

    /**
     * A new menu with a photo from the camera (cropped) and one from the gallery is stored by the
     * stand-in and shows in the list; from its details the user edits it, swaps its two photos on
     * the reorder screen and saves, and the details show the photos in the new order.
     */
    @Test
    public void createMenuWithPhotosThenReorderThemFromDetails() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // Permissions are granted before the camera screen is first opened.
            PhotoSteps.grantCamera(harness);
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_menus);
            PromotionsRun.tap(harness, section, R.id.fab_add_menu);
            CreateNewSpecialMenuActivity form = harness.openNext(CreateNewSpecialMenuActivity.class).get();
            ((EditText) form.findViewById(R.id.title_text_watcher)).setText("Spring Menu");
            // The end date falls after the start here; the reversed case has its own test.
            pickDate(harness, form, R.id.start_date_picker, 2031, 3, 10);
            pickDate(harness, form, R.id.end_date_picker, 2031, 4, 30);
            // Each add_menu_button tap starts the camera screen that the next PhotoSteps call
            // picks up, so every tap must come before its step.
            PromotionsRun.tap(harness, form, R.id.add_menu_button);
            PhotoSteps.cameraShot(harness, form);
            PromotionsRun.tap(harness, form, R.id.add_menu_button);
            PhotoSteps.galleryPick(harness, form);
            publish(harness, form);
            // returnResult hands the form's result to the section, which then lists 2 menus.
            PromotionsRun.returnResult(harness, section, form);

            JsonArray menus = harness.api.store().array("special_menus");
            JsonObject saved = menus.get(menus.size() - 1).getAsJsonObject();
            assertEquals("Spring Menu", saved.get("text").getAsString());
            JsonArray pages = saved.getAsJsonArray("photos");
            assertEquals(2, pages.size());
            // The camera shot is stored first; its uuid is kept so it can be found after the
            // reorder.
            String shotUuid = pages.get(0).getAsJsonObject().get("uuid").getAsString();
            ListView list = section.findViewById(R.id.menus_listview);
            assertEquals(2, PromotionsRun.rows(list));

            // Row 0 opens the new menu, so the newest menu is listed first.
            PromotionsRun.tapRow(harness, list, 0);
            SpecialMenuDetailsActivity details = harness.openNext(SpecialMenuDetailsActivity.class).get();
            assertEquals("Spring Menu", PromotionsRun.text(details, R.id.promotion_details_text));
            PromotionsRun.tap(harness, details, R.id.edit_button_text);
            CreateNewSpecialMenuActivity edit = harness.openNext(CreateNewSpecialMenuActivity.class).get();
            PromotionsRun.tap(harness, edit, R.id.reorder_button);
            PhotoSteps.dragFirstOntoSecond(harness, edit);
            publish(harness, edit);
            PromotionsRun.returnResult(harness, details, edit);

            // The same saved object is read again, which relies on the store updating that menu
            // object in place on the edit.
            pages = saved.getAsJsonArray("photos");
            // After the first photo is dropped onto the second, the shot sits at index 1, so the
            // drop swapped the two photos.
            assertEquals(shotUuid, pages.get(1).getAsJsonObject().get("uuid").getAsString());
        }
    }

    /**
     * Picks an end date before the start date, adds a photo and publishes. The dates error must
     * show, the form must stay open, and the store's menu count must stay at 2.
     */
    @Test
    public void endDateBeforeStartIsRefused() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_menus);
            PromotionsRun.tap(harness, section, R.id.fab_add_menu);
            CreateNewSpecialMenuActivity form = harness.openNext(CreateNewSpecialMenuActivity.class).get();
            pickDate(harness, form, R.id.end_date_picker, 2031, 3, 10);
            pickDate(harness, form, R.id.start_date_picker, 2031, 3, 20);
            PromotionsRun.tap(harness, form, R.id.add_menu_button);
            PhotoSteps.galleryPick(harness, form);
            publish(harness, form);
            assertTrue(PromotionsRun.shows(form, form.getString(R.string.dates_error)));
            assertFalse(form.isFinishing());
            // The count is unchanged at 2, so publish sent nothing.
            assertEquals(2, harness.api.store().array("special_menus").size());
        }
    }

    /**
     * The user scrolls the form down to its photos, each row of the grid below the row before (the
     * publish button's row below the photos), then to its end, and taps publish.
     */
    private static void publish(AppHarness harness, CreateNewSpecialMenuActivity form) {
        // The grid shares the screen with the submit button below it, so rows are checked and the
        // grid scrolled before the tap.
        GridView grid = form.findViewById(R.id.menu_images_grid_view);
        // Selecting the first item of the second row scrolls the grid so that later rows get laid
        // out.
        grid.setSelection(grid.getNumColumns());
        harness.idle();
        // Each child is compared with the child one row above it, found by subtracting the column
        // count. A top above that child's bottom means the rows overlap.
        for (int i = grid.getNumColumns(); i < grid.getChildCount(); i++) {
            assertTrue("a row drawn over the row above", grid.getChildAt(i).getTop() >= grid.getChildAt(i - grid.getNumColumns()).getBottom());
        }
        // The grid is scrolled to its end before submit is tapped.
        PromotionsRun.scrollToEnd(harness, grid);
        PromotionsRun.tap(harness, form, R.id.menu_submit_button);
    }

    /** Taps the form's start or end date and sets the date in the picker (month from 1). */
    private static void pickDate(AppHarness harness, CreateNewSpecialMenuActivity form, int id, int y, int m, int d) {
        PromotionsRun.tap(harness, form, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so m - 1 turns a month counted from 1 into its index: 3
        // becomes 2.
        dialog.getDatePicker().updateDate(y, m - 1, d);
        // The positive button applies the date through the dialog's listener, and idle lets the
        // form update before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
    }
}
