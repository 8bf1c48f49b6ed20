package com.application.zomatomerchant.promotions;

import android.app.Activity;
import android.view.View;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.home.HomeSalt;

import org.robolectric.android.controller.ActivityController;

/**
 * The promotions jobs' common start: the program from Splash, signed in by e-mail code through
 * the stand-in, to the home shell, where the user taps a promotions entry of the navigation.
 */
public final class PromotionsRun {

    private PromotionsRun() {
    }

    /** Signs the user in and taps the home entry (e.g. R.id.navigation_home_promos); answers the section opened. */
    public static PromotionsActivity openSection(AppHarness harness, String email, int entryId) {
        ActivityController<HomeSalt> home = home(harness, email);
        tap(harness, home.get(), entryId);
        return harness.openNext(PromotionsActivity.class).get();
    }

    /**
     * The program from its start to the home shell for a user the stand-in signed in (its token
     * stored as the app stores it after the e-mail code step).
     */
    public static ActivityController<HomeSalt> home(AppHarness harness, String email) {
        // The user's id comes from the harness's API store, so it matches the token issued below.
        int uid = harness.api.store().userByEmail(email).get("id").getAsInt();
        // commit() writes before returning, so the launch reads uid and token and goes straight to
        // home.
        harness.prefs().edit().putInt("uid", uid).putString("access_token", harness.api.store().issueToken(uid)).commit();
        harness.launch();
        return harness.openNext(HomeSalt.class);
    }

    /**
     * On the app's two-page date range dialog (DateRangePickerDialog) just opened: sets the start
     * date, taps Next, sets the end date and taps Done (months from 1).
     */
    public static void pickDates(AppHarness harness, int y1, int m1, int d1, int y2, int m2, int d2) {
        // The start page of the range dialog, as it was just opened.
        android.app.AlertDialog start = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) start.findViewById(com.application.zomatomerchant.R.id.date_picker_single_picker)).updateDate(y1, m1 - 1, d1);
        // The positive button is Next on the start page.
        start.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        harness.idle();
        android.app.AlertDialog end = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // When the latest dialog is still the start dialog, no end page was opened, and the end
        // date is left as the dialog set it.
        if (end != start) {
            ((android.widget.DatePicker) end.findViewById(com.application.zomatomerchant.R.id.date_picker_single_picker)).updateDate(y2, m2 - 1, d2);
            end.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            harness.idle();
        }
    }

    /** A small JPEG in the app's files, as the camera or gallery screen hands one back. */
    public static String photoFile(android.content.Context context, String name) throws java.io.IOException {
        java.io.File file = new java.io.File(context.getFilesDir(), name);
        // 8 by 8 pixels is enough for the app to decode and upload.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F7E00);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An absolute path, in the form the DATA column hands back.
        return file.getAbsolutePath();
    }

    /** True when a visible text view of the activity's window (e.g. a snackbar's) shows the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops at it.
        if (view.getVisibility() != View.VISIBLE) return false;
        // contentEquals also matches styled text, which equals() on a String would not.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Hands the finished child screen's result to the screen that started it for a result (as the
     * system does when the child closes) and waits until the app is quiet.
     */
    public static void returnResult(AppHarness harness, Activity parent, Activity child) {
        // A result exists only once the child has finished.
        if (!child.isFinishing()) throw new AssertionError(child + " did not finish");
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(child);
        // The child's own intent serves as the request, so the parent matches it to the request
        // code it started the child with.
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        harness.idle();
    }

    /** The data rows of a list (without its headers and footers). */
    public static int rows(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // No adapter counts as empty. An adapter of 5 with one header and one footer gives 3.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A data row's view as the list builds it (after its headers). */
    public static View row(android.widget.ListView list, int index) {
        // A fresh view (no convertView) even for rows off the screen; it is not the view the user
        // sees.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** A data row as the list shows it on the screen (after its headers), checked as seen. */
    public static View shownRow(android.widget.ListView list, int index) {
        // Children exist only for the laid-out rows. With 1 header, index 2 and first visible
        // position 2, the child is 1.
        View row = list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("Row " + index + " is not on the screen");
        AppHarness.assertShown(row);
        return row;
    }

    /** Scrolls a list or grid to its end, as the user does to reach a form's button below its rows. */
    public static void scrollToEnd(AppHarness harness, android.widget.AbsListView list) {
        // getCount includes headers and footers, so this reaches the list's very last view.
        list.setSelection(list.getCount() - 1);
        harness.idle();
    }

    /** Taps the data row the list shows, as the user does, and waits until the app is quiet. */
    public static void tapRow(AppHarness harness, android.widget.ListView list, int index) {
        shownRow(list, index).performClick();
        harness.idle();
    }

    /**
     * Taps a tab, as the user does; its label must then differ in colour from the selected tab's
     * fill (tabColor).
     */
    public static void tapTab(AppHarness harness, Activity activity, int id) {
        tap(harness, activity, id);
        int label = ((android.widget.TextView) activity.findViewById(id)).getCurrentTextColor();
        // A label in the fill's colour could not be read on the selected tab.
        if (label == activity.getColor(com.application.zomatomerchant.R.color.tabColor)) {
            throw new AssertionError("The selected tab's label has its fill's colour");
        }
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Taps the view of the id on the activity, as the user does (it must be seen), and waits until
     * the app is quiet.
     */
    public static void tap(AppHarness harness, Activity activity, int id) {
        View view = activity.findViewById(id);
        // Names the missing id by its resource name, so a failing test shows which view it is.
        if (view == null) throw new AssertionError("No view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        harness.tap(view);
    }
}
