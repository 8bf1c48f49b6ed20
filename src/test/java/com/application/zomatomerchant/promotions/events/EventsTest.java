/*
 * Robolectric tests of the Events section of promotions. They cover the list and an event's
 * details (including a deep link and the cancelled/expired tab), creating an event with two photos
 * and then editing it, and refusing a form with no description. Each test signs in the owner
 * through PromotionsRun.openSection. The fill and submit helpers share the form steps: fill sets
 * the title, description and date range, and submit scrolls the images grid to its end before
 * tapping submit. The store's events array starts with two events: one active, and one under the
 * cancelled/expired tab.
 */
package com.application.zomatomerchant.promotions.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.promotions.PromotionsActivity;
import com.application.zomatomerchant.promotions.PromotionsRun;
import com.application.zomatomerchant.promotions.specialmenus.PhotoSteps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Events: the list and an event's details, creating one with photos and editing it, and a form mistake. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EventsTest {

    /**
     * The active tab lists one event, and its row shows title, type, status and impression count.
     */
    @Test
    public void listOpensEventDetails() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_events);
            ListView list = section.findViewById(R.id.menus_listview);
            // rows counts only data rows, leaving out the list's headers and footers.
            assertEquals(1, PromotionsRun.rows(list));
            View row = PromotionsRun.shownRow(list, 0);
            for (int id : new int[] {R.id.menu_title_text, R.id.menu_type, R.id.menu_status, R.id.promotion_impressions_count}) {
                AppHarness.assertShown(row.findViewById(id));
            }
            // tapRow clicks the row as it is shown on screen and then waits for the app to go
            // quiet.
            PromotionsRun.tapRow(harness, list, 0);
            EventDetailsActivity details = harness.openNext(EventDetailsActivity.class).get();
            assertEquals("Jazz Night", PromotionsRun.text(details, R.id.promotion_details_text));
            assertEquals("Live jazz on the terrace every Friday.", PromotionsRun.text(details, R.id.details));
            AppHarness.assertShown(details.findViewById(R.id.event_details_header));
            // It has no booking link: no heading for one.
            assertFalse(details.findViewById(R.id.event_book_link_header).isShown());
            // The date text combines the event's days and hours into a single line.
            assertEquals("Fridays. 8 PM - 11 PM", PromotionsRun.text(details, R.id.status_date_text));

            // A link to an event the list has not loaded: its details come from the stand-in.
            harness.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zombiz://event/702")));
            // The deep link opens a new details screen for event 702, which the list has not
            // loaded.
            EventDetailsActivity linked = harness.openNext(EventDetailsActivity.class).get();
            assertEquals("New Year Brunch", PromotionsRun.text(linked, R.id.promotion_details_text));
            assertEquals("A long brunch for the new year.", PromotionsRun.text(linked, R.id.details));

            // tapTab also fails if the selected tab's label has the same colour as the tab fill.
            PromotionsRun.tapTab(harness, section, R.id.cancelled_expired_tab);
            // Looked up again so the count reads the list the section shows after the tab switch.
            list = section.findViewById(R.id.menus_listview);
            assertEquals(1, PromotionsRun.rows(list));
            assertEquals("New Year Brunch", PromotionsRun.text(PromotionsRun.row(list, 0), R.id.menu_title_text));
        }
    }

    /**
     * A new event with a photo from the camera (cropped) and one from the gallery, the two swapped
     * on the reorder screen, is stored by the stand-in and shows in the list and its details; its
     * details then edit its title.
     */
    @Test
    public void createEventWithPhotosThenEditIt() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // Camera access is granted before the flow reaches the camera shot.
            PhotoSteps.grantCamera(harness);
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_events);
            PromotionsRun.tap(harness, section, R.id.fab_add_menu);
            NewEventSummary form = harness.openNext(NewEventSummary.class).get();
            // fill picks 10 March 2031 to 12 March 2031, so the stored start_date is "2031-03-10".
            fill(harness, form, "Wine Tasting", "Six wines from the valley.");

            // Each tap of the add button comes before one photo source, first the camera and then
            // the gallery.
            PromotionsRun.tap(harness, form, R.id.add_menu_button);
            PhotoSteps.cameraShot(harness, form);
            PromotionsRun.tap(harness, form, R.id.add_menu_button);
            File picked = PhotoSteps.galleryPick(harness, form);
            PromotionsRun.tap(harness, form, R.id.reorder_button);
            // Dragging the first photo onto the second swaps them, so the gallery pick comes
            // first.
            PhotoSteps.dragFirstOntoSecond(harness, form);
            submit(harness, form);
            // returnResult first checks that the form finished, and then hands its result to the
            // section.
            PromotionsRun.returnResult(harness, section, form);

            JsonArray events = harness.api.store().array("events");
            // The new event is appended, so it is the last element of the store's array.
            JsonObject saved = events.get(events.size() - 1).getAsJsonObject();
            assertEquals("Wine Tasting", saved.get("title").getAsString());
            assertEquals("2031-03-10", saved.get("start_date").getAsString());
            JsonArray photos = saved.getAsJsonArray("photos");
            assertEquals(2, photos.size());
            // The drag put the gallery's picture before the shot.
            assertArrayEquals(Files.readAllBytes(picked.toPath()),
                    harness.api.store().file("promotion-" + photos.get(0).getAsJsonObject().get("uuid").getAsString()));
            ListView list = section.findViewById(R.id.menus_listview);
            // The active tab grows from one row to two, with the new event first.
            assertEquals(2, PromotionsRun.rows(list));
            assertEquals("Wine Tasting", PromotionsRun.text(PromotionsRun.row(list, 0), R.id.menu_title_text));

            PromotionsRun.tapRow(harness, list, 0);
            EventDetailsActivity details = harness.openNext(EventDetailsActivity.class).get();
            assertEquals("Six wines from the valley.", PromotionsRun.text(details, R.id.details));
            PromotionsRun.tap(harness, details, R.id.edit_button_text);
            NewEventSummary edit = harness.openNext(NewEventSummary.class).get();
            ((EditText) edit.findViewById(R.id.title_text_watcher)).setText("Wine Tasting Night");
            submit(harness, edit);
            PromotionsRun.returnResult(harness, details, edit);
            // saved was fetched before the edit, so this passes only if the store changes that
            // same object in place; the photos array still holds 2 entries.
            assertEquals("Wine Tasting Night", saved.get("title").getAsString());
            assertEquals(2, saved.getAsJsonArray("photos").size());
            assertEquals("Wine Tasting Night", PromotionsRun.text(details, R.id.promotion_details_text));
        }
    }

    /** Scrolls the form to its end, as the user does, and taps its submit button there. */
    private static void submit(AppHarness harness, Activity form) {
        // The submit button sits below the images grid, so the grid is scrolled to its last item
        // first.
        PromotionsRun.scrollToEnd(harness, form.findViewById(R.id.menu_images_grid_view));
        PromotionsRun.tap(harness, form, R.id.submit_button);
    }

    /**
     * Months are passed starting from 1, and pickDates converts them to the DatePicker's
     * zero-based months.
     */
    private static void fill(AppHarness harness, Activity form, String title, String description) {
        ((EditText) form.findViewById(R.id.title_text_watcher)).setText(title);
        ((EditText) form.findViewById(R.id.description_text_watcher)).setText(description);
        PromotionsRun.tap(harness, form, R.id.dates_range_container);
        PromotionsRun.pickDates(harness, 2031, 3, 10, 2031, 3, 12);
    }

    /**
     * The form must refuse to submit an event that has no description.
     */
    @Test
    public void eventWithoutDescriptionIsRefused() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_events);
            PromotionsRun.tap(harness, section, R.id.fab_add_menu);
            NewEventSummary form = harness.openNext(NewEventSummary.class).get();
            // An empty description goes through the same path as a valid form, so only the
            // description differs.
            fill(harness, form, "Wine Tasting", "");
            submit(harness, form);
            assertEquals(form.getString(R.string.event_description_empty), ShadowToast.getTextOfLatestToast());
            // The form stays open, and the store still holds its original 2 events.
            assertFalse(form.isFinishing());
            assertEquals(2, harness.api.store().array("events").size());
        }
    }
}
