/*
 * Shows a restaurant's call history in two tabs, all calls and missed calls, as two CallsFragment
 * instances in one container that are switched by hiding one and showing the other. onCreate
 * builds both fragments, adds them on first creation and re-binds the fields to the restored ones
 * after recreation. Deep link URIs (handleUri) and the showAllCalls/showMissedCalls methods switch
 * tabs afterwards. A "call_back" extra opens the missed tab and a MissedCallDialog that can open
 * the dialer. Restaurant changes from the toolbar picker reach both fragments through setResults.
 */
package com.application.zomatomerchant.profile.calls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.FragmentTransaction;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.events.CallsEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.CallDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithResPickerToolbar;

public class CallsActivity extends PhiAppCompatActivityWithResPickerToolbar implements DeepLinkHandler {

    /**
     * Hold the fragments that tab switches act on; after recreation they point at the instances
     * the fragment manager restored, found by tag.
     */
    private CallsFragment allCallsFragment;
    private CallsFragment missedCallsFragment;
    private CallDetails callBackDetails;
    private ActivityComponent profileComponent;
    /**
     * True only when the "call_back" extra holds a non-null CallDetails with a non-empty caller
     * number.
     */
    private boolean hasCallBack = false;
    /**
     * Set in onDestroy and checked before every tab switch, together with isFinishing, so no
     * transaction runs on a dying activity.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before anything else so getSystemService can hand it out from the first lookup.
        profileComponent = ActivityComponent.ComponentFactory.create(this);

        this.setContentLayout(R.layout.single_fragment_page_with_res_picker_toolbar);
        this.setToolbarTitle(R.string.call_redirects);

        if (getIntent().hasExtra("call_back")) {
            callBackDetails = (CallDetails) getIntent().getSerializableExtra("call_back");
            if (callBackDetails != null && callBackDetails.getCallerNumber().length() > 0) {
                hasCallBack = true;
            }
        }

        // The "all" flag tells the two fragments apart; both get the same res_id from getResId.
        // These new instances are only attached when there is no saved state.
        Bundle allCallsBundle = new Bundle();
        allCallsBundle.putBoolean("all", true);
        allCallsBundle.putInt("res_id", getResId());
        allCallsFragment = new CallsFragment();
        allCallsFragment.setArguments(allCallsBundle);

        Bundle missedCallsBundle = new Bundle();
        missedCallsBundle.putBoolean("all", false);
        missedCallsBundle.putInt("res_id", getResId());
        missedCallsFragment = new CallsFragment();
        missedCallsFragment.setArguments(missedCallsBundle);

        // Both tabs are added; the missed calls tab is shown first when opened for a call back
        if (savedInstanceState == null) {
        // The missed calls fragment is added first, then all calls; the hide and show calls below
        // decide which one is visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, missedCallsFragment, "missed_calls_frag");
        fragmentTransaction.add(R.id.fragment_container, allCallsFragment, "calls_frag");
        if (hasCallBack) {
            fragmentTransaction.hide(allCallsFragment);
            fragmentTransaction.show(missedCallsFragment);
        } else {
            fragmentTransaction.hide(missedCallsFragment);
            fragmentTransaction.show(allCallsFragment);
        }

        fragmentTransaction.commit();
        } else {
            // On recreation the manager has already restored both fragments with their hidden
            // state, so the fields are re-pointed; otherwise later hide/show calls would target
            // the fresh, unattached instances.
            if (getSupportFragmentManager().findFragmentByTag("calls_frag") != null)
                allCallsFragment = (CallsFragment) getSupportFragmentManager().findFragmentByTag("calls_frag");
            if (getSupportFragmentManager().findFragmentByTag("missed_calls_frag") != null)
                missedCallsFragment = (CallsFragment) getSupportFragmentManager().findFragmentByTag("missed_calls_frag");
        }

        // Only on first creation; after recreation the manager restores a dialog that was still
        // showing.
        if (hasCallBack && savedInstanceState == null) {
            Bundle b2 = new Bundle();
            b2.putSerializable("call_back", callBackDetails);
            showCallBackDialog(b2);
        }

        // Runs after the initial transaction, so a CALL or CALL_MISSED data URI overrides the tab
        // picked from the call_back extra.
        if (getIntent() != null)
            handleUri(getIntent().getData());
    }

    @Override
    public Object getSystemService(String name) {
        // Lets code holding this activity as its Context get the component by the name
        // ServiceLocator matches.
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return profileComponent;
        }
        return super.getSystemService(name);
    }

    // Falls back to the restaurant selected in the toolbar picker
    private int getResId() {
        // The intent extra wins, then the picker's restaurant; with neither the result stays 0.
        int resId = 0;

        if (getIntent().hasExtra("res_id")) {
            resId = getIntent().getIntExtra("res_id", 0);
        } else if (selectedRestaurant != null) {
            resId = selectedRestaurant.getId();
        }

        return resId;
    }

    @Override
    public boolean isSupportedUri(Uri data) {
        // Exact Uri equality, so only these two URIs are accepted, with no extra path or query.
        return data.equals(DeepLinkUris.CALL) || data.equals(DeepLinkUris.CALL_MISSED);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the guards see it during teardown.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void handleUri(Uri data) {
        // Any other URI, null included, leaves the tabs unchanged. Uses commit, so it must run
        // before state is saved.
        if (!isDestroyed && !isFinishing()) {
            if (DeepLinkUris.CALL_MISSED.equals(data)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(allCallsFragment);
                fragmentTransaction.show(missedCallsFragment);
                fragmentTransaction.commit();
            } else if (DeepLinkUris.CALL.equals(data)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(missedCallsFragment);
                fragmentTransaction.show(allCallsFragment);
                fragmentTransaction.commit();
            }
        }
    }

    public void showCallBackDialog(Bundle args) {
        MissedCallDialog missedCallDialog = MissedCallDialog.newInstance(args);
        missedCallDialog.show(getSupportFragmentManager(), "callbackDialog");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing transition slides back to the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_bar_icons_new_promo, menu);
        // The same three items are hidden again in onPrepareOptionsMenu, which runs on each menu
        // invalidation, so they stay hidden.
        menu.findItem(R.id.action_close_button).setVisible(false);
        menu.findItem(R.id.action_select_restaurants).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_select_restaurants).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_close_button).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    public void showAllCalls() {
        if (!isDestroyed && !isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Hides missed calls only when that fragment is attached under its tag.
            if (getSupportFragmentManager().findFragmentByTag("missed_calls_frag") != null)
                fragmentTransaction.hide(missedCallsFragment);
            fragmentTransaction.show(allCallsFragment);
            // Allows state loss, so it works after onSaveInstanceState, though the switch may then
            // not survive recreation.
            fragmentTransaction.commitAllowingStateLoss();

            EventTracker.track(CallsEvent.allCallsTabClick());
        }
    }

    public void showMissedCalls() {
        if (!isDestroyed && !isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Attaches the missed calls fragment if it is not yet under its tag, so the show below
            // has an attached fragment.
            if (getSupportFragmentManager().findFragmentByTag("missed_calls_frag") == null) {
                fragmentTransaction.add(R.id.fragment_container, missedCallsFragment, "missed_calls_frag");
            }

            fragmentTransaction.hide(allCallsFragment);
            fragmentTransaction.show(missedCallsFragment);
            fragmentTransaction.commitAllowingStateLoss();

            // Tracked only when the switch ran, not when the guard skipped it.
            EventTracker.track(CallsEvent.missedCallsTabClick());
        }
    }

    @Override
    public void setResults(Restaurant restaurant, boolean fromSwipe, boolean shouldPersist, boolean shouldRefresh) {
        // The toolbar state is updated first; the all calls fragment must exist and the missed
        // calls fragment must also be attached before it gets the restaurant.
        super.setResults(restaurant, fromSwipe, shouldPersist, shouldRefresh);
        if (allCallsFragment != null) {
            allCallsFragment.setRestaurant(restaurant);
            if (getSupportFragmentManager().findFragmentByTag("missed_calls_frag") != null) {
                if (missedCallsFragment != null) {
                    missedCallsFragment.setRestaurant(restaurant);
                }
            }
        }
    }

    /**
     * Dialog for a missed call, offering to call back or cancel.
     */
    public static class MissedCallDialog extends androidx.fragment.app.DialogFragment {

