package com.application.zomatomerchant.profile;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;

import org.robolectric.android.controller.ActivityController;

/** The steps the profile jobs share: from the program's start to the outlet hub of an outlet. */
public final class ProfileSteps {

    /**
     * The harness's data must hold a user with this e-mail.
     */
    public static final String OWNER = "owner@lakeside-kitchen.example";

    private ProfileSteps() {
    }

    /**
     * Signs the owner in from Splash, taps "Manage outlet" in the home drawer, picks the outlet
     * named {@code outletName} in the picker the app opens and opens the hub it starts.
     */
    public static SecondaryManagerActivity hub(AppHarness harness, String outletName) {
        ActivityController<HomeSalt> home = harness.signInToHome(OWNER);
        home.get().findViewById(R.id.navigation_home_manage_outlet).performClick();
        harness.idle();
        Activity picker = harness.openNext(OutletsActivity.class).get();
        ListView list = picker.findViewById(R.id.restaurant_picker_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Name plus newline matches a whole text, so a name that begins another outlet's name
            // does not pick that outlet.
            if (text(row).contains(outletName + "\n")) {
                row.performClick();
                harness.idle();
                // Tapping the picker row starts the hub.
                return harness.openNext(SecondaryManagerActivity.class).get();
            }
        }
        throw new AssertionError("The picker lists no outlet " + outletName);
    }

    /** Taps the row of the home drawer's list at the drawer adapter's position and idles. */
    public static void drawerRow(AppHarness harness, HomeSalt home, int position) {
        ListView drawer = home.findViewById(R.id.drawer_list);
        // The drawer list wraps its rows with header views, so position counts from the wrapped
        // adapter. Position 0 is the first row after the headers. The cast fails if the list has
        // no headers or footers.
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) drawer.getAdapter()).getWrappedAdapter();
        rows.getView(position, null, drawer).performClick();
        harness.idle();
    }

    /** Taps the row of the list whose texts contain the text, and idles; fails when none does. */
    public static void tapRow(AppHarness harness, android.widget.AbsListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(text)) {
                // A bound row without its own click listener falls back to the list's item click.
                if (!row.performClick()) list.performItemClick(row, i, list.getAdapter().getItemId(i));
                harness.idle();
                return;
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    /** The texts of all rows of the list. */
    public static String rows(android.widget.AbsListView list) {
        StringBuilder out = new StringBuilder();
        // Rows are separated only by the trailing newline of each text.
        for (int i = 0; i < list.getCount(); i++) out.append(text(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /** The texts shown under the view, each followed by a newline. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped together with their children, so only shown
        // text is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the view of the id as a user does: fails unless it is shown (scrolled into view), then taps and idles. */
    public static void press(AppHarness harness, Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        harness.tap(view);
    }

    /** Taps the list's row on screen whose texts contain the text (scrolled to it, shown), and idles. */
    public static void pressRow(AppHarness harness, android.widget.AbsListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (!text(list.getAdapter().getView(i, null, list)).contains(text)) continue;
            // setSelection scrolls the row on screen. Its child index is the position minus the
            // first visible position.
            list.setSelection(i);
            harness.idle();
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            // Unlike tapRow, this taps the list's own child on screen, not a detached bound view.
            AppHarness.assertShown(row);
            if (!row.performClick()) list.performItemClick(row, i, list.getAdapter().getItemId(i));
            harness.idle();
            return;
        }
        throw new AssertionError("No row shows " + text);
    }

    /** Taps the view of the id on the activity and idles. */
    public static void tap(AppHarness harness, Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        // Unlike press, this does not check that the view is shown.
        view.performClick();
        harness.idle();
    }
}
