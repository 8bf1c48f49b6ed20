/*
 * Drives the analytics screen end to end through AppHarness. It signs in, opens the screen from
 * the drawer and the outlet picker, picks ranges with the "Custom" preset and the two-page date
 * dialog, and compares the list rows with sums over the harness's seed for outlet 18201. The
 * list's position 0 is the header and position 1 the date row; figures start at 2, which the
 * helpers rows, row and pickDates all rely on. The first test also follows where the rows and the
 * estimated-business header lead. The second checks that picking the same range again sends no new
 * analytics request and shows the same rows.
 */
package com.application.zomatomerchant.profile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnalyticsActivityTest {

    /** The texts of the rows of the list after its header and the date row. */
    private static String rows(ListView list) {
        // Each row is built fresh through getView with no recycled view, so rows off the screen
        // are read too, from the adapter's own data.
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        // Starting at 2 skips the header and the date row.
        for (int i = 2; i < adapter.getCount(); i++) {
            out.append(AnalyticsSteps.text(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    /** The list's row at the position (0: the header) as laid out on the screen, checked to be seen. */
    private static View row(AppHarness harness, ListView list, int position) {
        // setSelection scrolls the position into the laid-out children; the child index is the
        // position minus the first visible one, e.g. position 2 with position 1 first on screen
        // gives child 1.
        list.setSelection(position);
        harness.idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        AppHarness.assertShown(row);
        return row;
    }

    /** Taps the date row, then "Custom" among the outlet's presets, and picks the range. */
    private static void pickDates(AppHarness harness, ListView list, LocalDate start, LocalDate end) {
        // Position 1 is the date row; item 3 of its dialog is "Custom", which opens the two-page
        // range dialog that pickRange fills.
        row(harness, list, 1).performClick();
        harness.idle();
        AnalyticsSteps.chooseItem(harness, 3);
        AnalyticsSteps.pickRange(harness, start, end);
    }

    @Test
    public void listsTheOutletsFiguresForTheChosenDatesAndOpensEachRowsTarget() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            AnalyticsActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_analytics, AnalyticsSteps.OUTLET, AnalyticsActivity.class);
            ListView list = screen.findViewById(R.id.analytics_list);
            LocalDate today = LocalDate.now();

            pickDates(harness, list, today.minusDays(7), today.minusDays(1));
            // Days -7 to -1 match today.minusDays(7) to minusDays(1), both ends included; "views"
            // is summed over every record, and the rounding gives the whole number the row shows.
            long views = Math.round(AnalyticsSteps.seedSum(harness, "page_views", "views", -7, -1, r -> true));
            // With no field, seedSum adds 1 for each record, so this counts the orders whose
            // status is 6.
            long delivered = Math.round(AnalyticsSteps.seedSum(harness, "orders", null, -7, -1, r -> r.get("status").getAsInt() == 6));
            String week = rows(list);
            // The label before and the newline after pin the exact number to its row, so 12 cannot
            // match inside 123; the whole text is the failure message.
            assertTrue(week, week.contains("Page views\n" + views + "\n"));
            assertTrue(week, week.contains("Orders delivered\n" + delivered + "\n"));

            // A second, earlier range checks that the rows follow the new dates rather than
            // keeping the first range's figures.
            pickDates(harness, list, today.minusDays(21), today.minusDays(8));
            long earlier = Math.round(AnalyticsSteps.seedSum(harness, "page_views", "views", -21, -8, r -> true));
            String before = rows(list);
            assertTrue(before, before.contains("Page views\n" + earlier + "\n"));

            // The page-views row opens the graph for the outlet and the range.
            row(harness, list, 2).performClick();
            Intent graph = harness.nextStartedActivity();
            assertNotNull(graph);
            assertEquals(PageViewsDetailActivity.class.getName(), graph.getComponent().getClassName());
            assertEquals("PAGEVIEWS", graph.getStringExtra("key"));
            assertEquals(18201, graph.getIntExtra("res_id", 0));

            // "Orders delivered", in a row the list recycles (here the date row's), opens nothing.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Passing the date row's view as the recycled view makes the adapter rebind it as
            // position 4, "Orders delivered"; tapping it must start nothing and show no new
            // dialog, so the date row's tap does not carry over.
            View recycled = list.getAdapter().getView(4, row(harness, list, 1), list);
            assertTrue(AnalyticsSteps.text(recycled).contains("Orders delivered"));
            recycled.performClick();
            harness.idle();
            assertNull(harness.nextStartedActivity());
            assertSame(dialog, org.robolectric.shadows.ShadowDialog.getLatestDialog());

            // The estimated business: delivered orders and seated bookings of the last 30 days.
            row(harness, list, 0);
            View business = screen.findViewById(R.id.estimated_business_container);
            AppHarness.assertShown(business);
            business.performClick();
            harness.idle();
            RevenueDetailActivity revenue = harness.openNext(RevenueDetailActivity.class).get();
            // The last 30 days: amounts of status-6 orders plus revenue of seated bookings; the
            // detail must show the orders' sum and the combined total.
            long orders = Math.round(AnalyticsSteps.seedSum(harness, "orders", "amount", -30, -1, r -> r.get("status").getAsInt() == 6));
            long bookings = Math.round(AnalyticsSteps.seedSum(harness, "bookings", "revenue", -30, -1, r -> r.get("status").getAsString().equals("seated")));
            String shown = AnalyticsSteps.text(revenue.findViewById(R.id.revenue_list));
            assertTrue(shown, shown.contains("Rs. " + orders + "\n") && shown.contains("Rs. " + (orders + bookings) + "\n"));
        }
    }

    @Test
    public void datesPickedAgainTheSameDayShowTheirFiguresFromTheCache() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            AnalyticsActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_analytics, AnalyticsSteps.OUTLET, AnalyticsActivity.class);
            ListView list = screen.findViewById(R.id.analytics_list);
            LocalDate today = LocalDate.now();
            pickDates(harness, list, today.minusDays(7), today.minusDays(1));
            String week = rows(list);
            // Counts the analytics requests made so far; the same count after the second pick
            // shows those figures came from the cache.
            long asked = harness.api.received().stream().filter(r -> r.contains("getanalytics.json")).count();

            pickDates(harness, list, today.minusDays(7), today.minusDays(1));
            assertEquals(week, rows(list));
            assertEquals(asked, harness.api.received().stream().filter(r -> r.contains("getanalytics.json")).count());
        }
    }
}
