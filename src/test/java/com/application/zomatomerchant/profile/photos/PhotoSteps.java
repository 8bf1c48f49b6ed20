package com.application.zomatomerchant.profile.photos;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;

import org.robolectric.android.controller.ActivityController;

/** The steps the photo and menu jobs share: from the program's start to an outlet's hub. */
public final class PhotoSteps {

    private PhotoSteps() {
    }

    /**
     * Signs the owner in from Splash, taps "Manage outlet" in the home drawer, picks the outlet in
     * the picker the app opens and opens the hub it starts.
     */
    public static SecondaryManagerActivity hub(AppHarness harness, String outletName) {
        ActivityController<HomeSalt> home = harness.signInToHome(AppHarness.OWNER);
        home.get().findViewById(R.id.navigation_home_manage_outlet).performClick();
        harness.idle();
        Activity picker = harness.openNext(OutletsActivity.class).get();
        ListView list = picker.findViewById(R.id.restaurant_picker_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(outletName + "\n")) {
                row.performClick();
                harness.idle();
                return harness.openNext(SecondaryManagerActivity.class).get();
            }
        }
        throw new AssertionError("The picker lists no outlet " + outletName);
    }

    /** From the start to the outlet's photo grid (the hub's "photos" row). */
    public static ActivityController<ManagePhotosActivity> managePhotos(AppHarness harness, String outletName) {
        tap(harness, hub(harness, outletName), R.id.managePhotos);
        return harness.openNext(ManagePhotosActivity.class);
    }

    /** The texts shown under the view, each followed by a newline. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the view of the id on the activity and idles. */
    public static void tap(AppHarness harness, Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        harness.idle();
    }
}
