/*
 * Creates the profile ActivityComponent, adds an EntityDetailsFragment with the launching intent's
 * extras as its arguments, and answers getSystemService lookups for ActivityComponent with that
 * component so the fragment can inject from it.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Hosts EntityDetailsFragment for the company in the extra "merchant".
 */
public class EntityDetailsActivity extends PhiAppCompatActivityWithSimpleToolbar {
    private ActivityComponent profileComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the fragment exists, so the fragment's lookup finds it.
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.business_details);
        // The tag check keeps a restored fragment from being doubled when the activity is
        // recreated.
        if (getSupportFragmentManager().findFragmentByTag("entity_details_container") == null) {
            EntityDetailsFragment fragment = new EntityDetailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "entity_details_container")
                    .commit();
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Any other service name falls through to the platform lookup.
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return profileComponent;
        }
        return super.getSystemService(name);
    }
}
