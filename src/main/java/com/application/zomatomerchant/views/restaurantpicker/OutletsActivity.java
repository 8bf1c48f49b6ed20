/*
 * Hosts a RestaurantPickerFragment under a simple toolbar. start puts a flag name in the intent,
 * and onCreate turns that name into a boolean argument, set to true, for the picker.
 */
package com.application.zomatomerchant.views.restaurantpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Lists the outlets in a {@link RestaurantPickerFragment}; the flag the screen is started with
 * ("infopage", "bake_page", "for_order_history_page" ...) tells the picker which screen a tap
 * opens.
 */
public class OutletsActivity extends PhiAppCompatActivityWithSimpleToolbar {

    private static final String EXTRA_FLAG_KEY = "flag_key";

    MerchantRepository eventBus;

    public static void start(Context context, String flagKey) {
        Intent intent = new Intent(context, OutletsActivity.class);
        intent.putExtra(EXTRA_FLAG_KEY, flagKey);
        // Starting from a context that is not an activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills this screen's fields from a component built for it here, after the base class has
        // done its own injection in super.onCreate.
        ActivityComponent.ComponentFactory.create(this).injectOutletsActivity(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.outlets_title);

        // On recreation the fragment manager restores the picker, so adding it again would stack a
        // second one.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The flag's value becomes the argument's key: for example, start(context, "infopage")
            // gives the picker infopage = true.
            args.putBoolean(getIntent().getStringExtra(EXTRA_FLAG_KEY), true);
            RestaurantPickerFragment picker = new RestaurantPickerFragment();
            picker.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, picker, "res_picker")
                    .commit();
        }
    }
}
