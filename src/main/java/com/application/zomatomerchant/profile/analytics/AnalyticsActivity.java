/*
 * Hosts the analytics screen for one Restaurant: createIntent packs the restaurant as an extra,
 * and onCreate unpacks it, writes it back into the extras and hands those to a new
 * AnalyticsFragment as arguments. Only the first creation adds the fragment, and after recreation
 * the restored one is fetched from fragment_container. The ActivityComponent built here comes from
 * the profile package and is exposed through getSystemService.
 */
package com.application.zomatomerchant.profile.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class AnalyticsActivity extends PhiAppCompatActivityWithSimpleToolbar {
    private AnalyticsFragment analyticsFragment;
    private ActivityComponent component;
    private Restaurant restaurant;

    /**
     * The restaurant is stored under the key restaurant, which onCreate reads back with
     * getSerializable.
     */
    public static Intent createIntent(Context context, Restaurant restaurant) {
        Intent intent = new Intent(context, AnalyticsActivity.class);
        intent.putExtra("restaurant", restaurant);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Bundle extras;
        super.onCreate(bundle);
        this.component = ActivityComponent.ComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.Analytics);
        // When there are no extras, an empty bundle is used, so extras is never null after this
        // point and the fragment is always present.
        if (getIntent() == null || getIntent().getExtras() == null) {
            extras = new Bundle(1);
        } else {
            extras = getIntent().getExtras();
        }
        if (extras != null) {
            if (extras.containsKey("restaurant")) {
                this.restaurant = (Restaurant) extras.getSerializable("restaurant");
            }
            // This runs even without a restaurant key, so the fragment's arguments always hold
            // that key, set to null when no restaurant was passed.
            extras.putSerializable("restaurant", this.restaurant);
            if (bundle == null) {
                this.analyticsFragment = new AnalyticsFragment();
                this.analyticsFragment.setArguments(extras);
                // The fragment is added on first creation; a recreated activity reuses the restored one.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, this.analyticsFragment).commit();
            } else {
                // The cast relies on the container holding the AnalyticsFragment that the
                // first-creation branch added there.
                this.analyticsFragment = (AnalyticsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
        }
    }

    @Override
    public Object getSystemService(String name) {
        return ServiceLocator.matchesName(name, ActivityComponent.class) ? this.component : super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