        /**
         * The arguments carry the CallDetails, so the fragment can rebuild the dialog after
         * recreation.
         */
        public static MissedCallDialog newInstance(Bundle args) {
            MissedCallDialog frag = new MissedCallDialog();
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Expects the CallDetails under "call_back", as put there by CallsActivity.onCreate.
            CallDetails callDetails = (CallDetails) getArguments().getSerializable("call_back");

            final String callerNumber = callDetails.getCallerNumber();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 5)
                    .setTitle(R.string.missed_call)
                    .setPositiveButton(R.string.Call_Back, (di, resId) -> dialCallerNumber(callerNumber, di, resId))
                    .setNegativeButton(R.string.dialog_cancel, (di, resId) -> dismiss(di, resId));

            // The message with restaurant name and address, number and relative time is set only
            // when the restaurant is cached; otherwise the dialog shows just the title and the
            // buttons.
            if (RestaurantCache.getRestaurantById(callDetails.getResID()) != null) {
                builder.setMessage(getResources().getString(R.string.res_missed_call_from,
                        RestaurantCache.getRestaurantById(callDetails.getResID()).getNameWithAddress(),
                        callDetails.getCallerNumber(),
                        AppUtils.getRelativeDateTime(Long.parseLong(callDetails.getTimestamp()), getActivity())));
            }

            return builder.create();
        }

        /**
         * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
         */
        private void dialCallerNumber(String callerNumber, DialogInterface di, int resId) {
            try{
                String uri = "tel:" + callerNumber;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            } catch (Exception e) {
                AppUtils.recordException(e);
            } finally {
                // Dismissed in every case, whether the dialer opened or not.
                di.dismiss();
            }
        }

        /**
         * Handler for the cancel button; it only closes the dialog.
         */
        private static void dismiss(DialogInterface di, int resId) {
            di.dismiss();
        }
    }
}
