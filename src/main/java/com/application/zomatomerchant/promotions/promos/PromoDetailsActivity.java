/*
 * Hosts the promo detail fragment under tag "frag" and keeps it showing the latest promo. Two
 * routes feed it a new PromoDetails: results of request 1201, read from RefCountedCache, and the
 * repository's insert callbacks, which arrive while the activity is registered between onCreate
 * and onDestroy. Its own PromotionsComponent injects this activity and is handed out through
 * getSystemService; the nested confirm dialog asks ServiceLocator for that component from this
 * activity. Deactivation runs from showPromoDialog through the dialog's Yes button to the
 * repository's cancelPromo, and a CANCEL_PROMO change callback then shows the repository's answer
 * as a toast.
 */
package com.application.zomatomerchant.promotions.promos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Shows one promo's details in a fragment. Extras: "promo_details" (int or String id), "source",
 * "group_id". It asks before deactivating a promo and shows the changed promo when the repository
 * reports an update, a reactivation or a deactivation of it.
 */
public class PromoDetailsActivity extends PhiAppCompatActivityWithSimpleToolbar implements ListChangeListener {

    /**
     * Expected to be filled by injectPromoDetailsActivity in onCreate; addListener dereferences it
     * right after that call.
     */
    MerchantRepository merchantRepository;

    private PromotionsComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is built before injection and before any fragment is added, so lookups for
        // PromotionsComponent made while the fragment is created already find it.
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        component.injectPromoDetailsActivity(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.title_promo_details);

        // After recreation the fragment manager restores the fragment tagged "frag", so a new one
        // is added only on first creation; adding it again would stack two detail fragments.
        if (getSupportFragmentManager().findFragmentByTag("frag") == null) {
            PromoDetailFragment fragment = new PromoDetailFragment();
            // The fragment gets the activity's extras unchanged as its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "frag").commit();
        }
        // Paired with removeListener in onDestroy, so repository callbacks stop once the activity
        // is destroyed.
        merchantRepository.addListener(this);
    }

    @Override
    protected void onDestroy() {
        merchantRepository.removeListener(this);
        super.onDestroy();
    }

    @Override
    public Object getSystemService(String name) {
        // A lookup that names PromotionsComponent gets this activity's instance; any other name
        // goes to the normal system services.
        if (ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page slides out to the right while the screen it returns to slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Returns null when no fragment has the tag or it is of another type, so every caller checks
     * before use.
     */
    private PromoDetailFragment getDetailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("frag");
        return fragment instanceof PromoDetailFragment ? (PromoDetailFragment) fragment : null;
    }

    /**
     * The edit and reactivate screens answer request 1201 with the promo's id; the saved promo is
     * in the cache under that id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results and results without data are ignored.
        if (requestCode == 1201 && resultCode == RESULT_OK && data != null) {
            // The int extra becomes the cache's String key, e.g. id 4521 is looked up as "4521"; a
            // missing extra yields 0 and the key "0".
            PromoDetails saved = (PromoDetails) RefCountedCache.acquire(null, "promo_details",
                    Integer.toString(data.getIntExtra("promo_details", 0)), true);
            PromoDetailFragment fragment = getDetailFragment();
            // A cache miss or a missing fragment leaves the shown promo as it is.
            if (saved != null && fragment != null) {
                fragment.setPromoDetails(saved);
            }
        }
    }

    /**
     * The dialog reads the promo from args under "promo_details", and newInstance puts type into
     * this same bundle, so the caller's bundle is changed.
     */
    public void showPromoDialog(int type, Bundle args) {
        PromoDetailsHost.newInstance(type, args).show(getSupportFragmentManager(), "promoDeactivateConfirmDialog");
    }

    /**
     * Removals leave the detail page unchanged.
     */
    @Override
    public void onItemRemoved(int code) {
    }

    @Override
    public void onItemInserted(int code, Object item, Object answer) {
        // Only these three promo codes update the page; every other code from the repository is
        // ignored.
        if (code != MerchantRepository.UPDATE_PROMO && code != MerchantRepository.REACTIVATE_PROMO
                && code != MerchantRepository.CANCEL_PROMO) {
            return;
        }
        PromoDetailFragment fragment = getDetailFragment();
        // The item has to be a PromoDetails; anything else, or a missing fragment, is dropped.
        if (fragment != null && item instanceof PromoDetails) {
            fragment.setPromoDetails((PromoDetails) item);
        }
    }

    @Override
    public void onItemChanged(int code, Object item, Object answer) {
        // Only CANCEL_PROMO changes are reported, as a toast: the answer when it is a non-empty
        // String, otherwise the generic try-again text, e.g. an answer of "" or an Integer shows
        // the generic message.
        if (code == MerchantRepository.CANCEL_PROMO) {
            Toast.makeText(this, answer instanceof String && !((String) answer).isEmpty() ? (String) answer
                    : getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks to confirm dialog type 901, deactivating the "promo_details" promo of its arguments.
     */
    public static class PromoDetailsHost extends DialogFragment {

        /**
         * Filled by injectPromoDetailsDialog in onCreateDialog, before the Yes button can be
         * tapped.
         */
        MerchantRepository repository;

        /**
         * The given bundle itself becomes the arguments after "type" is added to it.
         */
        public static PromoDetailsHost newInstance(int type, Bundle args) {
            PromoDetailsHost dialog = new PromoDetailsHost();
            args.putInt("type", type);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Injection goes through the component the host activity gives out, so this dialog
            // needs a host that answers for PromotionsComponent.
            ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectPromoDetailsDialog(this);
            // Read whenever the dialog is built; a fragment's arguments survive recreation, so a
            // rebuilt dialog still has the promo.
            final PromoDetails promo = (PromoDetails) getArguments().getSerializable("promo_details");
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.deactivate_promo)
                    .setMessage(R.string.confirm_deactivate_promo)
                    .setPositiveButton(R.string.Yes, (dialog, which) -> repository.cancelPromo(promo))
                    .setNegativeButton(R.string.No, PromoDetailsHost::dismissOnCancel)
                    .create();
        }

        /**
         * Only dismisses; no repository call is made, so No leaves the promo active.
         */
        private static void dismissOnCancel(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
