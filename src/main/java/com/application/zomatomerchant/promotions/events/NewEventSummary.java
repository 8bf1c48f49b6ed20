package com.application.zomatomerchant.promotions.events;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;

import java.util.ArrayList;

/**
 * Hosts the event form. Extras: "event_details" (int cache id, -5 for a failed upload's draft) to
 * edit an event, or "restaurant" (int res id) for a new one. Saving hands the event to the
 * repository, which uploads it in the background and reports its progress under the event codes,
 * and ends this screen with RESULT_OK.
 */
public class NewEventSummary extends PhiAppCompatActivityWithSimpleToolbar implements Refreshable {

    /**
     * Set by the component in onCreate; saveEvent relies on it.
     */
    MerchantRepository eventController;

    private PromotionsComponent component;
    private RestaurantPickerFragment pickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        component.injectNewEventSummary(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        // The title depends only on whether the extra is present, not on its value.
        setToolbarTitle(getIntent().hasExtra("event_details") ? R.string.edit_event : R.string.add_event);

        // After recreation the restored fragment is reused rather than added again.
        if (getSupportFragmentManager().findFragmentByTag("frag") == null) {
            NewEventFragment fragment = new NewEventFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "frag").commit();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    private NewEventFragment getEventFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("frag");
        return fragment instanceof NewEventFragment ? (NewEventFragment) fragment : null;
    }

    /**
     * Shows the outlet picker over the form with the event's outlets ticked; each tap hands the
     * ticked outlets to the form, back closes the picker.
     */
    public void showRestaurantPicker(ArrayList<Restaurant> selected) {
        // A fresh picker each time; refresh reads whichever picker was created last.
        pickerFragment = new RestaurantPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("select_multiple_restaurants", true);
        args.putBoolean("show_text_watcher", true);
        pickerFragment.setArguments(args);
        pickerFragment.setListener(this);
        // The list is copied, so ticking in the picker leaves the caller's list alone until
        // refresh hands the selection over.
        pickerFragment.updateRestaurants(null, selected != null ? new ArrayList<>(selected) : new ArrayList<>());
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.no_anim, R.anim.no_anim, R.anim.slide_out_bottom)
                .add(R.id.fragment_container, pickerFragment, "res_picker");
        // The form is hidden under the picker; back pops both.
        if (getEventFragment() != null) transaction.hide(getEventFragment());
        transaction.addToBackStack("res_picker").commit();
    }

    @Override
    public void refresh() {
        NewEventFragment fragment = getEventFragment();
        // pickerFragment stays set after the picker closes, so a later refresh still passes on its
        // last selection.
        if (fragment != null && pickerFragment != null) {
            fragment.setRestaurants(new ArrayList<>(pickerFragment.getSelectedRestaurants()));
        }
    }

    /**
     * Starts the upload of the event (an update when it has a server id) and closes the form; the
     * lists follow the upload through the repository's event codes. The draft stays in the cache
     * under -5 so a failed upload can be edited again.
     */
    public void saveEvent(EventDetails eventDetails) {
        // Set before caching, so the stored draft carries -1 as well.
        eventDetails.menuUploadId = -1;
        // Stored before the repository call, so the draft sits under -5 even if the upload fails
        // at once.
        RefCountedCache.store(eventDetails, "event_details", "-5", true);
        // A positive menu-set id means an update. An id of 0 or below creates the event.
        if (eventDetails.getMenuSetId() > 0) {
            eventController.updateEvent(eventDetails);
        } else {
            eventController.createEvent(eventDetails);
        }
        Intent result = new Intent();
        // For a new event this is the id from before the upload, 0 or less. EventDetailsActivity
        // reads it under the same key.
        result.putExtra("event_details", eventDetails.getMenuSetId());
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }
}
