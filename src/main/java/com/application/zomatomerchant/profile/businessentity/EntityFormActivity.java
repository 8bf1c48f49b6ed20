/*
 * Creates the profile ActivityComponent, adds an EntityFormFragment under the tag
 * "entity_form_container" with the intent's extras, and serves the component through
 * getSystemService. The form calls onRestaurantsSelected with its current outlets. The dialog's OK
 * finds the fragment again by that same tag and hands it the ticked outlets through
 * setRestaurants.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

/**
 * Hosts EntityFormFragment: a new company, or (extra "merchant") an edit of one. Also lets the form pick the company's outlets.
 */
public class EntityFormActivity extends PhiAppCompatActivityWithSimpleToolbar {
    private ActivityComponent profileComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.add_business_details);
        if (getSupportFragmentManager().findFragmentByTag("entity_form_container") == null) {
            EntityFormFragment fragment = new EntityFormFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "entity_form_container")
                    .commit();
        }
    }

    /**
     * Shows the owner's outlets with the given ones ticked; the ticked outlets go back to the form.
     */
    public void onRestaurantsSelected(ArrayList<Restaurant> selected) {
        // With no cached outlets the list is empty and the dialog shows no rows; OK then hands the
        // form an empty list.
        final ArrayList<Restaurant> all = RestaurantCache.getRestaurants() == null
                ? new ArrayList<Restaurant>() : RestaurantCache.getRestaurants();
        String[] names = new String[all.size()];
        final boolean[] checked = new boolean[all.size()];
        // Outlets are matched by id, not by object, so a selected outlet ticks the cached entry
        // with the same id; e.g. cache [id 5, id 7] and selected [id 7] give checked [false,
        // true].
        for (int i = 0; i < all.size(); i++) {
            names[i] = all.get(i).getNameWithAddress();
            if (selected != null) {
                for (Restaurant r : selected) {
                    if (r.getId() == all.get(i).getId()) checked[i] = true;
                }
            }
        }
        // The same checked array seeds the ticks and is updated by the click listener, so OK reads
        // the user's final state.
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<Restaurant> chosen = new ArrayList<>();
                    for (int i = 0; i < all.size(); i++) {
                        if (checked[i]) chosen.add(all.get(i));
                    }
                    // Looked up by tag at click time rather than kept, so the fragment in place
                    // now is the one updated; if it is not an EntityFormFragment the picks are
                    // dropped.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("entity_form_container");
                    if (fragment instanceof EntityFormFragment) {
                        ((EntityFormFragment) fragment).setRestaurants(chosen);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return profileComponent;
        }
        return super.getSystemService(name);
    }
}
