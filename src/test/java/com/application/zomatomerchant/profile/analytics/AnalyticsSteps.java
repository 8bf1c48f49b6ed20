package com.application.zomatomerchant.profile.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.function.Predicate;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps the analytics, order and booking jobs share: from the program's start through the
 * home drawer and the outlet picker to the screen the app opens, and the date-range dialogs.
 */
public final class AnalyticsSteps {

    public static final String OWNER = "owner@lakeside-kitchen.example";
    public static final String OUTLET = "Lakeside Kitchen";

    private AnalyticsSteps() {
    }

    /**
     * Signs the owner in from Splash, taps the drawer entry, picks the outlet in the picker the
     * app opens and opens the screen it starts.
     */
    public static <T extends Activity> T open(AppHarness harness, int drawerEntry, String outlet, Class<T> screen) {
        return controller(harness, drawerEntry, outlet, screen).get();
    }

    /** As {@link #open}, giving the screen's controller. */
    public static <T extends Activity> ActivityController<T> controller(AppHarness harness, int drawerEntry, String outlet, Class<T> screen) {
        ActivityController<HomeSalt> home = harness.signInToHome(OWNER);
        home.get().findViewById(drawerEntry).performClick();
        harness.idle();
        Activity picker = harness.openNext(OutletsActivity.class).get();
        ListView list = picker.findViewById(R.id.restaurant_picker_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(outlet + "\n")) {
                row.performClick();
                harness.idle();
                return harness.openNext(screen);
            }
        }
        throw new AssertionError("The picker lists no outlet " + outlet);
    }

    /** The texts shown under the view, each followed by a newline. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * In the app's two-page date-range dialog: sets the start page to {@code start}, taps Next,
     * sets the end page to {@code end}, taps Done; returns the date the end page then held.
     */
    public static LocalDate pickRange(AppHarness harness, LocalDate start, LocalDate end) {
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker from = first.findViewById(R.id.date_picker_single_picker);
        from.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker to = second.findViewById(R.id.date_picker_single_picker);
        to.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        LocalDate held = LocalDate.of(to.getYear(), to.getMonth() + 1, to.getDayOfMonth());
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
        return held;
    }

    /** Taps the item of the latest list dialog (e.g. a preset period) and idles. */
    public static void chooseItem(AppHarness harness, int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, items.getItemIdAtPosition(which));
        harness.idle();
    }

    /**
     * Sums a field of the seed's records of a kind (orders, page_views, bookings) for outlet
     * 18201 between the days relative to today (both included) that pass the filter.
     */
    public static double seedSum(AppHarness harness, String kind, String field, int fromDay, int toDay, Predicate<JsonObject> filter) {
        double total = 0;
        for (JsonElement element : harness.api.store().object("analytics").getAsJsonArray(kind)) {
            JsonObject record = element.getAsJsonObject();
            int day = record.get("day").getAsInt();
            if (record.get("res_id").getAsInt() != 18201 || day < fromDay || day > toDay || !filter.test(record)) continue;
            total += field == null ? 1 : record.get(field).getAsDouble();
        }
        return total;
    }

    /** The texts of each row the list shows, a row per line (its texts joined by " | "). */
    public static String rows(androidx.recyclerview.widget.RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = text(list.getChildAt(i)).trim().replace("\n", " | ");
            if (!row.isEmpty()) out.append(row).append('\n');
        }
        return out.toString();
    }

    /** Taps the first clickable view of the first shown row whose texts contain {@code shown}. */
    public static void tapRow(AppHarness harness, androidx.recyclerview.widget.RecyclerView list, String shown) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!text(row).contains(shown)) continue;
            View target = clickable(row);
            if (target == null) throw new AssertionError("The row of " + shown + " takes no tap");
            target.performClick();
            harness.idle();
            return;
        }
        throw new AssertionError("No row shows " + shown + " in\n" + rows(list));
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The seed's records of a kind for outlet 18201, newest first (by day, then time). */
    public static java.util.List<JsonObject> seedNewestFirst(AppHarness harness, String kind) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement element : harness.api.store().object("analytics").getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("res_id").getAsInt() == 18201) list.add(element.getAsJsonObject());
        }
        list.sort((a, b) -> a.get("day").getAsInt() != b.get("day").getAsInt()
                ? b.get("day").getAsInt() - a.get("day").getAsInt()
                : b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return list;
    }

    /** The first view of the type under the view (depth first), or null. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
