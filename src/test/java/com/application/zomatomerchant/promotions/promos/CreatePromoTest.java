/*
 * Drives the promo form through Robolectric against the harness's in-memory API store, checking
 * both the screen and the stored offers. Each test starts its own AppHarness in try-with-resources
 * and opens the promotions section as the owner. It then reaches CreatePromoActivity from the add
 * button, from a promo's details through edit, or through reactivate, and steps the form with
 * PromotionsRun taps. Refusals are checked through the latest toast. Persistence is checked by
 * reading the "offers" array after submit, so taps must follow the form's order: on the discount
 * tab, dates are picked and continue is tapped before submit.
 */
package com.application.zomatomerchant.promotions.promos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** Promos: create one in steps (also from a template), edit one, reactivate an archived one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreatePromoTest {

    /**
     * Walks the discount tab end to end. A first continue without dates only toasts, and a second
     * continue with dates fills the description but stores nothing. Only submit appends the offer
     * to the store.
     */
    @Test
    public void createsDiscountPromoInStepsAndListsIt() throws Exception {
        // try-with-resources closes the harness whether the test passes or fails.
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_promos);
            PromotionsRun.tap(harness, section, R.id.add_promo_fab);
            // openNext picks up the activity that the previous tap started, so it must come right
            // after the tap.
            CreatePromoActivity create = harness.openNext(CreatePromoActivity.class).get();
            // setText on the field runs any TextWatcher attached to it, just as typing would, so
            // the form sees these values when continue is tapped.
            type(create, R.id.discount_percentage_edittext, "15");
            type(create, R.id.min_order_discount_edittext, "300");

            // No dates yet: the form says so and sends nothing.
            PromotionsRun.tap(harness, create, R.id.create_promo_continue_button);
            assertEquals(create.getString(R.string.promo_start_date_empty), ShadowToast.getTextOfLatestToast());
            // The size is taken after the refused continue and compared again after the accepted
            // one, so neither continue may send anything to the API.
            int before = harness.api.store().array("offers").size();

            PromotionsRun.tap(harness, create, R.id.dates_range_container_dt);
            // Arguments are year, month and day for the start, then for the end. The month goes
            // through as written: 3 is stored as 03 in start_date below.
            PromotionsRun.pickDates(harness, 2031, 3, 1, 2031, 3, 31);
            PromotionsRun.tap(harness, create, R.id.create_promo_continue_button);
            // The description the stand-in wrote shows in the form before the promo is saved.
            assertEquals("15% off on orders above 300", text(create, R.id.look_z_edittext));
            // An unchanged size proves continue only builds the preview text.
            assertEquals(before, harness.api.store().array("offers").size());

            PromotionsRun.tap(harness, create, R.id.submit_button);
            JsonArray offers = harness.api.store().array("offers");
            // The new promo is read from the end of the array, which relies on the store appending
            // new offers.
            JsonObject added = offers.get(offers.size() - 1).getAsJsonObject();
            assertEquals("15% off on orders above 300", added.get("offer_text").getAsString());
            assertEquals(15, added.get("discount_percentage").getAsInt());
            // The start day is stored at 00:00:00. The reactivate test shows that an end day is
            // stored at 23:59:59.
            assertEquals("2031-03-01 00:00:00", added.get("start_date").getAsString());
            // A RESULT_OK on the form comes before the list check. The section then shows 2 rows:
            // the existing active promo and the new one, with the new one at row 0.
            assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

            ListView list = section.findViewById(R.id.promos_listview);
            assertEquals(2, PromosTest.rows(list));
            assertEquals("15% off on orders above 300", PromosTest.text(PromosTest.row(list, 0), R.id.promo_details));
        }
    }

    /**
     * On the others tab, the description comes from a separate template screen. Robolectric does
     * not deliver a finished activity's result by itself, so receiveResult passes the template
     * screen's result to the form by hand.
     */
    @Test
    public void templateFillsTheDescriptionOfAFreebie() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_promos);
            PromotionsRun.tap(harness, section, R.id.add_promo_fab);
            CreatePromoActivity create = harness.openNext(CreatePromoActivity.class).get();
            PromotionsRun.tapTab(harness, create, R.id.others_tab);
            PromotionsRun.tap(harness, create, R.id.templateSelection);
            // This intent only serves as the request for receiveResult; the template screen was
            // actually started by the tap above.
            Intent request = new Intent(create, PromoTemplateActivity.class);
            Activity templates = harness.openNext(PromoTemplateActivity.class).get();
            PromotionsRun.tapTab(harness, templates, R.id.freebie_tab);
            ListView list = templates.findViewById(R.id.listview);
            // The freebie tab lists a single template, which row 0 then selects.
            assertEquals(1, list.getAdapter().getCount());
            // performItemClick with the built row fires the list's item listener, which gives the
            // template screen the result code and intent read below.
            list.performItemClick(PromotionsRun.shownRow(list, 0), 0, 0);
            // idle runs queued work so the result is set before it is read.
            harness.idle();
            shadowOf(create).receiveResult(request, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
            harness.idle();
            assertEquals("Free dessert with every main course", text(create, R.id.description_container));

            // This tab's date field is dates_range_container, not the discount tab's
            // dates_range_container_dt.
            PromotionsRun.tap(harness, create, R.id.dates_range_container);
            PromotionsRun.pickDates(harness, 2031, 5, 1, 2031, 5, 10);
            // There is no continue step on this tab: submit stores the offer directly.
            PromotionsRun.tap(harness, create, R.id.submit_button);
            JsonArray offers = harness.api.store().array("offers");
            JsonObject added = offers.get(offers.size() - 1).getAsJsonObject();
            assertEquals("Free dessert with every main course", added.get("offer_text").getAsString());
            assertEquals(1, added.get("type_code").getAsInt());
        }
    }

    /**
     * Edits the first active promo. The form opens prefilled from the stored offer and refuses an
     * empty discount. After submit, offer 0 in the store is changed in place rather than a new one
     * being appended.
     */
    @Test
    public void editsPromoFromItsDetails() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_promos);
            PromotionsRun.tapRow(harness, section.findViewById(R.id.promos_listview), 0);
            PromoDetailsActivity details = harness.openNext(PromoDetailsActivity.class).get();
            PromotionsRun.tap(harness, details, R.id.edit_button_text);
            CreatePromoActivity edit = harness.openNext(CreatePromoActivity.class).get();
            assertEquals("20", text(edit, R.id.discount_percentage_edittext));
            // The range label is built from the promo's stored start and end dates.
            assertEquals("Tue 01, Dec 26 - Wed 31, Dec 31", text(edit, R.id.dates_range_text_dt));

            // An empty discount is refused.
            type(edit, R.id.discount_percentage_edittext, "");
            PromotionsRun.tap(harness, edit, R.id.create_promo_continue_button);
            // An empty discount gives promo_text_empty, the same message that an empty description
            // gives in the reactivate test.
            assertEquals(edit.getString(R.string.promo_text_empty), ShadowToast.getTextOfLatestToast());

            type(edit, R.id.discount_percentage_edittext, "25");
            PromotionsRun.tap(harness, edit, R.id.create_promo_continue_button);
            PromotionsRun.tap(harness, edit, R.id.submit_button);
            // Index 0 is read to show that the edit replaced the offer. The minimum order of 500
            // is kept from the original, so 25 yields "25% off on orders above 500".
            JsonObject stored = harness.api.store().array("offers").get(0).getAsJsonObject();
            assertEquals(25, stored.get("discount_percentage").getAsInt());
            assertEquals("25% off on orders above 500", stored.get("offer_text").getAsString());

            // The next load shows the change.
            PromotionsRun.tap(harness, section, R.id.cancelled_expired_tab);
            PromotionsRun.tap(harness, section, R.id.active_tab);
            ListView list = section.findViewById(R.id.promos_listview);
            assertEquals("25% off on orders above 500", PromosTest.text(PromosTest.row(list, 0), R.id.promo_details));
        }
    }

    /**
     * Reactivates a promo from the archived tab. The offers array then holds 3 entries, and the
     * reactivated one at index 2 carries the picked end day.
     */
    @Test
    public void reactivatesArchivedPromoFromItsDetails() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PromotionsActivity section = PromotionsRun.openSection(harness, AppHarness.OWNER, R.id.navigation_home_promos);
            PromotionsRun.tap(harness, section, R.id.cancelled_expired_tab);
            PromotionsRun.tapRow(harness, section.findViewById(R.id.promos_listview), 0);
            PromoDetailsActivity details = harness.openNext(PromoDetailsActivity.class).get();
            PromotionsRun.tap(harness, details, R.id.reactivate_promotion_text);
            CreatePromoActivity reactivate = harness.openNext(CreatePromoActivity.class).get();
            // The form opens with the archived offer's description already filled in.
            assertEquals("Free dessert with every main course", text(reactivate, R.id.description_container));
            // Without a description it is refused.
            type(reactivate, R.id.description_container, "");
            // On this form, submit alone runs the check, whereas the discount tab checks on
            // continue.
            PromotionsRun.tap(harness, reactivate, R.id.submit_button);
            assertEquals(reactivate.getString(R.string.promo_text_empty), ShadowToast.getTextOfLatestToast());
            type(reactivate, R.id.description_container, "Free dessert with every main course");

            PromotionsRun.tap(harness, reactivate, R.id.dates_range_container);
            PromotionsRun.pickDates(harness, 2031, 6, 1, 2031, 6, 30);
            PromotionsRun.tap(harness, reactivate, R.id.submit_button);
            JsonArray offers = harness.api.store().array("offers");
            assertEquals(3, offers.size());
            // The end day is stored at its last second, 23:59:59, while start days are stored at
            // 00:00:00.
            assertEquals("2031-06-30 23:59:59", offers.get(2).getAsJsonObject().get("end_date").getAsString());

            PromotionsRun.tap(harness, section, R.id.active_tab);
            ListView list = section.findViewById(R.id.promos_listview);
            // Two active rows now show, with the reactivated promo listed first.
            assertEquals(2, PromosTest.rows(list));
            assertEquals("Free dessert with every main course", PromosTest.text(PromosTest.row(list, 0), R.id.promo_details));
        }
    }

    /**
     * Works only for ids that resolve to a TextView or a subclass such as EditText; any other view
     * fails the cast.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A missing id makes findViewById return null, so getText throws a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
