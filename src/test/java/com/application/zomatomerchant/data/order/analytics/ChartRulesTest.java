/*
 * Checks how the analytics view models' static feeders fill MPAndroidChart charts from data parsed
 * by Gson out of literal JSON, and checks one value formatter on its own. The charts are built on
 * a plain Robolectric activity. Each test reads the resulting data sets back: labels, entry
 * values, colors and formatted texts.
 */
package com.application.zomatomerchant.data.order.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedViewModel;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How server numbers become the slices, bars and value texts of the analytics charts. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    @Test
    public void ratingsPieSkipsEmptyRatingsAndLabelsUnrated() {
        // A chart needs a Context, and a set-up plain Activity gives one without any app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeliveryRatingsViewModel model = new DeliveryRatingsViewModel();
        model.setData(new Gson().fromJson("{\"rating_split\":["
                + "{\"rating\":0,\"total_ratings\":3,\"color_code\":\"#9E9E9E\"},"
                + "{\"rating\":4,\"total_ratings\":0,\"color_code\":\"#8BC34A\"},"
                + "{\"rating\":5,\"total_ratings\":6,\"color_code\":\"#4CAF50\"}]}",
                com.application.zomatomerchant.data.order.analytics.ratings.Data.class));
        PieChart chart = new PieChart(activity);

        DeliveryRatingsViewModel.feedRatingsPieChart(chart, model);

        PieData data = chart.getData();
        // Three ratings go in. The one with a total_ratings of zero is dropped, which leaves two
        // labels.
        assertEquals(2, data.getXVals().size());
        // Rating 0 is labelled Unrated, and the others read as the number followed by a star.
        assertEquals("Unrated", data.getXVals().get(0));
        assertEquals("5 \u2605", data.getXVals().get(1));
        PieDataSet slices = data.getDataSets().get(0);
        // The slice values are the total_ratings counts, 3 and 6.
        assertEquals(3f, slices.getEntryForIndex(0).getVal(), 0f);
        assertEquals(6f, slices.getEntryForIndex(1).getVal(), 0f);
        // The color comes from color_code with full alpha. Index 1 is the 5-star slice because
        // skipping the empty rating moved it up.
        assertEquals(0xFF4CAF50, slices.getColor(1));
    }

    @Test
    public void volumeChartIsOneStackedBarOfCurrentOrdersWithOrderCounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderVolumeAnalyticsViewModel model = new OrderVolumeAnalyticsViewModel();
        model.setData(new Gson().fromJson("{\"orders_delivery_success\":["
                + "{\"metric\":\"delivered\",\"current_orders\":10,\"color_code\":\"#4CAF50\"},"
                + "{\"metric\":\"timed_out\",\"current_orders\":2,\"color_code\":\"#FFC107\"},"
                + "{\"metric\":\"rejected\",\"current_orders\":1,\"color_code\":\"#F44336\"}]}",
                com.application.zomatomerchant.data.order.analytics.volume.Data.class));
        HorizontalBarChart chart = new HorizontalBarChart(activity);

        OrderVolumeAnalyticsViewModel.feedVolumeBarchart(chart, model);

        IBarDataSet bars = chart.getData().getDataSets().get(0);
        // All three metrics go into one stacked entry, not into one bar each.
        assertEquals(1, bars.getEntryCount());
        BarEntry bar = bars.getEntryForIndex(0);
        // The stack order follows the JSON order: delivered, timed_out, rejected.
        assertArrayEquals(new float[]{10f, 2f, 1f}, bar.getVals(), 0f);
        // The color at index 1 belongs to timed_out.
        assertEquals(0xFFFFC107, bars.getColor(1));
        // The formatter labels a value as a count of orders. 12 is the stack total, 10 + 2 + 1.
        assertEquals("12 Orders", bars.getValueFormatter().getFormattedValue(12f, bar, 0, null));
    }

    @Test
    public void bookingSharesShowTwoDecimalPercentages() {
        // Two decimals, a grouping comma and a space before the percent sign, so 1234.5 becomes
        // 1,234.50 % under the default locale the tests run in.
        assertEquals("1,234.50 %", new BookingsManagedViewModel.PercentValueFormatter()
                .getFormattedValue(1234.5f, null, 0, null));
        assertEquals("75.00 %", new BookingsManagedViewModel.PercentValueFormatter()
                .getFormattedValue(75f, null, 0, null));
    }
}
