package com.application.zomatomerchant.promotions.specialmenus;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Hosts the special menu form. Extras: "menu_set_details" (int cache id, -5 for a failed upload's
 * draft) to edit a menu set, "re_create" to create it again, or "restaurant" (int res id) for a new
 * one. Saving hands the set to the repository, which uploads it in the background and reports its
 * progress under the special menu codes, and ends this screen with RESULT_OK.
 */
public class CreateNewSpecialMenuActivity extends PhiAppCompatActivityWithSimpleToolbar implements Refreshable {

    /**
     * Set by injectCreateNewSpecialMenuActivity in onCreate.
     */
    MerchantRepository presenter;

    private PromotionsComponent component;
    private RestaurantPickerFragment pickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        component.injectCreateNewSpecialMenuActivity(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        // Any "menu_set_details" extra, -5 included, gives the edit title.
        setToolbarTitle(getIntent().hasExtra("menu_set_details") ? R.string.edit_special_menu : R.string.add_special_menu);

        if (getSupportFragmentManager().findFragmentByTag("frag") == null) {
            MenuSummaryFragment fragment = new MenuSummaryFragment();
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

    private MenuSummaryFragment getMenuFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("frag");
        return fragment instanceof MenuSummaryFragment ? (MenuSummaryFragment) fragment : null;
    }

    /**
     * Shows the outlet picker over the form with the set's outlets ticked; each tap hands the
     * ticked outlets to the form, back closes the picker.
     */
    public void showRestaurantPicker(ArrayList<Restaurant> selected) {
        // Each call makes a new picker, and refresh reads only the latest one through this field.
        pickerFragment = new RestaurantPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("select_multiple_restaurants", true);
        args.putBoolean("show_text_watcher", true);
        pickerFragment.setArguments(args);
        pickerFragment.setListener(this);
        // A copy, so ticking outlets in the picker leaves the caller's list unchanged until
        // refresh hands it back.
        pickerFragment.updateRestaurants(null, selected != null ? new ArrayList<>(selected) : new ArrayList<>());
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.no_anim, R.anim.no_anim, R.anim.slide_out_bottom)
                .add(R.id.fragment_container, pickerFragment, "res_picker");
        // The form is hidden under the picker; back pops both.
        if (getMenuFragment() != null) transaction.hide(getMenuFragment());
        // The hide and the add share one back stack entry, so back removes the picker and shows
        // the form again.
        transaction.addToBackStack("res_picker").commit();
    }

    @Override
    public void refresh() {
        MenuSummaryFragment fragment = getMenuFragment();
        if (fragment != null && pickerFragment != null) {
            // Copied again so the form and the picker never share one list.
            fragment.setSelectedRestaurants(new ArrayList<>(pickerFragment.getSelectedRestaurants()));
        }
    }

    /**
     * Shows a date picker at the given date (month 0-based); type 1 is the start date, 2 the end
     * date. With limitToMin the days before minDate (epoch ms) can't be picked. The picked date goes
     * to the form with a 1-based month and as "EEE dd, MMM yy" text.
     */
    public void showDatePicker(int year, int month, int day, final int type, boolean limitToMin, long minDate) {
        // DatePickerDialog takes and reports a 0-based month.
        DatePickerDialog dialog = new DatePickerDialog(this, (view, y, m, d) -> onDatePicked(type, y, m, d), year, month, day);
        if (limitToMin) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        dialog.show();
    }

    private void onDatePicked(int type, int year, int month, int day) {
        MenuSummaryFragment fragment = getMenuFragment();
        if (fragment == null) return;
        // GregorianCalendar also counts months from 0: month 2 is March here, and the form gets 3.
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        // Day and month names follow the device locale, so the text differs between languages.
        String text = new SimpleDateFormat("EEE dd, MMM yy", Locale.getDefault()).format(calendar.getTime());
        fragment.onDatePicked(type, year, month + 1, day, text);
    }

    /**
     * Starts the upload of the set (an update when it has a server id and is not created again)
     * and closes the form; the lists follow the upload through the repository's codes. The draft
     * stays in the cache under -5 so a failed upload can be edited again.
     */
    public void saveMenu(SpecialMenuSetDetails menuSetDetails) {
        // Marked as started before it is cached, so the -5 draft carries the started state.
        menuSetDetails.menuUploadId = SpecialMenuSetDetails.MENU_UPLOAD_STARTED;
        // Stored before the upload begins, so a failed upload can reopen the draft with
        // "menu_set_details" -5.
        RefCountedCache.store(menuSetDetails, "menuset_details", "-5", true);
        // Only a set with a positive server id that is not being created again is updated; id 0 or
        // below always creates.
        if (menuSetDetails.getMenuSetId() > 0 && !getIntent().getBooleanExtra("re_create", false)) {
            presenter.updateSpecialMenu(menuSetDetails);
        } else {
            presenter.createSpecialMenu(menuSetDetails);
        }
        Intent result = new Intent();
        // The id goes back as text, not as an int.
        result.putExtra("menuset_details", Integer.toString(menuSetDetails.getMenuSetId()));
        setResult(RESULT_OK, result);
        // The screen closes without waiting for the upload; the outcome reaches the lists through
        // the repository's codes.
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }
}
