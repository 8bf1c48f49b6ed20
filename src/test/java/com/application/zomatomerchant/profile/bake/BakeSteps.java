package com.application.zomatomerchant.profile.bake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;

import org.robolectric.android.controller.ActivityController;

/**
 * The steps the white-label and subscription tests share: from the program's start (signed in by
 * e-mail code) to the white-label hub of a picked outlet, and finding or tapping views by text.
 */
public final class BakeSteps {

    public static final String OWNER = "owner@lakeside-kitchen.example";
    public static final String MANAGER = "manager@lakeside-kitchen.example";
    /** The outlet with white-label access (18201), and the one without (18202). */
    public static final String WLA_OUTLET = "Lakeside Kitchen";
    public static final String PLAIN_OUTLET = "Lakeside Kitchen Express";

    private BakeSteps() {
    }

    /**
     * Signs in, taps the home shell's white-label entry and, when the app asks for an outlet,
     * taps it in the outlet picker; answers the white-label screen the app then starts.
     */
    public static BakeActivity openHub(AppHarness app, String email, String outlet) {
        ActivityController<HomeSalt> home = app.signInToHome(email);
        View entry = home.get().findViewById(R.id.navigation_home_wla);
        assertNotNull(entry);
        entry.performClick();
        app.idle();
        Activity picker = app.openNext(OutletsActivity.class).get();
        tapText(app, picker, outlet);
        return app.openNext(BakeActivity.class).get();
    }

    /** The fragment filling the white-label screen's container. */
    public static Fragment current(FragmentActivity activity) {
        // Null while no fragment has been added to the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The shown text view whose whole text is the given one, or null. */
    public static TextView findText(View root, String text) {
        // Hidden subtrees are skipped. The whole text must match, so "Menu" does not match a
        // longer label.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text, once a user sees it (or the nearest enclosing view that takes taps), then idles. */
    public static void tapText(AppHarness app, Activity activity, String text) {
        View view = findText(activity, text);
        assertNotNull("No view shows \"" + text + "\"", view);
        AppHarness.assertShown(view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        app.idle();
    }

    /** Taps the view of the id, once a user sees it, inside the list row (or other container) that shows the text. */
    public static void tapInRow(AppHarness app, Activity activity, String text, int id) {
        View view = findText(activity, text);
        assertNotNull("No view shows \"" + text + "\"", view);
        while (view.findViewById(id) == null && view.getParent() instanceof View) view = (View) view.getParent();
        app.tap(view.findViewById(id));
    }

    /** Taps the tab of the index in the screen's tab bar, once a user sees it. */
    public static void tapTab(AppHarness app, Activity activity, int index) {
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tab_layout);
        app.tap(tabs.getTabAt(index).view);
        // The pager's smooth scroll steps as the window draws, which the test host does not do.
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < 3; i++) pager.computeScroll();
        app.idle();
    }

    /** The back arrow of the screen's simple toolbar. */
    public static View backArrow(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_simple_root);
        assertNotNull("No toolbar", toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Only direct children are searched, and the first ImageButton is taken as the back
            // arrow.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("The toolbar has no back arrow");
    }

    /** Taps the latest dialog's button (DialogInterface.BUTTON_POSITIVE ...), of either AlertDialog kind. */
    public static void tapDialogButton(AppHarness app, int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("No dialog is shown", dialog);
        // The two AlertDialog classes share no type with getButton, so each needs its own cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        app.idle();
    }

    public static void assertShown(Activity activity, String text) {
        // On failure, the message lists every shown text.
        assertNotNull("No view shows \"" + text + "\"; shown: " + shownTexts(activity.getWindow().getDecorView()),
                findText(activity, text));
    }

    private static String shownTexts(View root) {
        if (root.getVisibility() != View.VISIBLE) return "";
        // Each shown text is followed by " | ".
        if (root instanceof TextView) return ((TextView) root).getText() + " | ";
        StringBuilder texts = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.append(shownTexts(((ViewGroup) root).getChildAt(i)));
        }
        return texts.toString();
    }

    public static void assertNotShown(Activity activity, String text) {
        // Passes only if no shown view has exactly this text; a label that merely contains it does
        // not count.
        assertEquals("A view shows \"" + text + "\"", null, findText(activity, text));
    }
}
