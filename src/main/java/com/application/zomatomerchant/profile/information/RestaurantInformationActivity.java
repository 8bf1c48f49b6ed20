/*
 * Adds a RestaurantInformationFragment under "information_container" with the intent's extras as
 * its arguments, and serves the profile ActivityComponent through getSystemService. The fragment
 * calls back into the activity. openListPicker shows a chooser whose pick goes to the fragment's
 * applyReservationType for request 101. onActivityResult passes the phone numbers edited under
 * request 102 to setPhoneNumbers. onBackPressed asks hasNoChanges before leaving.
 */
package com.application.zomatomerchant.profile.information;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.FormDataElement;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

/**
 * Hosts RestaurantInformationFragment (extra "restaurant" passed on as its arguments). Shows the
 * fragment's list pickers and hands their picks, and the phone numbers edited for request 102,
 * back to it. Leaving with unsaved edits asks first.
 */
public class RestaurantInformationActivity extends PhiAppCompatActivityWithSimpleToolbar {
    private ActivityComponent profileComponent;
    /**
     * Re-read from the fragment manager in onCreate, so the picker, result and Back handlers reach
     * the fragment on screen even after recreation.
     */
    private RestaurantInformationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.restaurant_information);

        fragment = (RestaurantInformationFragment) getSupportFragmentManager().findFragmentByTag("information_container");
        if (fragment == null) {
            fragment = new RestaurantInformationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "information_container")
                    .commit();
        }
    }

    /**
     * Shows the bundle's "list_items" as a single-choice list. For request 101 (reservations) the
     * picked position is the reservation type value.
     */
    public void openListPicker(final int requestCode, Bundle bundle) {
        @SuppressWarnings("unchecked")
        final ArrayList<String> items = (ArrayList<String>) bundle.getSerializable("list_items");
        // A missing or empty list shows nothing at all.
        if (items == null || items.isEmpty()) return;
        new AlertDialog.Builder(this)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // which is the tapped row's index, e.g. the second row gives 1; any request
                    // code other than 101 only closes the dialog.
                    if (requestCode == 101) {
                        fragment.applyReservationType(which);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhoneNumbersActivity answers with result code 102 and the edited "numbers".
        if (requestCode == 102 && resultCode == 102 && data != null) {
            fragment.setPhoneNumbers((FormDataElement) data.getSerializableExtra("numbers"));
        }
    }

    @Override
    public void onBackPressed() {
        // Unchanged details, or no fragment, leave right away with the back slide animation;
        // otherwise a dialog asks first and only Yes finishes.
        if (fragment == null || fragment.hasNoChanges()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.back_pressed_confimation)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            // The fragment's own lookup of ActivityComponent ends here and receives this
            // activity's component.
            return profileComponent;
        }
        return super.getSystemService(name);
    }
}
