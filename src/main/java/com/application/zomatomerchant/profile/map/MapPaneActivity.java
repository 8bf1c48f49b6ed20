/*
 * Creates the profile ActivityComponent, adds a GoogleMapFragment with the intent's extras as its
 * arguments, and returns the component from getSystemService. The fragment's ServiceLocator lookup
 * in onActivityCreated finds it there to inject its repository.
 */
package com.application.zomatomerchant.profile.map;

import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Hosts GoogleMapFragment for one outlet; the extras "latitude", "longitude", "resName" and "resId"
 * are passed on as its arguments.
 */
public class MapPaneActivity extends PhiAppCompatActivityWithSimpleToolbar {
    private ActivityComponent profileComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the fragment's onActivityCreated runs its lookup.
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.outlet_location);
        // Skipped when the manager restored the fragment after a recreation, so a restored
        // fragment is not doubled.
        if (getSupportFragmentManager().findFragmentByTag("map_container") == null) {
            GoogleMapFragment fragment = new GoogleMapFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "map_container")
                    .commit();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return profileComponent;
        }
        // Other names go to the normal system services.
        return super.getSystemService(name);
    }
}
