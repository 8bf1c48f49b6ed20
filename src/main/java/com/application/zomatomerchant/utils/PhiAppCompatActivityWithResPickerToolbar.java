/*
 * Keeps a screen's selected outlet in step with the app-wide one and offers the picker that
 * changes it. onCreate takes the global outlet and registers the screen for changes, and onDestroy
 * unregisters it. setContentLayout wires the header tap and shows the outlet's name once the
 * layout exists. A tap toggles the picker container, adding a RestaurantPickerFragment under a
 * fixed tag the first time. setResults stores the new outlet, relabels the header and hides the
 * container.
 */
package com.application.zomatomerchant.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;

/**
 * Screen with the simple toolbar and, below it, the outlet picker header
 * ({@code R.id.res_picker_header}). A tap on the header opens the picker; the outlet chosen there
 * becomes the global one (MerchantApp.setGlobalRestaurant), which every such screen hears through
 * {@link #setResults}.
 */
public class PhiAppCompatActivityWithResPickerToolbar extends PhiAppCompatActivityWithSimpleToolbar
        implements ResultsListener {

    /**
     * Lets togglePicker find a picker added earlier, so the picker is only added once.
     */
    private static final String PICKER_TAG = "res_picker_header";

    /**
     * The outlet the screen shows; null when all outlets are chosen.
     */
    protected Restaurant selectedRestaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedRestaurant = MerchantApp.getGlobalRestaurant();
        MerchantApp.registerListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        MerchantApp.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void setContentLayout(int layoutResId) {
        super.setContentLayout(layoutResId);
        View header = findViewById(R.id.res_picker_header);
        // Layouts without the header get no tap handling. The label is still refreshed, which is
        // skipped if its text view is missing.
        if (header != null) {
            header.setOnClickListener(view -> togglePicker());
        }
        showSelectedRestaurant();
    }

    public void setScreenTitle(int titleResId) {
        setToolbarTitle(titleResId);
    }

    @Override
    public void setResults(Restaurant restaurant, boolean isStartupResult, boolean clear, boolean popularitySort) {
        selectedRestaurant = restaurant;
        showSelectedRestaurant();
        // Closing the container after a choice leaves the header showing the new outlet.
        View container = findViewById(R.id.res_picker_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    private void showSelectedRestaurant() {
        TextView text = findViewById(R.id.res_picker_header_text);
        if (text != null) {
            text.setText(selectedRestaurant != null ? selectedRestaurant.getNameWithAddress()
                    : getString(R.string.all_outlets));
        }
    }

    private void togglePicker() {
        View container = findViewById(R.id.res_picker_container);
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            return;
        }
        Fragment picker = getSupportFragmentManager().findFragmentByTag(PICKER_TAG);
        if (picker == null) {
            picker = new RestaurantPickerFragment();
            Bundle args = new Bundle();
            // Tells the picker it serves this header. The container is shown right away, even
            // before the commit runs.
            args.putBoolean("set_global_header", true);
            picker.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.res_picker_container, picker, PICKER_TAG)
                    .commitAllowingStateLoss();
        }
        container.setVisibility(View.VISIBLE);
    }
}
