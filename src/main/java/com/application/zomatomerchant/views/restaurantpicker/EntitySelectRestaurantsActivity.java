/*
 * Shows the cached outlets as a multiple-choice list and, when done is tapped, returns the ticked
 * ones. The names are built in the same order as the restaurant list, so a checked row index picks
 * the matching Restaurant.
 */
package com.application.zomatomerchant.views.restaurantpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

/**
 * Picks some of the owner's outlets for a company; answers RESULT_OK with the ticked ones as
 * "res_list".
 */
public class EntitySelectRestaurantsActivity extends PhiAppCompatActivityWithSimpleToolbar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.entity_select_restaurants_activity);
        setToolbarTitle(R.string.select_outlets);

        // A null cache gives an empty list, so the screen opens with no rows and done returns an
        // empty selection.
        final ArrayList<Restaurant> restaurants = RestaurantCache.getRestaurants() == null
                ? new ArrayList<Restaurant>() : RestaurantCache.getRestaurants();
        ArrayList<String> names = new ArrayList<>();
        for (Restaurant restaurant : restaurants) names.add(restaurant.getNameWithAddress());
        final ListView listView = (ListView) findViewById(R.id.restaurants_list);
        // Multiple-choice mode lets isItemChecked report each row's tick to the loop below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.restaurants_done).setOnClickListener(v -> {
            ArrayList<Restaurant> chosen = new ArrayList<>();
            // Walks every index of the list; rows and outlets share positions because the names
            // were built from this list in order.
            for (int i = 0; i < restaurants.size(); i++) {
                if (listView.isItemChecked(i)) chosen.add(restaurants.get(i));
            }
            Intent data = new Intent();
            data.putExtra("res_list", chosen);
            // RESULT_OK is sent even when nothing is ticked.
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }
}
