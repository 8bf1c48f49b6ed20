/*
 * Checks the promo lists, a promo's details and cancelling through the app's screens as the owner,
 * against the harness's in-memory API store. Tests change the store's offers or notifications
 * arrays before opening any screen, so the app loads the changed data. After actions, they read
 * the store again to see what was sent. The package-level helpers rows, row and text are also used
 * by CreatePromoTest; rows and row skip the list's header views, so index 0 means the first data
 * row.
 */
package com.application.zomatomerchant.promotions.promos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
 * Promos: the active and archived lists with paging, a promo's details (also from a notification
 * or a link), and cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromosTest {

    /**
     * Makes the archived list longer than one page, checks the active list and its row views,
     * pages the archived list, then opens the active promo's details.
     */
    @Test
    public void listsPageArchivedPromosAndOpenDetails() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            JsonArray offers = harness.api.store().array("offers");
            JsonObject ended = offers.get(1).getAsJsonObject();
            // The bound is exclusive, so ids 510 to 520 give 11 copies of the archived offer at
            // index 1.
            for (int id = 510; id < 521; id++) {
                // deepCopy keeps the offer_id change off the original object.
                JsonObject copy = ended.deepCopy();
                copy.addProperty("offer_id", id);
                offers.add(copy);
            }
            // The section is opened only after the store is changed, so its first load already
            // includes the copies.
            PromotionsActivity activity = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_promos);
            ListView list = activity.findViewById(R.id.promos_listview);
            assertEquals(1, rows(list));
            assertEquals("20% off on orders above 500", text(row(list, 0), R.id.promo_details));
            View shown = PromotionsRun.shownRow(list, 0);
            for (int id : new int[] {R.id.promo_type, R.id.promo_status, R.id.promotion_impressions_count}) {
                AppHarness.assertShown(shown.findViewById(id));
            }

            PromotionsRun.tapTab(harness, activity, R.id.cancelled_expired_tab);
            list = activity.findViewById(R.id.promos_listview);
            // The archived tab must show at least 10 rows before paging; the 12 archived offers
            // are not all expected at once.
            assertTrue("first page of archived promos", rows(list) >= 10);
            // The list's end is in view: the next page is appended.
            list.setSelection(list.getAdapter().getCount() - 1);
            // An explicit layout applies the new selection before idle, putting the list's end in
            // the visible range.
            list.layout(0, 0, list.getWidth(), list.getHeight());
            harness.idle();
            // The list is looked up again after paging. 12 is the original archived offer plus its
            // 11 copies.
            assertEquals(12, rows((ListView) activity.findViewById(R.id.promos_listview)));

            PromotionsRun.tapTab(harness, activity, R.id.active_tab);
            PromotionsRun.tapRow(harness, activity.findViewById(R.id.promos_listview), 0);
            PromoDetailsActivity details = harness.openNext(PromoDetailsActivity.class).get();
            // The details text is read from the decor view, because the text helper takes a root
            // View rather than an Activity.
            assertEquals("20% off on orders above 500", text(details.getWindow().getDecorView(), R.id.promotion_details_text));
            assertEquals("Discount", text(details.getWindow().getDecorView(), R.id.promo_details_header_text));
            AppHarness.assertShown(details.findViewById(R.id.status_text));
            // An event's headings stay hidden on a promo.
            assertFalse(details.findViewById(R.id.event_details_header).isShown());
            assertFalse(details.findViewById(R.id.event_book_link_header).isShown());
        }
    }

    /**
     * Cancelling goes through a confirm dialog. After its positive button is pressed, the first
     * stored offer has is_active 0.
     */
    @Test
    public void detailsCancelPromoOnConfirm() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity activity = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_promos);
            PromotionsRun.tapRow(harness, activity.findViewById(R.id.promos_listview), 0);
            PromoDetailsActivity details = harness.openNext(PromoDetailsActivity.class).get();
            PromotionsRun.tap(harness, details, R.id.deactivate_button_text);
            // The latest dialog is the one the deactivate tap showed; the cast expects the
            // androidx AlertDialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // idle lets the cancel request reach the store before the store is read.
            harness.idle();
            assertEquals(0, harness.api.store().array("offers").get(0).getAsJsonObject().get("is_active").getAsInt());
        }
    }

    /**
     * Opens a promo's details from an inbox notification and from a view intent, including one
     * whose id the server lacks.
     */
    @Test
    public void detailsOpenFromNotificationAndDeepLink() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // A notification of a promo created, newest (first) in the owner's list.
            JsonArray notifications = harness.api.store().array("notifications");
            // The copy keeps the first notification's shape for the inbox to parse. Only the
            // group, the action and the object's type and id change, which points it at offer 501.
            JsonObject created = notifications.get(0).getAsJsonObject().deepCopy();
            created.addProperty("group_id", "g-9501");
            created.addProperty("action", "OFFER_CREATED");
            JsonObject object = created.getAsJsonArray("objects").get(0).getAsJsonObject().getAsJsonObject("object");
            object.addProperty("type", "offer");
            object.addProperty("id", "501");
            // The old first notification is appended and the new one placed at index 0, so the
            // inbox shows the new one first and keeps the old one.
            notifications.add(notifications.get(0));
            notifications.set(0, created);

            android.app.Activity home = PromotionsRun.home(harness, AppHarness.OWNER).get();
            org.robolectric.Shadows.shadowOf(home).clickMenuItem(R.id.action_icon_view_plus);
            harness.idle();
            android.app.Activity inbox = harness.openNext(com.application.zomatomerchant.home.notification.NotificationActivity.class).get();
            ListView list = inbox.findViewById(R.id.notification_list);
            // The position passed is the header count, so the click lands on data row 0; the view
            // passed is a freshly built row.
            list.performItemClick(list.getAdapter().getView(0, null, list), list.getHeaderViewsCount(), 0);
            harness.idle();
            PromoDetailsActivity details = harness.openNext(PromoDetailsActivity.class).get();
            // The details screen loads offer 501 by id and shows its text.
            assertEquals("20% off on orders above 500", text(details.getWindow().getDecorView(), R.id.promotion_details_text));

            // A link to a promo the server does not know ends in the error view.
            android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("zombiz://promo/999"));
            // harness.open starts the app on the view intent. An id unknown to the store leaves
            // the details screen on its empty view with the retry message.
            harness.open(link);
            details = harness.openNext(PromoDetailsActivity.class).get();
            assertEquals(View.VISIBLE, details.findViewById(R.id.empty_view_container).getVisibility());
            assertEquals(details.getString(R.string.error_try_again), text(details.getWindow().getDecorView(), R.id.empty_view_text));
        }
    }

    /**
     * A ListView with headers or footers wraps its adapter, and getCount then includes them, so
     * both are subtracted. With no adapter set, the count is 0.
     */
    static int rows(View listView) {
        ListView list = (ListView) listView;
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The data row's view as the list builds it (after its header). */
    static View row(View listView, int index) {
        ListView list = (ListView) listView;
        // getView with a null convertView builds a new row view, so this works even for rows
        // scrolled out of view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /**
     * Any root view works. A missing id or a view that is not a TextView fails with an exception.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
