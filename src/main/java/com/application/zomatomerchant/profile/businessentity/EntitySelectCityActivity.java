/*
 * Lists the city names from the "cities" extra in a single-choice list and ticks the one whose id
 * equals "city_selected". On a tap it returns that city's id with RESULT_OK and closes with a
 * slide-down animation.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.CityDetails;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

/**
 * Picks a company's city from the extra "cities" (the one in "city_selected" ticked); answers
 * RESULT_OK with the picked "city_id".
 */
public class EntitySelectCityActivity extends PhiAppCompatActivityWithSimpleToolbar {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.entity_select_city_activity);
        setToolbarTitle(R.string.select_city);

        ArrayList<CityDetails> cities = (ArrayList<CityDetails>) getIntent().getSerializableExtra("cities");
        // A missing extra gives an empty list rather than a crash.
        final ArrayList<CityDetails> list = cities == null ? new ArrayList<CityDetails>() : cities;
        // Without the extra, 0 is matched, so only a city with id 0 would be ticked.
        int selected = getIntent().getIntExtra("city_selected", 0);
        ArrayList<String> names = new ArrayList<>();
        for (CityDetails city : list) names.add(city.cityName);
        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // In single-choice mode each setItemChecked clears the previous tick, so if several ids
        // match, the last one stays ticked.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).cityId == selected) listView.setItemChecked(i, true);
        }
        // position indexes list directly because names was built from list in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("city_id", list.get(position).cityId);
            setResult(Activity.RESULT_OK, data);
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
        });
    }
}
