/*
 * Hosts one PromotionDetailFragment showing a special menu set, and shows the state of a
 * repository operation in a small translucent dialog. onCreate adds or reuses the fragment,
 * acquires the menu set from RefCountedCache by the id in the intent, builds the dialog, and
 * registers the activity as a listener on the injected MerchantRepository until onDestroy.
 * Repository callbacks with data type 1013 move the dialog through progress, success or failure.
 * Inserts of type 1011 or 1013 hand the new menu set to the fragment, and ConfirmDeleteDialog asks
 * before calling deactivateSpecialMenu.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpecialMenuDetailsActivity extends PhiAppCompatActivityWithSimpleToolbar  implements ListChangeListener {

    private final static String TAG = SpecialMenuDetailsActivity.class.getSimpleName();

    /**
     * Held weakly; each use calls get and checks for null before passing data to the fragment.
     */
    private WeakReference<PromotionDetailFragment> fragmentRef;
    /**
     * Replaced by the value of each insert callback of type 1011 or 1013.
     */
    private SpecialMenuSetDetails menuSetDetails;
    /**
     * Not assigned in this class. onCreate and onDestroy both call it, so it must be set by the
     * injection step first.
     */
    MerchantRepository menuController;

    private Dialog dialog;
    private View progressView, successView, failureView;
    private PromotionsComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before menuController.addListener at the end of onCreate, and the
        // component is also served to ConfirmDeleteDialog through getSystemService.
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        component.injectSpecialMenuDetailsActivity(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.title_menuSet_details);

        // Here we take the fragment in the container, if it already exists, we reuse it
        // Otherwise we create a new one and we add it to the container
        PromotionDetailFragment mainFragment = (PromotionDetailFragment) getSupportFragmentManager().findFragmentByTag("frag");
        // After a recreation, the fragment manager restores the fragment tagged frag, so a new one
        // is added only the first time. The intent extras become its arguments.
        if (mainFragment == null) {
            mainFragment = new PromotionDetailFragment();
            mainFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, mainFragment, "frag")
                    .commit();
        }
        fragmentRef = new WeakReference<PromotionDetailFragment>(mainFragment);

        // Look up the menuSet details for the id passed in the intent
        String menuSetId = getIntent().getStringExtra("menuset_details");
        if (menuSetId == null) {
            menuSetId = Integer.toString(getIntent().getIntExtra("menuset_details", 0));
        }
        if (menuSetId != null) {
            menuSetDetails = (SpecialMenuSetDetails) RefCountedCache.acquire(new SpecialMenuSetDetails(), "menuset_details", menuSetId, false);
        }

        // One dialog is built up front and reused. Its three views are switched by showProgress,
        // showFailure and the success branch of onItemInserted.
        this.dialog = new Dialog(this, R.style.ZomatoTranslucentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.resultdialog);
        successView = dialog.findViewById(R.id.Success);
        progressView = dialog.findViewById(R.id.progress_bar_container);
        failureView = dialog.findViewById(R.id.Failure);
        successView.setOnClickListener(this::onSuccessClick);
        failureView.setOnClickListener(this::onFailureClick);
        // Taps on the progress view do nothing, while tapping the success or failure view
        // dismisses the dialog.
        progressView.setOnClickListener(null);
        // Registered last, once the dialog views exist, because the callbacks change them. It
        // pairs with removeListener in onDestroy.
        menuController.addListener(this);
    }

    private void onSuccessClick(View v) {
        dialog.dismiss();
    }

    private void onFailureClick(View v) {
        dialog.dismiss();
    }

    @Override protected void onDestroy() {
        menuController.removeListener(this);
        super.onDestroy();
    }

    @Override public Object getSystemService(String name) {
        if(ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        } else return super.getSystemService(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logMessage(TAG, "menuSet added in activity result, validating...");
        AppUtils.logMessage(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        if(requestCode == 121 && resultCode == RESULT_OK) {
            String menuSetId = data.getStringExtra("menuset_details");
            if (menuSetId == null) {
                menuSetId = Integer.toString(data.getIntExtra("menuset_details", 0));
            }
            SpecialMenuSetDetails newMenuSet = (SpecialMenuSetDetails) RefCountedCache.acquire(null, "menuset_details", menuSetId, true);
            AppUtils.logMessage(TAG, "menuSet downloaded menu: "+menuSetId+", " + (newMenuSet != null ? "true": "false"));
            if (menuSetId != null && newMenuSet != null && fragmentRef.get() != null) {
                fragmentRef.get().setMenuSetDetails(newMenuSet);
                AppUtils.logMessage(TAG, "menuSet added menuSet details refreshing");
            } else {
                finish();
                AppUtils.logMessage(TAG, "menuSet added menuSet details failed: "+menuSetId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After super finishes the activity, the page slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows the confirmation dialog. newInstance writes the type into the given bundle, so the
     * caller's args object is changed.
     */
    public void showDeleteDialog(int type, Bundle args) {
        SpecialMenuDetailsActivity.ConfirmDeleteDialog.newInstance(type, args).show(getSupportFragmentManager(),
                "menuSetDeactivateConfirmDialog");
    }

    @Override
    public void onItemChanged(int dataType, Object key, Object value) {
        if (dataType == 1013) {
            showFailure();
        }
    }

    /**
     * Shows only the failure view, then dismisses after 500 ms. The delay is posted on the failure
     * view, so it runs on the UI thread.
     */
    private void showFailure() {
        progressView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        failureView.postDelayed(this::hideDialog, 500);
    }

    private void hideDialog() {
        dialog.dismiss();
    }

    @Override
    public void onItemRemoved(int dataType) {
        if (dataType == 1013) {
            showProgress();
        }
    }

    @Override
    public void onItemInserted(int dataType, Object key, Object value) {
        if(dataType == 1011 || dataType == 1013) {
            if(dataType == 1013) {
                progressView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                successView.setVisibility(View.VISIBLE);
                scheduleDismiss();
            }
            menuSetDetails = (SpecialMenuSetDetails)value;
            if (fragmentRef.get() != null) {
                fragmentRef.get().setMenuSetDetails(menuSetDetails);
            }
        }
    }

    /**
     * The only method that shows the dialog; the other states just swap which view is visible.
     */
    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Single-thread scheduler, used only by scheduleDismiss.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Runs dismissDialog 1000 ms later on the scheduler's thread.
     */
    private void scheduleDismiss() {
        final Runnable runnable = this::dismissDialog;
        scheduler.schedule(runnable, 1000, TimeUnit.MILLISECONDS);
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Confirmation dialog for a menu set. Its presenter field is injected from the
     * PromotionsComponent that the host activity provides.
     */
    public static class ConfirmDeleteDialog extends DialogFragment {

        MerchantRepository presenter;

        public static ConfirmDeleteDialog newInstance(int deleteType, Bundle args) {
            final ConfirmDeleteDialog frag = new ConfirmDeleteDialog();
            args.putInt("type", deleteType);
            frag.setArguments(args);
            return frag;
        }

        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Looks up PromotionsComponent through the host activity and injects presenter before
            // the buttons are built.
            ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectSpecialMenuDetailsDialog(this);

            AlertDialog dialog = null;
            int deleteType = getArguments().getInt("type");

            // Only type 901 builds a dialog; any other type returns null. The menu set is read
            // from the arguments under menuset_details, Yes deactivates it, and No dismisses the
            // dialog.
            if(deleteType == 901) {
                final SpecialMenuSetDetails menuSet = (SpecialMenuSetDetails) getArguments().getSerializable("menuset_details");
                dialog = new AlertDialog.Builder(getActivity(),
                        5).setTitle(R.string.menu_photo_delete).setMessage(R.string.confirm_delete_menuset).setPositiveButton(
                        getActivity().getResources().getString(R.string.Yes),
                        (dialogInterface, i) -> deleteMenuSet(menuSet, dialogInterface, i)
                ).setNegativeButton(R.string.No, ConfirmDeleteDialog::dismissOnCancel).create();
            }
            return dialog;
        }

        /**
         * The dialog interface and the button index are not read. AlertDialog closes itself after
         * a button click.
         */
        private void deleteMenuSet(SpecialMenuSetDetails menuSet, DialogInterface dialogInterface, int which) {
            presenter.deactivateSpecialMenu(menuSet);
        }

        private static void dismissOnCancel(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }
}
