/*
 * Builds a multi-choice list of the cached outlets, pre-checked from a cached manager in edit
 * mode. On save it sends the email and the comma-joined outlet ids through the repository. Results
 * arrive through the ListChangeListener callbacks registered in onCreate and removed in onDestroy.
 * onItemRemoved shows progress, onItemChanged reports a failure with a toast, and onItemInserted
 * finishes with RESULT_OK. The activity also creates its own component and hands it out through
 * getSystemService to lookups made with this context.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Manager;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

/**
 * Adds a secondary manager by email for the chosen outlets, or (extra "manager_id") changes the
 * outlets of an existing one. Answers RESULT_OK once the server accepted the change.
 */
public class AddManagerActivity extends PhiAppCompatActivityWithSimpleToolbar implements ListChangeListener {
    MerchantRepository presenter;
    ApiRequester jsonFetcher;

    private ActivityComponent serviceProvider;
    private Manager manager;
    private ArrayList<Restaurant> restaurants;
    private ListView restaurantsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component must exist before injection and before any ServiceLocator lookup that
        // reaches getSystemService below.
        serviceProvider = ActivityComponent.ComponentFactory.create(this);
        serviceProvider.injectAddManagerActivity(this);
        setContentLayout(R.layout.add_manager_activity);

        int managerId = getIntent().getIntExtra("manager_id", 0);
        // A positive id selects edit mode. If the cache lookup gives null, the screen stays in add
        // mode.
        if (managerId > 0) {
            manager = (Manager) RefCountedCache.acquire(null, "manager", Integer.toString(managerId), true);
        }
        setToolbarTitle(manager == null ? R.string.add_manager : R.string.edit);

        restaurants = RestaurantCache.getRestaurants();
        // With no cached outlets the list is empty, so no row can be checked and save always
        // reports incomplete input.
        if (restaurants == null) restaurants = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Restaurant restaurant : restaurants) names.add(restaurant.getNameWithAddress());
        restaurantsList = (ListView) findViewById(R.id.add_manager_restaurants);
        restaurantsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // List positions match indices in restaurants. save relies on this to map checked rows
        // back to outlet ids.
        restaurantsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        EditText email = (EditText) findViewById(R.id.add_manager_email);
        if (manager != null) {
            email.setText(manager.getEmailID());
            // Locked in edit mode because an update sends the existing manager object, not the
            // typed email.
            email.setEnabled(false);
            for (int i = 0; i < restaurants.size(); i++) {
                for (Restaurant managed : manager.getRestaurants()) {
                    // A row starts checked when its outlet id appears among the manager's outlets.
                    if (managed.getId() == restaurants.get(i).getId()) restaurantsList.setItemChecked(i, true);
                }
            }
        }
        findViewById(R.id.add_manager_save).setOnClickListener(this::save);
        presenter.addListener(this);
    }

    @Override
    protected void onDestroy() {
        presenter.removeListener(this);
        super.onDestroy();
    }

    private void save(View view) {
        StringBuilder resIds = new StringBuilder();
        for (int i = 0; i < restaurants.size(); i++) {
            if (restaurantsList.isItemChecked(i)) {
                // Example: checked rows with ids 11 and 35 give "11,35". A comma goes before every
                // id except the first.
                if (resIds.length() > 0) resIds.append(',');
                resIds.append(restaurants.get(i).getId());
            }
        }
        String email = ((EditText) findViewById(R.id.add_manager_email)).getText().toString().trim();
        if (email.length() == 0 || resIds.length() == 0) {
            Toast.makeText(this, R.string.add_manager_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }
        if (manager == null) {
            presenter.addManager(email, resIds.toString());
        } else {
            presenter.updateManager(manager, resIds.toString());
        }
    }

    /**
     * Reached when an add or update succeeds. It hides the progress and returns RESULT_OK to the
     * caller.
     */
    @Override
    public void onItemInserted(int type, Object item, Object answer) {
        if (type == MerchantRepository.ADD_MANAGER || type == MerchantRepository.UPDATE_MANAGER) {
            findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * For a failed add or update, shows the answer when it is a non-empty string, and otherwise a
     * generic retry text. The form stays open.
     */
    @Override
    public void onItemChanged(int type, Object item, Object answer) {
        if (type == MerchantRepository.ADD_MANAGER || type == MerchantRepository.UPDATE_MANAGER) {
            findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            Toast.makeText(this, answer instanceof String && ((String) answer).length() > 0
                    ? (String) answer : getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used here as the start signal for an add or update. The progress overlay stays until one of
     * the other two callbacks hides it.
     */
    @Override
    public void onItemRemoved(int type) {
        if (type == MerchantRepository.ADD_MANAGER || type == MerchantRepository.UPDATE_MANAGER) {
            findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets ServiceLocator lookups made through this activity's context find this activity's
     * component.
     */
    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return serviceProvider;
        }
        return super.getSystemService(name);
    }
}
