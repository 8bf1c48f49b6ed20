/*
 * Hosts the signature dishes fragment under a simple toolbar and exposes a per-activity component
 * through getSystemService. createIntent stores the restaurant as an extra, which onCreate passes
 * to a new fragment as its arguments on first creation. On recreation, the fragment the manager
 * restored is looked up by its tag instead of being added again.
 */
package com.application.zomatomerchant.profile.dishes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class SignatureDishesActivity extends PhiAppCompatActivityWithSimpleToolbar {

    private SignatureDishesFragment fragment;
    private ActivityComponent profileComponent;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an activity.
     */
    public static Intent createIntent(Context context, Restaurant restaurant){
        Intent intent = new Intent(context, SignatureDishesActivity.class);
        intent.putExtra("restaurant",restaurant);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every onCreate, including recreation, so each activity instance owns its own
        // component.
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        setLayout(R.layout.single_fragment_page_with_simple_toolbar);
        super.setToolbarTitle(R.string.signature_dishes);
        // Adding again after a restore would stack a second fragment in the container, since the
        // fragment manager restores the first.
        if (savedInstanceState == null) {
            fragment = new SignatureDishesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "signature_dishes_container").commit();
        } else {
            fragment = (SignatureDishesFragment) getSupportFragmentManager().findFragmentByTag("signature_dishes_container");
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Lookups by the name matching ActivityComponent get this activity's component; all other
        // names go to the platform.
        if(ServiceLocator.matchesName(name, ActivityComponent.class))
            return profileComponent;
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the back navigation so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
