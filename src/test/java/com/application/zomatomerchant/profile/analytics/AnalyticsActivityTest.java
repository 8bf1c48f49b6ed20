package com.application.zomatomerchant.profile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 2; i < adapter.getCount(); i++) {
            out.append(AnalyticsSteps.text(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheOutletsFiguresForTheChosenDatesAndOpensEachRowsTarget() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            AnalyticsActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_analytics, AnalyticsSteps.OUTLET, AnalyticsActivity.class);
            ListView list = screen.findViewById(R.id.analytics_list);
            LocalDate today = LocalDate.now();

            row(list, 1).performClick();
            harness.idle();
            AnalyticsSteps.pickRange(harness, today.minusDays(7), today.minusDays(1));
            long views = Math.round(AnalyticsSteps.seedSum(harness, "page_views", "views", -7, -1, r -> true));
            long delivered = Math.round(AnalyticsSteps.seedSum(harness, "orders", null, -7, -1, r -> r.get("status").getAsInt() == 6));
            String week = rows(list);
            assertTrue(week, week.contains("Page views\n" + views + "\n"));
            assertTrue(week, week.contains("Orders delivered\n" + delivered + "\n"));

            row(list, 1).performClick();
            harness.idle();
            AnalyticsSteps.pickRange(harness, today.minusDays(21), today.minusDays(8));
            long earlier = Math.round(AnalyticsSteps.seedSum(harness, "page_views", "views", -21, -8, r -> true));
            String before = rows(list);
            assertTrue(before, before.contains("Page views\n" + earlier + "\n"));

            // The page-views row opens the graph for the outlet and the range.
            row(list, 2).performClick();
            Intent graph = harness.nextStartedActivity();
            assertNotNull(graph);
            assertEquals(PageViewsDetailActivity.class.getName(), graph.getComponent().getClassName());
            assertEquals("PAGEVIEWS", graph.getStringExtra("key"));
            assertEquals(18201, graph.getIntExtra("res_id", 0));
        }
    }
}
