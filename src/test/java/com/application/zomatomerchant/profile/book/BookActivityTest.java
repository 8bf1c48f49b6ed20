/*
 * Checks the table-booking analytics screen against sums over the harness's seed for outlet 18201.
 * The screen is reached through the drawer and the outlet picker. One test walks each preset
 * period and a custom 30-day range through the summary. It then opens the managed, lost and
 * parties detail fragments by tag, comparing their texts and pie-chart totals with the seed.
 * Another test checks that an outlet without table reservations gets the tour fragment. The last
 * checks that a detail opened after the activity is recreated still sets the toolbar title. Day
 * offsets are relative to today and inclusive on both ends, as seedSum takes them.
 */
package com.application.zomatomerchant.profile.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.analytics.AnalyticsSteps;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookActivityTest {

    /**
     * A booking counts toward revenue only when seated; SEATED.negate() takes every other status
     * as lost.
     */
    private static final Predicate<JsonObject> SEATED = r -> r.get("status").getAsString().equals("seated");

    /**
     * Reads every visible text under the fragment container, each ending with a newline.
     */
    private static String summary(BookActivity screen) {
        return AnalyticsSteps.text(screen.findViewById(R.id.fragment_container));
    }

    /**
     * Taps a see-more button, then finds the detail by the tag it was added under; the result is
     * null if no fragment has that tag.
     */
    private static Fragment seeMore(AppHarness harness, BookActivity screen, int id, String tag) {
        harness.tap(screen.findViewById(id));
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Negative for past days, e.g. a day three days ago gives -3.
     */
    private static int offset(LocalDate today, LocalDate day) {
        return (int) ChronoUnit.DAYS.between(today, day);
    }

    @Test
    public void summaryForEachPresetAndACustomRangeWithItsDetails() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            BookActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_book_analytics, AnalyticsSteps.OUTLET, BookActivity.class);
            // Today, yesterday, the week (Sunday to Saturday) of the Saturday-started week a week
            // ago, the whole previous month: each preset's first and last day, relative to today.
            LocalDate today = LocalDate.now();
            // Example: today a Wednesday (offset 0); a week back is offset -7; the
            // previous-or-same Saturday is -11; plus one is Sunday -10, so the week runs -10 to
            // -4.
            LocalDate weekStart = today.minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)).plusDays(1);
            // First day of the previous month; the end offset uses its length, e.g. a 30-day month
            // ends 29 days after it.
            LocalDate monthStart = today.minusMonths(1).withDayOfMonth(1);
            // One pair per preset in dialog order: today, yesterday, that week, the previous
            // month, each with its first and last day.
            int[][] days = {{0, 0}, {-1, -1}, {offset(today, weekStart), offset(today, weekStart) + 6},
                    {offset(today, monthStart), offset(today, monthStart.withDayOfMonth(monthStart.lengthOfMonth()))}};
            for (int i = 0; i < days.length; i++) {
                // The dialog is reopened for each preset, and the preset index is part of the
                // failure message.
                harness.tap(screen.findViewById(R.id.start_date_container));
                AnalyticsSteps.chooseItem(harness, i);
                long revenue = Math.round(AnalyticsSteps.seedSum(harness, "bookings", "revenue", days[i][0], days[i][1], SEATED));
                String shown = summary(screen);
                assertTrue(i + ": " + shown, shown.contains("Rs. " + revenue + "\n"));
            }

            harness.tap(screen.findViewById(R.id.start_date_container));
            // Item 4, after the four presets, is "Custom", which opens the two-page range dialog.
            AnalyticsSteps.chooseItem(harness, 4);
            AnalyticsSteps.pickRange(harness, today.minusDays(30), today.minusDays(1));
            long revenue = Math.round(AnalyticsSteps.seedSum(harness, "bookings", "revenue", -30, -1, SEATED));
            // Lost revenue is the revenue of every booking that is not seated.
            long lostRevenue = Math.round(AnalyticsSteps.seedSum(harness, "bookings", "revenue", -30, -1, SEATED.negate()));
            String shown = summary(screen);
            assertTrue(shown, shown.contains("Rs. " + revenue + "\n"));
            assertTrue(shown, shown.contains("Rs. " + lostRevenue + "\n"));

            Fragment managed = seeMore(harness, screen, R.id.see_more_bookings_managed, "book_managed_fragment");
            String managedText = AnalyticsSteps.text(managed.getView());
            assertTrue(managedText, managedText.contains("Rs. " + revenue + "\n"));
            PieChart sources = AnalyticsSteps.find(managed.getView(), PieChart.class);
            // With no field each seated booking adds 1, so the sources chart's values must total
            // the seated-booking count exactly.
            assertEquals(AnalyticsSteps.seedSum(harness, "bookings", null, -30, -1, SEATED), sources.getData().getYValueSum(), 0);
            // The covers tab shows the covers, down to their total at the bottom.
            harness.tap(managed.getView().findViewById(R.id.covers_tab));
            // The covers tab must lay out the total row, whose text must then hold the seated
            // covers' sum.
            AppHarness.assertShown(managed.getView().findViewById(R.id.total_covers_row));
            long covers = Math.round(AnalyticsSteps.seedSum(harness, "bookings", "covers", -30, -1, SEATED));
            assertTrue(AnalyticsSteps.text(managed.getView()), AnalyticsSteps.text(managed.getView().findViewById(R.id.total_covers_row)).contains(covers + "\n"));
            // Popping returns to the summary, so the next see-more button is tapped there.
            screen.getSupportFragmentManager().popBackStackImmediate();
            harness.idle();

            Fragment lost = seeMore(harness, screen, R.id.see_more_bookings_lost, "book_lost_fragment");
            String lostText = AnalyticsSteps.text(lost.getView());
            // Counts only "no_show" bookings, while lost revenue covers every non-seated status.
            long noShows = Math.round(AnalyticsSteps.seedSum(harness, "bookings", null, -30, -1, r -> r.get("status").getAsString().equals("no_show")));
            assertTrue(lostText, lostText.contains("Rs. " + lostRevenue + "\n"));
            // The parties tab shows the parties lost and their split; the covers tab the covers.
            AppHarness.assertShown(lost.getView().findViewById(R.id.total_parties));
            AppHarness.assertShown(lost.getView().findViewById(R.id.parties_lost_container));
            assertTrue(lostText, AnalyticsSteps.text(lost.getView().findViewById(R.id.parties_lost_container)).contains(noShows + "\n"));
            harness.tap(lost.getView().findViewById(R.id.covers_tab));
            AppHarness.assertShown(lost.getView().findViewById(R.id.covers_managed_container));
            long coversLost = Math.round(AnalyticsSteps.seedSum(harness, "bookings", "covers", -30, -1, SEATED.negate()));
            assertTrue(AnalyticsSteps.text(lost.getView()), AnalyticsSteps.text(lost.getView().findViewById(R.id.covers_managed_container)).contains(coversLost + "\n"));
            // After the switch to covers, the parties total is no longer shown.
            assertFalse(lost.getView().findViewById(R.id.total_parties).isShown());
            screen.getSupportFragmentManager().popBackStackImmediate();
            harness.idle();

            Fragment parties = seeMore(harness, screen, R.id.see_more_parties, "parties_tables_fragment");
            String partiesText = AnalyticsSteps.text(parties.getView());
            PieChart sizes = AnalyticsSteps.find(parties.getView(), PieChart.class);
            assertEquals(AnalyticsSteps.seedSum(harness, "bookings", null, -30, -1, SEATED), sizes.getData().getYValueSum(), 0);
            AppHarness.assertShown(parties.getView().findViewById(R.id.table_turns_container));
            // The shift picker lists the shifts; a shift's figures replace those of all shifts.
            harness.tap(parties.getView().findViewById(R.id.shifts_container));
            // The shift picker is an AndroidX AlertDialog, not the platform one chooseItem casts
            // to, so its list is read here directly.
            android.widget.ListView shifts = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
            // Item 1's text is the shift name matched against each booking's "shift" field.
            String shift = shifts.getAdapter().getItem(1).toString();
            shifts.performItemClick(shifts.getAdapter().getView(1, null, shifts), 1, 1);
            harness.idle();
            long inShift = Math.round(AnalyticsSteps.seedSum(harness, "bookings", null, -30, -1, SEATED.and(r -> r.get("shift").getAsString().equals(shift))));
            // The same chart object now totals only that shift's seated bookings, so its data was
            // replaced, not added to.
            assertEquals(inShift, sizes.getData().getYValueSum(), 0);
        }
    }

    @Test
    public void anOutletWithoutTableReservationsGetsTheTour() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // This outlet has no table reservations, so the screen adds the tour fragment instead
            // of the summary.
            BookActivity screen = AnalyticsSteps.open(harness, R.id.navigation_home_book_analytics, "Lakeside Kitchen Express", BookActivity.class);
            Fragment tour = screen.getSupportFragmentManager().findFragmentByTag("tour_fragment");
            assertTrue(tour != null && tour.isAdded());
            assertTrue(AnalyticsSteps.text(tour.getView()), AnalyticsSteps.text(tour.getView()).contains("Table booking"));
        }
    }

    @Test
    public void aDetailOpenedAfterTheScreenIsRecreatedGetsItsTitle() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ActivityController<BookActivity> controller = AnalyticsSteps.controller(harness, R.id.navigation_home_book_analytics, AnalyticsSteps.OUTLET, BookActivity.class);
            // Recreating the activity rebuilds it as on a configuration change; the title check
            // then runs on the new instance.
            controller.recreate();
            harness.idle();
            BookActivity screen = controller.get();
            seeMore(harness, screen, R.id.see_more_bookings_managed, "book_managed_fragment");
            assertEquals(screen.getString(R.string.bookings_managed),
                    ((android.widget.TextView) screen.findViewById(R.id.toolbar_simple_title)).getText().toString());
        }
    }
}
