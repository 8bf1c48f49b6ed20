package com.application.zomatomerchant.promotions.promos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;

import java.util.ArrayList;

/**
 * Hosts the create / edit / reactivate promo form. Extras: "restaurant" (Restaurant) for a new
 * promo, "promo_details" (int cache id) for an existing one, "make_create_call" to create it again
 * (reactivate). It shows the outlet and type pickers the form asks for, and sends the finished
 * promo to the repository; a promo the server accepted ends the screen with RESULT_OK.
 */
public class CreatePromoActivity extends PhiAppCompatActivityWithSimpleToolbar implements ListChangeListener, Refreshable {

    /**
     * Set by the component in onCreate before addListener uses it.
     */
    MerchantRepository merchantRepository;

    private PromotionsComponent component;
    private RestaurantPickerFragment pickerFragment;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        component.injectCreatePromoActivity(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.create_promo);

        // After recreation the restored form is reused, not added a second time.
        if (getSupportFragmentManager().findFragmentByTag("frag") == null) {
            CreatePromoFragment fragment = new CreatePromoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "frag").commit();
        }
        // Paired with removeListener in onDestroy. Without that, save results would reach a
        // destroyed activity.
        merchantRepository.addListener(this);
    }

    @Override
    protected void onDestroy() {
        merchantRepository.removeListener(this);
        // A progress dialog still showing mid-save is dismissed so it does not outlive the
        // activity's window.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }

    private CreatePromoFragment getPromoFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("frag");
        return fragment instanceof CreatePromoFragment ? (CreatePromoFragment) fragment : null;
    }

    /**
     * Shows the outlet picker over the form, with the promo's outlets ticked. Each tap hands the
     * ticked outlets to the form; back closes the picker.
     */
    public void openRestaurantPicker(ArrayList<Restaurant> selected) {
        pickerFragment = new RestaurantPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("select_multiple_restaurants", true);
        // Unlike the event picker, this picker also sets "promo_support_list".
        args.putBoolean("promo_support_list", true);
        args.putBoolean("show_text_watcher", true);
        pickerFragment.setArguments(args);
        pickerFragment.setListener(this);
        pickerFragment.updateRestaurants(null, selected != null ? new ArrayList<>(selected) : new ArrayList<>());
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.no_anim, R.anim.no_anim, R.anim.slide_out_bottom)
                .add(R.id.fragment_container, pickerFragment, "res_picker");
        // The form is hidden under the picker; back pops both.
        if (getPromoFragment() != null) transaction.hide(getPromoFragment());
        transaction.addToBackStack("res_picker").commit();
    }

    @Override
    public void refresh() {
        CreatePromoFragment fragment = getPromoFragment();
        if (fragment != null && pickerFragment != null) {
            fragment.setTemplateRestaurants(new ArrayList<>(pickerFragment.getSelectedRestaurants()));
        }
    }

    /**
     * Shows the "list_items" of the bundle as a single-choice list. For request 101 (the promo
     * type) the chosen item is handed to the form as its index among the promo types.
     */
    public void openListPicker(final int requestCode, Bundle bundle) {
        @SuppressWarnings("unchecked")
        final ArrayList<String> items = (ArrayList<String>) bundle.getSerializable("list_items");
        // A missing or empty list shows no dialog at all.
        if (items == null || items.isEmpty()) return;
        new AlertDialog.Builder(this)
                .setItems(items.toArray(new String[0]), (dialog, which) -> onListItemPicked(requestCode, items.get(which)))
                .show();
    }

    private void onListItemPicked(int requestCode, String item) {
        CreatePromoFragment fragment = getPromoFragment();
        // Only request 101 is handled; picks for any other request are dropped.
        if (requestCode != 101 || fragment == null) return;
        // The index follows this order: 0 discount, 1 freebie, 2 special. An item matching none of
        // these labels gives -1, which is passed on as is.
        ArrayList<String> promoTypes = new ArrayList<>();
        promoTypes.add(getString(R.string.promo_type_discount));
        promoTypes.add(getString(R.string.promo_type_freebie));
        promoTypes.add(getString(R.string.promo_type_special));
        fragment.setTemplateMode(promoTypes.indexOf(item));
    }

    /**
     * Sends the finished promo: a reactivation when "make_create_call" is set, an update of an
     * existing promo, else a new one.
     */
    public void onPromoDataReady(PromoDetails promoDetails) {
        // The reactivate flag takes precedence even when the promo already has an id.
        if (getIntent().getBooleanExtra("make_create_call", false)) {
            merchantRepository.reactivatePromo(promoDetails);
        } else if (promoDetails.getPromoId() > 0) {
            merchantRepository.updatePromo(promoDetails);
        } else {
            merchantRepository.createPromo(promoDetails);
        }
    }

    /**
     * Only these three save codes drive the progress dialog and the result. Other repository codes
     * are ignored.
     */
    private static boolean isPromoSave(int code) {
        return code == MerchantRepository.CREATE_PROMO || code == MerchantRepository.UPDATE_PROMO
                || code == MerchantRepository.REACTIVATE_PROMO;
    }

    @Override
    public void onItemRemoved(int code) {
        if (!isPromoSave(code)) return;
        // A save start opens a progress dialog that is indeterminate and not cancelable. It stays
        // up until the success or failure callback dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true, false);
    }

    @Override
    public void onItemInserted(int code, Object item, Object answer) {
        if (!isPromoSave(code)) return;
        if (progressDialog != null) progressDialog.dismiss();
        Intent result = new Intent();
        // The id is 0 when item is not a PromoDetails. The caller then gets RESULT_OK and the
        // screen closes.
        result.putExtra("promo_details", item instanceof PromoDetails ? ((PromoDetails) item).getPromoId() : 0);
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    @Override
    public void onItemChanged(int code, Object item, Object answer) {
        if (!isPromoSave(code)) return;
        // On failure the form stays open, so the promo can be sent again.
        if (progressDialog != null) progressDialog.dismiss();
        // The answer is shown when it is a non-empty String, else a generic retry text.
        Toast.makeText(this, answer instanceof String && !((String) answer).isEmpty() ? (String) answer
                : getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
    }
}
