/*
 * Hosts a PromotionDetailFragment, tagged "frag" and built once from the intent extras, and keeps
 * it current from two sources: the event form's result for request 122, looked up in
 * RefCountedCache, and the repository's cancel and update callbacks. onCreate must create the
 * component and inject before eventController is used. The listener is added in onCreate and
 * removed in onDestroy. getSystemService hands out the component, so the confirm dialog can inject
 * itself, call cancelEvent on Yes, and have the outcome arrive back in this activity's listener
 * methods.
 */
package com.application.zomatomerchant.promotions.events;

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
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Shows one event's details in a fragment. Extras: "event_details" (int or String id), "source",
 * "group_id". It asks before deactivating the event and shows the event again when it was edited
 * or deactivated.
 */
public class EventDetailsActivity extends PhiAppCompatActivityWithSimpleToolbar implements ListChangeListener {

    /**
     * Package-private so EventDetailsActivityInjector can assign it during injection in onCreate;
     * it is null until then.
     */
    MerchantRepository eventController;

    private PromotionsComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        component.injectEventDetailsActivity(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.title_event_details);

        // After recreation the fragment manager restores the tagged fragment itself, so adding one
        // unconditionally would stack a second copy.
        if (getSupportFragmentManager().findFragmentByTag("frag") == null) {
            PromotionDetailFragment fragment = new PromotionDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "frag").commit();
        }
        // Paired with removeListener in onDestroy, so the repository stops calling back into a
        // finished activity.
        eventController.addListener(this);
    }

    @Override
    protected void onDestroy() {
        eventController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public Object getSystemService(String name) {
        // Lookups for PromotionsComponent get this activity's component; every other name falls
        // through to the platform.
        if (ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the slide replaces the default transition of the finish that
        // super triggers.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Null when nothing is under the tag or it holds another type, so every caller checks before
     * use.
     */
    private PromotionDetailFragment getDetailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("frag");
        return fragment instanceof PromotionDetailFragment ? (PromotionDetailFragment) fragment : null;
    }

    /**
     * The event form answers request 122 with the saved event's id; the event is in the cache
     * under that id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 122 && resultCode == RESULT_OK && data != null) {
            // The int id becomes its decimal string key, e.g. 42 gives "42", and a missing extra
            // gives "0"; anything other than null or an EventDetails under that key fails the
            // cast.
            EventDetails saved = (EventDetails) RefCountedCache.acquire(null, "event_details",
                    Integer.toString(data.getIntExtra("event_details", 0)), true);
            PromotionDetailFragment fragment = getDetailFragment();
            if (saved != null && fragment != null) {
                fragment.setEventDetails(saved);
            }
        }
    }

    /**
     * newInstance writes "type" into the caller's own bundle, which must also carry the
     * "menuset_details" event the dialog reads.
     */
    public void showDeactivateConfirmDialog(int type, Bundle args) {
        ConfirmDeleteDialogFragment.newInstance(type, args).show(getSupportFragmentManager(), "eventDeactivateConfirmDialog");
    }

    @Override
    public void onItemRemoved(int code) {
    }

    @Override
    public void onItemInserted(int code, Object item, Object value) {
        // Only cancel and update results refresh the screen, and only when the value is an
        // EventDetails.
        if (code != MerchantRepository.CANCEL_EVENT && code != MerchantRepository.UPDATE_EVENT) return;
        PromotionDetailFragment fragment = getDetailFragment();
        if (fragment != null && value instanceof EventDetails) {
            fragment.setEventDetails((EventDetails) value);
        }
    }

    @Override
    public void onItemChanged(int code, Object item, Object value) {
        if (code == MerchantRepository.CANCEL_EVENT) {
            // A non-empty string item is shown as the message; null, empty or non-string falls
            // back to the generic retry text.
            Toast.makeText(this, item instanceof String && !((String) item).isEmpty() ? (String) item
                    : getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks to confirm dialog type 901, deactivating the "menuset_details" event of its arguments.
     */
    public static class ConfirmDeleteDialogFragment extends DialogFragment {

        /**
         * Set when onCreateDialog injects the dialog, so it is null before the dialog is first
         * built.
         */
        MerchantRepository controller;

        public static ConfirmDeleteDialogFragment newInstance(int type, Bundle args) {
            ConfirmDeleteDialogFragment dialog = new ConfirmDeleteDialogFragment();
            args.putInt("type", type);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Runs on each build, including after recreation, so controller is set before Yes can
            // be pressed; the host must answer the PromotionsComponent lookup.
            ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectEventDetailsDialog(this);
            final EventDetails event = (EventDetails) getArguments().getSerializable("menuset_details");
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.deactivate_event)
                    .setMessage(R.string.confirm_deactivate_event)
                    .setPositiveButton(R.string.Yes, (dialog, which) -> controller.cancelEvent(event))
                    .setNegativeButton(R.string.No, ConfirmDeleteDialogFragment::dismissOnCancel)
                    .create();
        }

        /**
         * The No button only closes the dialog; no repository call is made.
         */
        private static void dismissOnCancel(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
