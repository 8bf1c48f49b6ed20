/*
 * Adds an OpenHoursFragment under the tag "hours_container" with the intent's extras as its
 * arguments, and serves the profile ActivityComponent through getSystemService. It also guards
 * Back: it leaves at once when the fragment's hours match the saved ones, and otherwise asks for
 * confirmation first.
 */
package com.application.zomatomerchant.profile.hours;

import android.app.AlertDialog;
import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Hosts OpenHoursFragment (extra "restaurant" passed on as its arguments). Leaving with hours that
 * differ from the saved ones asks first.
 */
public class OpenHoursActivity extends PhiAppCompatActivityWithSimpleToolbar {
    private ActivityComponent profileComponent;
    /**
     * Kept so onBackPressed can ask the live fragment whether its hours changed.
     */
    private OpenHoursFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.opening_hours);

        // After a recreation this picks up the fragment the manager restored, so the field points
        // at the one on screen rather than staying null.
        fragment = (OpenHoursFragment) getSupportFragmentManager().findFragmentByTag("hours_container");
        if (fragment == null) {
            fragment = new OpenHoursFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "hours_container")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A null fragment is treated as having nothing to lose.
        if (fragment == null || fragment.matchesSavedHours()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.back_pressed_confimation)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // Yes leaves through finish() with the same slide animation as a plain Back;
                    // No just closes the dialog and keeps the edits.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                })
                .setNegativeButton(android.R.string.no, null)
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
