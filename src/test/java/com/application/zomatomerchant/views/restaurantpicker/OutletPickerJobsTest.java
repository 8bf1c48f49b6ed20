/*
 * Signs the owner in and drives the outlet picker in three hosts: OutletsActivity opened for a
 * flag string, the header picker inside the calls screen, and the multi-choice picker fragment on
 * a new event's form. row maps an adapter position to its laid-out child. touch sends a down and
 * up through the window, so the list's own touch handling picks the row. texts gathers the text of
 * every TextView under a view, and inForm finds form views that live in the form list's header or
 * footer. The owner has two outlets, and position 1 is 18202, Lakeside Kitchen Express.
 */
package com.application.zomatomerchant.views.restaurantpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;
import com.application.zomatomerchant.profile.analytics.AnalyticsActivity;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.book.BookActivity;
import com.application.zomatomerchant.profile.calls.CallsActivity;
import com.application.zomatomerchant.profile.order.OrderActivity;
import com.application.zomatomerchant.promotions.PromotionsActivity;
import com.application.zomatomerchant.promotions.events.NewEventSummary;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking an outlet from the program's start (signed in by e-mail code against the API stand-in):
 * the outlets screen's list from the restaurant cache or the server, each flag's target screen for
 * the tapped outlet, the search filter, the global outlet header of a screen, and the multiple
 * choice a new event's form offers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OutletPickerJobsTest {

    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = AppHarness.start();
    }

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void eachFlagOpensItsScreenForTheTappedOutlet() {
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
        // Insertion order fixes the order the flags are tried in. Three flags all lead to
        // OrderActivity, so the map's values are not unique.
        Map<String, Class<?>> targets = new LinkedHashMap<>();
        targets.put("infopage", SecondaryManagerActivity.class);
        targets.put("bake_page", BakeActivity.class);
        targets.put("for_order_history_page", OrderActivity.class);
        targets.put("for_order_soa_page", OrderActivity.class);
        targets.put("for_order_analytics_page", OrderActivity.class);
        targets.put("for_book_analytics_page", BookActivity.class);
        targets.put("for_restaurant_analytics_page", AnalyticsActivity.class);
        for (Map.Entry<String, Class<?>> target : targets.entrySet()) {
            // Empties the started-activity record before each flag, so the next read shows only
            // what that row tap started.
            while (harness.nextStartedActivity() != null) { }
            OutletsActivity.start(home, target.getKey());
            Activity outlets = harness.openNext(OutletsActivity.class).get();
            ListView list = outlets.findViewById(R.id.restaurant_picker_list_view);
            assertEquals(2, list.getAdapter().getCount());
            touch(row(list, 1));
            Intent started = harness.nextStartedActivity();
            assertNotNull(target.getKey() + " opened nothing", started);
            assertEquals(target.getKey(), target.getValue().getName(), started.getComponent().getClassName());
            // Target screens carry the outlet either under "restaurant" or under
            // "ORDER_RESTAURANT", and the check accepts either key.
            Object outlet = started.hasExtra("restaurant") ? started.getSerializableExtra("restaurant")
                    : started.getSerializableExtra("ORDER_RESTAURANT");
            assertEquals(target.getKey(), 18202, ((Restaurant) outlet).getResId());
        }
    }

    @Test
    public void withNoCachedListTheOutletsComeFromTheServerAndTheSearchFiltersThem() {
        harness.signInToHome(AppHarness.OWNER);
        // With the cache cleared, the list has to come from the server. The cache count checked
        // afterwards shows that the fetch filled the cache with both outlets.
        RestaurantCache.clear();
        OutletsActivity.start(harness.app(), "infopage");
        Activity outlets = harness.openNext(OutletsActivity.class).get();
        ListView list = outlets.findViewById(R.id.restaurant_picker_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, RestaurantCache.getRestaurants().size());

        EditText search = outlets.findViewById(R.id.filter_results_text_watcher);
        search.setText("express");
        // Lets the filter's result reach the adapter before counting. "express" in lower case
        // matches "Lakeside Kitchen Express".
        harness.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("Lakeside Kitchen Express"));
        // A harmless mistake: a search that matches no outlet lists none, and clearing it lists all again.
        search.setText("zzz");
        harness.idle();
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        harness.idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theGlobalHeaderSwitchesTheScreensOutlet() {
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
        // Empties the started-activity record, so the final assertNull shows that switching
        // outlets starts no screen.
        while (harness.nextStartedActivity() != null) { }
        home.findViewById(R.id.navigation_home_call_redirects).performClick();
        Activity calls = harness.openNext(CallsActivity.class).get();
        // Touching the header expands the picker container under it.
        touch(calls.findViewById(R.id.res_picker_header));
        assertTrue(calls.findViewById(R.id.res_picker_container).isShown());
        ListView list = calls.findViewById(R.id.res_picker_container).findViewById(R.id.restaurant_picker_list_view);
        touch(row(list, 1));
        // Picking row 1 makes 18202 the global outlet, updates the header text and collapses the
        // picker, all without leaving the calls screen.
        assertEquals(18202, MerchantApp.getGlobalRestaurant().getResId());
        assertTrue(((TextView) calls.findViewById(R.id.res_picker_header_text)).getText().toString()
                .startsWith("Lakeside Kitchen Express"));
        assertTrue(!calls.findViewById(R.id.res_picker_container).isShown());
        assertNull(harness.nextStartedActivity());
    }

    @Test
    public void aNewEventsFormPicksSeveralOutletsOrAll() {
        HomeSalt home = harness.signInToHome(AppHarness.OWNER).get();
        home.findViewById(R.id.navigation_home_events).performClick();
        harness.idle();
        Activity events = harness.openNext(PromotionsActivity.class).get();
        events.findViewById(R.id.fab_add_menu).performClick();
        harness.idle();
        NewEventSummary form = harness.openNext(NewEventSummary.class).get();
        // The form's views sit in its list's header or footer, so they are looked up through
        // inForm.
        TextView chosen = (TextView) inForm(form, R.id.select_restaurants_text);
        // The events screen's outlet comes chosen.
        assertEquals("Lakeside Kitchen, Harbour Road, Port Avery", chosen.getText().toString());

        inForm(form, R.id.select_restaurnts_container).performClick();
        harness.idle();
        // The picker is a fragment tagged "res_picker", and its view holds both the list and the
        // select-all controls.
        android.view.View picker = form.getSupportFragmentManager().findFragmentByTag("res_picker").getView();
        ListView list = picker.findViewById(R.id.restaurant_picker_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Each tap adds an outlet to the choice or takes it out, and the form follows; with
        // both chosen, "all" is ticked.
        touch(row(list, 1));
        // Tapping row 1 adds the second outlet to the preselected one. With two outlets chosen,
        // the form shows a count and the select-all icon is shown.
        assertEquals("2 outlets", chosen.getText().toString());
        assertTrue(picker.findViewById(R.id.select_all_icon).isShown());
        // Tapping row 0 removes the preselected outlet, leaving only 18202, which the form names
        // together with its address.
        touch(row(list, 0));
        assertEquals("Lakeside Kitchen Express, Station Square, Port Avery", chosen.getText().toString());
        assertTrue(!picker.findViewById(R.id.select_all_icon).isShown());
        // "All" chooses every outlet, and with every outlet chosen it clears the choice.
        touch(picker.findViewById(R.id.select_all_container));
        assertEquals("2 outlets", chosen.getText().toString());
        touch(picker.findViewById(R.id.select_all_container));
        assertEquals("Choose", chosen.getText().toString());

        // A harmless mistake: saving the event with no outlet chosen is refused with a message.
        form.onBackPressed();
        harness.idle();
        assertTrue(chosen.isShown());
        inForm(form, R.id.submit_button).performClick();
        harness.idle();
        assertEquals("Please choose at least one outlet", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    /** A view of the new event's form, which sits in its list's header and footer. */
    private static android.view.View inForm(Activity form, int id) {
        // Looks the view up directly first; only if that fails does it search the header and
        // footer views.
        android.view.View view = form.findViewById(id);
        if (view != null) return view;
        ListView list = form.findViewById(R.id.menu_images_grid_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only header and footer positions are searched. For those positions the adapter's
            // getView returns the attached header or footer view itself, so taps and text reads
            // reach the live form.
            if (adapter.getItemViewType(i) != android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) continue;
            view = adapter.getView(i, null, list).findViewById(id);
            if (view != null) return view;
        }
        // A missing view fails with its resource entry name rather than a bare id number.
        throw new AssertionError("No view " + form.getResources().getResourceEntryName(id) + " on the form");
    }

    private static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Walks the tree depth-first, recording a view's own text before its children's.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /** The row the list shows for the position. */
    private static android.view.View row(ListView list, int position) {
        // getChildAt only indexes laid-out children, and positions from getFirstVisiblePosition
        // include headers. With one header and the list at the top, position 1 maps to child 2. A
        // row outside the laid-out range gives null.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Touches the view as a finger taps it: a touch down and up at its centre, sent to its window. */
    private void touch(android.view.View view) {
        // Checking that the view is shown first makes a hidden view fail clearly, instead of the
        // touch landing on whatever lies at that point.
        AppHarness.assertShown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates. For example, a view at (0, 200) that is 1080 by 100
        // pixels is touched at (540, 250).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Dispatching from the root view lets normal hit-testing pick the receiver, as it
            // would for a finger.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // A view posts its click on the up event, so this idle runs the click handlers before the
        // caller checks the result.
        harness.idle();
    }
}
