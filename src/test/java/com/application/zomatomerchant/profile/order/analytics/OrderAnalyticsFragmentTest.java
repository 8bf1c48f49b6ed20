/*
 * Drives the order analytics summary of OrderActivity: it picks a range from 20 days ago to
 * yesterday, then compares the shown totals with sums over the seeded orders for the same day
 * offsets, -20 to -1. Each "see more" link opens a detail fragment found by tag, and the back
 * stack is popped before the next link so the summary is on screen again. Revenue and the chart
 * checks count status 6 as delivered, and the volume chart's first stacked bar is matched against
 * delivered and status 8 counts. An outlet without online ordering is expected to show a tour
 * fragment instead.
 */
package com.application.zomatomerchant.profile.order.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.analytics.AnalyticsSteps;
import com.application.zomatomerchant.profile.order.OrderActivity;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderAnalyticsFragmentTest {

    /**
     * Status 6 is what these checks treat as delivered; only delivered orders add to revenue.
     */
    private static final Predicate<JsonObject> DELIVERED = r -> r.get("status").getAsInt() == 6;

    /** Taps a "see more" of the summary and returns the fragment it opens, by tag. */
    private static Fragment seeMore(AppHarness harness, OrderActivity screen, int id, String tag) {
        // Advances the main looper's clock by 1.1 seconds so that posts delayed up to then run
        // before the link is checked as shown and clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHarness.assertShown(screen.findViewById(id));
        screen.findViewById(id).performClick();
        harness.idle();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void summaryRevenueVolumeAndRatingsFollowTheChosenDates() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            OrderActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_order_analytics, AnalyticsSteps.OUTLET, OrderActivity.class);
            LocalDate today = LocalDate.now();
            AppHarness.assertShown(screen.findViewById(R.id.start_date_container));
            screen.findViewById(R.id.start_date_container).performClick();
            harness.idle();
            AnalyticsSteps.pickRange(harness, today.minusDays(20), today.minusDays(1));

            // With no field named, the seed sum is used as the count of orders in the range.
            long orders = Math.round(AnalyticsSteps.seedSum(harness, "orders", null, -20, -1, r -> true));
            long revenue = Math.round(AnalyticsSteps.seedSum(harness, "orders", "amount", -20, -1, DELIVERED));
            String summary = AnalyticsSteps.text(screen.findViewById(R.id.fragment_container));
            // Revenue is rounded to whole rupees and followed by a newline so that, for example,
            // "Rs. 1234" cannot match inside "Rs. 12345".
            assertTrue(summary, summary.contains("Rs. " + revenue + "\n"));
            assertTrue(summary, summary.contains(orders + "\n"));

            Fragment revenueScreen = seeMore(harness, screen, R.id.see_more_revenue, "order_revenue_fragment");
            String revenueText = AnalyticsSteps.text(revenueScreen.getView());
            long cash = Math.round(AnalyticsSteps.seedSum(harness, "orders", "amount", -20, -1,
                    DELIVERED.and(r -> r.get("payment").getAsString().equals("cash_on_delivery"))));
            assertTrue(revenueText, revenueText.contains("Rs. " + revenue + "\n"));
            assertTrue(revenueText, revenueText.contains("Rs. " + cash + "\n"));
            // Popping the revenue fragment returns to the summary so the next see-more link can be
            // found.
            screen.getSupportFragmentManager().popBackStackImmediate();
            harness.idle();

            Fragment volume = seeMore(harness, screen, R.id.see_more_order_volume, "order_volume_fragment");
            String volumeText = AnalyticsSteps.text(volume.getView());
            HorizontalBarChart bars = AnalyticsSteps.find(volume.getView(), HorizontalBarChart.class);
            // getVals gives the stacked values of the first bar; index 0 is checked against
            // delivered orders and index 2 against status 8, and index 1 is not checked.
            float[] stack = ((com.github.mikephil.charting.data.BarEntry) bars.getData().getDataSets().get(0).getEntryForIndex(0)).getVals();
            // A delta of 0 asks for an exact match between the seed sum and the chart's float
            // value.
            assertEquals(AnalyticsSteps.seedSum(harness, "orders", null, -20, -1, DELIVERED), stack[0], 0);
            assertEquals(AnalyticsSteps.seedSum(harness, "orders", null, -20, -1, r -> r.get("status").getAsInt() == 8), stack[2], 0);
            screen.getSupportFragmentManager().popBackStackImmediate();
            harness.idle();

            Fragment ratings = seeMore(harness, screen, R.id.see_more_user_ratings, "delivery_rating_fragment");
            String ratingsText = AnalyticsSteps.text(ratings.getView());
            PieChart pie = AnalyticsSteps.find(ratings.getView(), PieChart.class);
            // The pie must have at least one label for the ratings to count as shown.
            assertTrue(pie.getData().getXVals().toString(), pie.getData().getXVals().size() > 0);
            AppHarness.assertShown(ratings.getView().findViewById(R.id.reason_header));
        }
    }

    @Test
    public void anOutletWithoutOnlineOrderingGetsTheTour() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            OrderActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_order_analytics, "Lakeside Kitchen Express", OrderActivity.class);
            Fragment tour = screen.getSupportFragmentManager().findFragmentByTag("tour_fragment");
            assertTrue(tour != null && tour.isAdded());
            assertTrue(AnalyticsSteps.text(tour.getView()), AnalyticsSteps.text(tour.getView()).contains("Online ordering"));
        }
    }
}
