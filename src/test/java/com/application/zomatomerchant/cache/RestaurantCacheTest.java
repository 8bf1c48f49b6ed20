/*
 * Checks that RestaurantCache's outlet list survives a round trip through the app's preferences:
 * set, save, clear, load and set again. The cache is reached through static calls, so tearDown
 * clears it to keep this list out of later tests.
 */
package com.application.zomatomerchant.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.application.zomatomerchant.data.Restaurant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RestaurantCacheTest {

    @After
    public void tearDown() {
        RestaurantCache.clear();
    }

    @Test
    public void theListIsKeptInPreferencesAndRestored() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any save, loading gives null rather than an empty list.
        assertNull(RestaurantCache.loadRestaurants(context));

        ArrayList<Restaurant> list = new ArrayList<>();
        list.add(restaurant(11, "North"));
        list.add(restaurant(12, "South"));
        RestaurantCache.setRestaurants(list);
        assertEquals("South", RestaurantCache.getRestaurantById(12).getResName());
        // saveRestaurants takes no list, so setRestaurants has to run first for there to be
        // something to save.
        RestaurantCache.saveRestaurants(context);

        RestaurantCache.clear();
        // After clear, the in-memory count is 0. The saved copy is read back below.
        assertEquals(0, RestaurantCache.getRestaurantCount());

        ArrayList<Restaurant> restored = RestaurantCache.loadRestaurants(context);
        assertEquals(2, restored.size());
        // The order and the fields survive the round trip: 11 first, and the name of 12.
        assertEquals(11, restored.get(0).getResId());
        assertEquals("South", restored.get(1).getResName());
        RestaurantCache.setRestaurants(restored);
        assertEquals(2, RestaurantCache.getRestaurantCount());
        assertEquals(true, RestaurantCache.hasRestaurant(12));
    }

    /**
     * Only the id and the name are set, and the other fields keep their defaults.
     */
    private static Restaurant restaurant(int resId, String name) {
        Restaurant restaurant = new Restaurant();
        restaurant.setResId(resId);
        restaurant.setResName(name);
        return restaurant;
    }
}
