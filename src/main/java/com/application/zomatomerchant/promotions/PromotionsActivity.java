/*
 * Hosts one promotions section (promos, events or special menus), chosen from intent extras that a
 * deep link URI can set before the choice is made. onCreate builds a PromotionsComponent, reads
 * the selected restaurant, turns the intent's data URI into a section extra, and then either adds
 * the section fragment under a fixed tag or finishes. Section fragments report loading through
 * three callbacks that set one flag. onResume consumes that flag to swap a tour fragment into the
 * container, and back presses or later resumes take the tour out and bring the section back.
 */
package com.application.zomatomerchant.promotions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.events.EventListFragment;
import com.application.zomatomerchant.promotions.promos.PromosFragment;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenusFragment;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithResPickerToolbar;
import com.application.zomatomerchant.views.carousel.TourFragment;

public class PromotionsActivity extends PhiAppCompatActivityWithResPickerToolbar implements
        DeepLinkHandler, EventListFragment.EventsLoadingListener,PromosFragment.PromosCallback, SpecialMenusFragment.LoadListener {

    /**
     * Created in onCreate and returned from getSystemService for PromotionsComponent requests;
     * null until onCreate assigns it.
     */
    private PromotionsComponent promotionsComponent;

    private static final String LOG_TAG = PromotionsActivity.class.getSimpleName();
    /**
     * Any of the three loading callbacks sets this, and onResume clears it after showing the tour,
     * so one callback causes at most one tour swap.
     */
    private boolean showTourOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initialising the component for PromotionsActivity
        promotionsComponent= PromotionsComponent.PromotionsComponentFactory.create(this);

        setContentLayout(R.layout.activity_promotions);

        if (getIntent().hasExtra("key_promotions_activity_restaurant")) {
            // The restaurant goes into the inherited selectedRestaurant and is later passed to the
            // section fragment in its arguments; without the extra, the field keeps the value the
            // base class holds.
            selectedRestaurant = (Restaurant) getIntent()
                    .getSerializableExtra("key_promotions_activity_restaurant");
        }

        if (getIntent() != null) {
            // Must run before showInitialFragment, because it writes the section extra that
            // showInitialFragment reads.
            handleUri(getIntent().getData());
        }

        showInitialFragment();
    }

    private void showInitialFragment() {

        Fragment fragment = null;
        // Default title when no extra matches; it is still set even though the activity then
        // finishes. If the caller sets both key_start_promos and key_start_events, PromosFragment
        // with tab_promos is chosen.
        int titleResource = R.string.promotions;


        //Only one section is opened, checked in this order

        if (getIntent().getBooleanExtra("key_start_promos", false)) {
            fragment = new PromosFragment();
            titleResource = R.string.tab_promos;

        } else if (getIntent().getBooleanExtra("key_start_events", false)) {
            fragment = new EventListFragment();
            titleResource = R.string.Events;

        } else if (getIntent().getBooleanExtra("key_start_menus", false)) {
            fragment = new SpecialMenusFragment();
            titleResource = R.string.special_menus;

        }

        setToolbarTitle(titleResource);

        if (fragment != null) {
            Bundle args = new Bundle();
            args.putSerializable("key_promotions_activity_restaurant", selectedRestaurant);
            fragment.setArguments(args);

            // After recreation, the fragment manager may already hold a fragment under this tag,
            // so a second one is not stacked on top.
            if (getSupportFragmentManager().findFragmentByTag("promotion_fragment_tag") == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment,"promotion_fragment_tag").commitAllowingStateLoss();
            }
        } else {
            //No section was requested, therefore finish this activity
            AppUtils.logEvent(Log.WARN, LOG_TAG, "Prematurely finished this activity");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Runs after super.onBackPressed, so a tour still in the container is removed and the
        // section fragment is shown again or rebuilt.
        removeTourFragment();
    }

    private void removeTourFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tour_fragment_promotion");

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            removePromotionFragment();
        }
    }

    private void removePromotionFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("promotion_fragment_tag");

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            // The replace in replaceFragment takes the section fragment out of the container, so
            // when none is found under its tag, it is rebuilt from the intent extras.
            showInitialFragment();
        }
    }

    @Override
    public void onEventsLoading() {
        showTourOnResume = true;
    }

    @Override
    public void onPromosLoading() {
        showTourOnResume = true;
    }

    @Override
    public void onLoadingStarted() {
        showTourOnResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showTourOnResume) {
            replaceFragment(TourFragment.newInstance("subscription_fragment"), "tour_fragment_promotion");
            showTourOnResume = false;
        } else {
            // With no pending tour, any tour left from an earlier resume is removed and the
            // section returns.
            removeTourFragment();
        }
    }

    private void replaceFragment(Fragment fragment, String byTag) {
        // Animations are given in enter, exit, pop enter, pop exit order; replace removes whatever
        // the container holds, including the section fragment.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.fragment_container,
                fragment, byTag).commitAllowingStateLoss();
    }

    /**
     * Returns the promotions component when it is requested through
     * {@link ServiceLocator}.
     *
     * @see com.application.zomatomerchant.di.ServiceLocator
     */
    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return promotionsComponent;
        }
        return super.getSystemService(name);
    }

    /**
     * Marks on the intent which section to open, depending on the deep link URI
     *
     * @param data The data URI.
     * @see DeepLinkUris
     */
    @Override
    public void handleUri(Uri data) {
        // Writes to the activity's own intent. A null or unmatched URI matches no branch and
        // leaves the extras as the caller sent them.
        Intent intent = getIntent();

        if (DeepLinkUris.EVENT.equals(data) || DeepLinkUris.EVENT_ADD.equals(data)) {

            intent.putExtra("key_start_events", true);
        }

        else if (DeepLinkUris.SPECIAL_MENU.equals(data) || DeepLinkUris.SPECIAL_MENU_ADD.equals(data)) {

            intent.putExtra("key_start_menus", true);
        }

        else if (DeepLinkUris.PROMO.equals(data) || DeepLinkUris.PROMO_ADD.equals(data)) {

            intent.putExtra("key_start_promos", true);
        }

    }



    @Override
    @Deprecated
    public boolean isSupportedUri(Uri data) {
        // Reports no support for any URI.
        return false;
    }
}
