/*
 * Checks the order history and statement screens of OrderActivity, each opened from a home
 * navigation item for a named outlet through AnalyticsSteps. Expected values come from the seeded
 * records, fetched newest first, and are compared with the text of the rendered rows. The history
 * test pages to the end, compares date header ids on the sticky-header adapter and opens an
 * order's details; the statement test works out a payout amount from a delivered online order and
 * opens a payout's orders. An outlet without online orders is expected to get a tour fragment
 * instead of a history.
 */
package com.application.zomatomerchant.profile.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.databinding.OrderItemBinding;
import com.application.zomatomerchant.profile.analytics.AnalyticsSteps;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderActivityTest {

    private static String shown(Fragment fragment) {
        return AnalyticsSteps.text(fragment.getView());
    }

    @Test
    public void orderHistoryPagesThroughTheOutletsOrdersUnderDateHeadersAndOpensAnOrder() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            OrderActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_order_history, AnalyticsSteps.OUTLET, OrderActivity.class);
            RecyclerView list = screen.findViewById(R.id.order_history_list);
            List<JsonObject> orders = AnalyticsSteps.seedNewestFirst(harness, "orders");
            String first = AnalyticsSteps.rows(list);
            assertTrue(first, first.contains(orders.get(0).get("hash_id").getAsString()));

            // Scrolling to the end asks for the next pages until the oldest order is listed.
            String oldest = orders.get(orders.size() - 1).get("hash_id").getAsString();
            // At most six long scrolls, stopping once the adapter holds every order plus one extra
            // item, so paging that stops early fails the assertions below instead of looping on.
            for (int i = 0; i < 6 && list.getAdapter().getItemCount() < orders.size() + 1; i++) {
                list.scrollBy(0, 100000);
                harness.idle();
            }
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            harness.idle();
            assertTrue(AnalyticsSteps.rows(list), AnalyticsSteps.rows(list).contains(oldest));
            // The adapter holds one item more than there are orders, and the header checks below
            // read order i at position i + 1.
            assertEquals(orders.size() + 1, list.getAdapter().getItemCount());

            // Orders of one day share a date header; the next day's orders get another.
            com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter headers =
                    (com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter) list.getAdapter();
            // If no two neighbouring orders share a day, sameDay stays -1 and the check compares
            // positions 0 and 1.
            int sameDay = -1;
            for (int i = 0; i + 1 < orders.size(); i++) {
                if (orders.get(i).get("day").equals(orders.get(i + 1).get("day"))) {
                    sameDay = i;
                    break;
                }
            }
            assertEquals(headers.getHeaderId(sameDay + 1), headers.getHeaderId(sameDay + 2));
            // Positions 1 and orders.size() hold the newest and the oldest order, which the seed
            // places on different days.
            assertNotEquals(headers.getHeaderId(1), headers.getHeaderId(orders.size()));

            // An order opens its details: the guest, the dishes and the total.
            list.scrollToPosition(0);
            harness.idle();
            JsonObject newest = orders.get(0);
            AnalyticsSteps.tapRow(harness, list, newest.get("hash_id").getAsString());
            Fragment details = screen.getSupportFragmentManager().findFragmentByTag("order_details_fragment");
            assertTrue(shown(details), shown(details).contains(newest.get("hash_id").getAsString()));
            // A row per dish, then the subtotal, the delivery charge and the total.
            RecyclerView items = details.getView().findViewById(R.id.dishes_and_payment_items);
            assertEquals(newest.getAsJsonArray("items").size() + 3, items.getAdapter().getItemCount());
            // Every item is laid out at once, so the last item exists as a child and can be
            // checked as shown.
            assertEquals(items.getAdapter().getItemCount(), items.getChildCount());
            AppHarness.assertShown(items.getChildAt(items.getChildCount() - 1));
            // A dish reads as one row: its name and its total side by side.
            OrderItemBinding dish = DataBindingUtil.getBinding(items.getChildAt(0));
            AppHarness.assertShown(dish.itemNameView);
            AppHarness.assertShown(dish.totalCostView);
            int[] name = new int[2], total = new int[2];
            dish.itemNameView.getLocationOnScreen(name);
            dish.totalCostView.getLocationOnScreen(total);
            // The two screen boxes overlap vertically: each view's top lies above the other's
            // bottom, so name and total sit on one line.
            assertTrue(name[1] < total[1] + dish.totalCostView.getHeight() && total[1] < name[1] + dish.itemNameView.getHeight());
        }
    }

    @Test
    public void anOutletWithoutOnlineOrdersShowsTheTourInsteadOfAHistory() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            OrderActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_order_history, "Lakeside Kitchen Express", OrderActivity.class);
            Fragment tour = screen.getSupportFragmentManager().findFragmentByTag("tour_fragment");
            assertTrue(tour != null && tour.isAdded());
            assertTrue(shown(tour), shown(tour).contains("Online ordering"));
        }
    }

    @Test
    public void statementListsLedgersAndPayoutsAndOpensAPayoutsOrders() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            OrderActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_statement_of_account, AnalyticsSteps.OUTLET, OrderActivity.class);
            RecyclerView list = screen.findViewById(R.id.order_history_list);
            JsonObject ledger = null;
            for (JsonObject order : AnalyticsSteps.seedNewestFirst(harness, "orders")) {
                // The first delivered (status 6) online-paid order in newest-first order is the
                // one the ledger list is checked for.
                if (order.get("status").getAsInt() == 6 && order.get("payment").getAsString().equals("online_payment")) {
                    ledger = order;
                    break;
                }
            }
            String ledgers = AnalyticsSteps.rows(list);
            assertTrue(ledgers, ledgers.contains(ledger.get("hash_id").getAsString()));
            // What is paid out: the amount less 18% commission and 18% tax on it.
            double amount = ledger.get("amount").getAsDouble();
            // Rounded to paise: for an amount of 500, commission is round(9000) / 100 = 90.0, tax
            // is round(1620) / 100 = 16.2, and 500 - 90 - 16.2 = 393.8, formatted below as
            // "393.80".
            double commission = Math.round(amount * 18) / 100.0;
            double paid = amount - commission - Math.round(commission * 18) / 100.0;
            // Locale.ENGLISH keeps the decimal point as '.' whatever the device locale is.
            assertTrue(ledgers, ledgers.contains(String.format(java.util.Locale.ENGLISH, "%.2f", paid)));

            // The second tab swaps the ledgers for payouts, so the ledger's hash id must no longer
            // be listed.
            screen.findViewById(R.id.statement_cancelled_expired_tab).performClick();
            harness.idle();
            List<JsonObject> payouts = AnalyticsSteps.seedNewestFirst(harness, "payouts");
            String shown = AnalyticsSteps.rows(list);
            assertTrue(shown, shown.contains(payouts.get(0).get("id").getAsString()));
            assertFalse(shown, shown.contains(ledger.get("hash_id").getAsString()));

            AnalyticsSteps.tapRow(harness, list, payouts.get(0).get("id").getAsString());
            androidx.fragment.app.DialogFragment details = (androidx.fragment.app.DialogFragment)
                    screen.getSupportFragmentManager().findFragmentByTag("order_details_fragment");
            RecyclerView orders = details.getView().findViewById(R.id.neft_orders_recyclerview);
            // The payout details list one row per order in the payout's seeded orders array, all
            // laid out at once.
            assertEquals(payouts.get(0).getAsJsonArray("orders").size(), orders.getAdapter().getItemCount());
            assertEquals(orders.getAdapter().getItemCount(), orders.getChildCount());
            AppHarness.assertShown(orders.getChildAt(orders.getChildCount() - 1));
        }
    }
}
