/*
 * Drives the page-views detail screen from the home shell under Robolectric and checks its chart
 * against the harness's seeded analytics data. openGraph reaches the screen through the analytics
 * list. Each test then picks a date range, reads the shown total and the chart's x labels, and
 * compares them with values worked out from the same dates. chooseTimeRange switches the grouping
 * of the range already picked between days, weeks and months. Each test starts its own AppHarness
 * in try-with-resources, so no state carries from one test to the next.
 */
package com.application.zomatomerchant.profile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeScreens;
import com.application.zomatomerchant.views.graph.LineGraphView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageViewsDetailActivityTest {

    /**
     * Opens analytics for the seeded outlet, then clicks the row at adapter position 2. That row
     * is built by getView rather than taken from the screen, so only its click listener matters.
     * Idling lets the started activity be recorded before openNext takes it.
     */
    private static PageViewsDetailActivity openGraph(AppHarness harness) {
        AnalyticsActivity analytics = AnalyticsSteps.open(harness, R.id.navigation_home_analytics, AnalyticsSteps.OUTLET, AnalyticsActivity.class);
        ListView list = analytics.findViewById(R.id.analytics_list);
        list.getAdapter().getView(2, null, list).performClick();
        harness.idle();
        return harness.openNext(PageViewsDetailActivity.class).get();
    }

    /**
     * Taps the period label to raise the popup, then calls the popup's item listener directly with
     * the item of the given id, because Robolectric shows no menu views to tap; each idle lets the
     * graph rebuild.
     */
    private static void chooseTimeRange(AppHarness harness, PageViewsDetailActivity graph, int item) {
        graph.findViewById(R.id.daily_monthly_text).performClick();
        harness.idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        harness.idle();
    }

    private static String total(PageViewsDetailActivity graph) {
        return ((TextView) graph.findViewById(R.id.page_views_value)).getText().toString();
    }

    /**
     * Counts the chart's x labels, one for each bucket: a day, week or month, depending on the
     * grouping.
     */
    private static int points(PageViewsDetailActivity graph) {
        return ((LineGraphView) graph.findViewById(R.id.cubiclinechart)).getData().getXVals().size();
    }

    @Test
    public void graphsPageViewsAndUniqueVisitorsPerDayWeekAndMonth() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PageViewsDetailActivity graph = openGraph(harness);
            AppHarness.assertShown(graph.findViewById(R.id.toolbar_simple_title));
            LocalDate today = LocalDate.now();
            harness.tap(graph.findViewById(R.id.date_view_graph));
            AnalyticsSteps.pickRange(harness, today.minusDays(14), today.minusDays(1));
            TextView period = graph.findViewById(R.id.date_graph);
            // Fails if the period text wraps or its bottom falls below the height of the date view
            // that holds it.
            assertTrue("The period is cut", period.getLayout().getLineCount() == 1
                    && period.getBottom() <= graph.findViewById(R.id.date_view_graph).getHeight());

            // The expected total is the rounded sum of "views" over seed offsets -14 to -1, the
            // same 14 days just picked, with every row accepted by the filter.
            assertEquals(String.valueOf(Math.round(AnalyticsSteps.seedSum(harness, "page_views", "views", -14, -1, r -> true))), total(graph));
            LineGraphView chart = graph.findViewById(R.id.cubiclinechart);
            // Two data sets, which the legend below names as page views and unique visitors.
            assertEquals(2, chart.getData().getDataSets().size());
            // 14 points, one per day from today minus 14 to today minus 1 inclusive.
            assertEquals(14, points(graph));
            ListView legend = graph.findViewById(R.id.legends_listview);
            String keys = AnalyticsSteps.text(legend.getAdapter().getView(0, null, legend))
                    + AnalyticsSteps.text(legend.getAdapter().getView(1, null, legend));
            assertEquals("Page views\nUnique visitors\n", keys);

            chooseTimeRange(harness, graph, R.id.weekly);
            // Grouped by week, the 14 days give 2 points.
            assertEquals(2, points(graph));
            chooseTimeRange(harness, graph, R.id.monthly);
            // Grouped by month, the range gives one point, or two when it crosses a month end; run
            // on the 10th, it spans the 26th or 27th of the previous month to the 9th, so 2.
            assertEquals(today.minusDays(14).getMonth() == today.minusDays(1).getMonth() ? 1 : 2, points(graph));
            HomeScreens.tapUp(harness, graph);
            // Tapping up must finish the screen rather than leave it open.
            assertTrue(graph.isFinishing());
        }
    }

    @Test
    public void anEndDateBeforeTheStartIsMovedUpToTheStart() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            PageViewsDetailActivity graph = openGraph(harness);
            LocalDate today = LocalDate.now();
            graph.findViewById(R.id.date_view_graph).performClick();
            harness.idle();
            // Picks an end date seven days before the start; pickRange returns the end date the
            // screen settled on.
            LocalDate end = AnalyticsSteps.pickRange(harness, today.minusDays(3), today.minusDays(10));

            assertEquals(today.minusDays(3), end);
            // The range has shrunk to a single day, so the chart has one point and the total is
            // day -3 alone.
            assertEquals(1, points(graph));
            assertEquals(String.valueOf(Math.round(AnalyticsSteps.seedSum(harness, "page_views", "views", -3, -3, r -> true))), total(graph));
        }
    }
}
