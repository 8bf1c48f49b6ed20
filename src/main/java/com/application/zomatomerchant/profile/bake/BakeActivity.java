/*
 * Hosts the white-label app screens for one restaurant in a single fragment container. On create
 * it builds and injects its component, reads the restaurant from the intent, and on a fresh start
 * adds either the section menu, when the restaurant has bake permission, or a tour. The listener
 * callbacks that fragments call build a bundle carrying the restaurant and replace the container's
 * fragment, pushing a named back-stack entry. A back-stack listener retitles the toolbar for
 * whichever fragment is now shown. Back presses ask for confirmation before leaving banner or
 * loyalty screens that have pending changes.
 */
package com.application.zomatomerchant.profile.bake;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeAnalytics;
import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.data.bake.BakeNotificationTemplate;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.events.WlaEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.banner.BakeAddBannerFragment;
import com.application.zomatomerchant.profile.bake.banner.BakeManageBannersFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackApprovalFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackListAdapter;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackListFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackTabFragment;
import com.application.zomatomerchant.profile.bake.push.BakeNotificationActionListener;
import com.application.zomatomerchant.profile.bake.push.BakePushNewNotificationFragment;
import com.application.zomatomerchant.profile.bake.push.BakePushNotificationFragment;
import com.application.zomatomerchant.profile.information.RestaurantInformationActivity;
import com.application.zomatomerchant.utils.FragmentUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.views.carousel.TourFragment;
import com.zomato.review.Option;
import com.zomato.review.Review;

public class BakeActivity extends PhiAppCompatActivityWithSimpleToolbar
        implements FragmentManager.OnBackStackChangedListener,
        BakeFragment.BakeSectionListener,
        BakeManageBannersFragment.OnBannerActionListener,
        BakeAnalyticsFragment.Listener,
        BakeFeedbackTabFragment.OnPageEndListener,
        BakeFeedbackListAdapter.ReviewClickListener,
        BakeTemplatesFragment.Listener,
        BakePushNewNotificationFragment.BakeFragmentListener,
        BakePushNotificationFragment.OnAddNotificationListener,
        BakeNotificationActionListener {

    /**
     * Not assigned anywhere in this class; package visibility lets code outside the class set it.
     */
    ApiRequester apiRequester;

    MerchantRepository merchantRepository;

    /**
     * Stays null when the intent has no "restaurant" extra or it holds another type;
     * restaurantArgs then passes that null on.
     */
    private Restaurant restaurant;
    private ActivityComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component must exist before inject and before any fragment asks for it through
        // getSystemService; super.onCreate attaches the restored ones.
        component = ActivityComponent.ComponentFactory.create(this);
        super.onCreate(savedInstanceState);

        component.injectBakeActivity(this);

        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);

        setToolbarTitleRes(R.string.white_label_apps_wla);

        Bundle extras = getIntent().getExtras();

        // The key check and the instanceof check together mean a missing or mistyped extra falls
        // through to the tour screen instead of throwing.
        if (extras != null && extras.containsKey("restaurant")) {
            Object temp = extras.get("restaurant");
            if (temp instanceof Restaurant) {
                restaurant = (Restaurant) temp;
            }
        }

        String tag;
        androidx.fragment.app.Fragment fragment;
        // For example, a restaurant without bake permission gets TourFragment with tag
        // "tour_fragment", and so does a null restaurant.
        if (restaurant != null && restaurant.hasBakePermission()) {
            fragment = new BakeFragment();
            // The whole intent extras bundle is reused as arguments, so BakeFragment finds the
            // restaurant under the same "restaurant" key.
            fragment.setArguments(extras);
            tag = "bake_fragment";
        } else {
            fragment = TourFragment.newInstance("wla_fragment");
            tag = "tour_fragment";
        }

        // On recreation the fragment manager restores the previous fragment, so the one built
        // above is simply dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, tag)
                    .commit();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this);

    }


    // Hands the profile component to fragments that look it up through the activity.
    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return component;
        }

        return super.getSystemService(name);
    }

    @Override
    public void onBackStackChanged() {

        // Whatever fragment now fills the container decides the title.
        androidx.fragment.app.Fragment fra = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Fragments not listed below, such as the feedback list, feedback approval and graph
        // screens, keep whatever title was last set.
        if (fra != null) {
            if (fra instanceof BakeFragment) {
                setToolbarTitle(getString(R.string.white_label_apps_wla));
            } else if (fra instanceof TourFragment) {
                setToolbarTitle(getString(R.string.white_label_apps_wla));
            } else if (fra instanceof BakePushNotificationFragment) {
                setToolbarTitle(getString(R.string.notification));
            } else if (fra instanceof BakePushNewNotificationFragment) {
                setToolbarTitle(getString(R.string.notification));
            } else if (fra instanceof BakeManageFragment) {
                setToolbarTitle(getString(R.string.manage_sections));
            } else if (fra instanceof BakeAnalyticsFragment) {
                setToolbarTitle(getString(R.string.wla_analytics));
            } else if (fra instanceof BakeTemplatesFragment) {
                setToolbarTitle(getString(R.string.templates));
            } else if (fra instanceof BakeAddBannerFragment) {
                setToolbarTitle(getString(R.string.add_banner));
            } else if (fra instanceof BakeManageBannersFragment) {
                setToolbarTitle(getString(R.string.manage_banners));
            }else if (fra instanceof BakeLoyaltyFragment) {
                setToolbarTitle(getString(R.string.bake_loyalty));
            }
            // The slide-back animation runs for any change that leaves a fragment shown.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before any dialog can appear or the screen can pop.
        AppUtils.hideKeyboard(findViewById(R.id.fragment_container));

        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The first matching case wins; a screen with nothing pending falls to the default back
        // behaviour.
        if (fragment instanceof BakeManageBannersFragment && ((BakeManageBannersFragment) fragment).hasOrderChanged()) {
            showReorderExitDialog();
        } else if (fragment instanceof BakeAddBannerFragment && ((BakeAddBannerFragment) fragment).hasUnsavedChanges()) {
            showAddBannerExitDialog();
        } else if (fragment instanceof BakeLoyaltyFragment && ((BakeLoyaltyFragment) fragment).hasUnsavedChanges()) {
            // The loyalty screen reuses the add-banner exit dialog and its message.
            showAddBannerExitDialog();
        } else {
            // Pops the back stack, or finishes the activity when the stack is empty.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public void showReorderExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BakeActivity.this);

        alertDialogBuilder.setTitle(R.string.exit);

        alertDialogBuilder
                .setMessage(R.string.banner_reorder_exit);

        alertDialogBuilder
                .setPositiveButton(R.string.Yes, (dialog, which) -> onReorderExitConfirmed(dialog, which));

        alertDialogBuilder
                .setNegativeButton(R.string.No, null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void onReorderExitConfirmed(DialogInterface dialog, int which) {
        // super is used rather than this class's onBackPressed so the reorder check is not run
        // again.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showAddBannerExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BakeActivity.this);

        alertDialogBuilder.setTitle(R.string.exit);

        alertDialogBuilder
                .setMessage(R.string.banner_add_exit);

        alertDialogBuilder
                .setPositiveButton(R.string.Yes, (dialog, which) -> onAddBannerExitConfirmed(dialog, which));

        alertDialogBuilder
                .setNegativeButton(R.string.No, null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void onAddBannerExitConfirmed(DialogInterface dialog, int which) {
        // super is used rather than this class's onBackPressed so the unsaved-change check is not
        // run again.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }




    @Override
    public void onTemplateSelected(BakeNotificationTemplate template) {
        // Pops the templates screen first (at once, so the new-notification fragment's views exist
        // again) so the fragment found by tag is the one shown again.
        getSupportFragmentManager().popBackStackImmediate();
        BakePushNewNotificationFragment fragment = (BakePushNewNotificationFragment) getSupportFragmentManager().findFragmentByTag("bake_push_new_notification_fragment");
        // The cast and the call assume a fragment with this tag is still held by the manager; if
        // none is found, the call throws.
        fragment.applyTemplate(template);
    }

    @Override
    public void openPushNotifications() {
        EventTracker.track(WlaEvent.pushNotificationSectionClick());
        BakePushNotificationFragment fragment = new BakePushNotificationFragment();
        fragment.setArguments(restaurantArgs());

        // The back-stack entry is named "bake_fragment", the screen this one replaces.
        replaceFragment(fragment, "bake_push_notification_list_fragment", "bake_fragment");
    }

    @Override
    public void onAddNotificationRequested() {
        // "new" carries no notification, so the new fragment gets no "extra_notification"
        // argument.
        openPushNewNotification("new", null);
    }

    @Override
    public void onSaveCompleted() {
        // Unlike onTemplateSelected, this pop is queued and runs later.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onTemplateSelectRequested() {
        BakeTemplatesFragment fragment = new BakeTemplatesFragment();
        fragment.setArguments(restaurantArgs());

        replaceFragment(fragment, "bake_template_fragment", "bake_push_new_notification_fragment");
    }

    @Override
    public void onResend(BakeNotification notification) {
        // The passed-in notification itself is changed: its id is set to 0 and its send time
        // cleared before it is opened with the "resend" operation.
        notification.setId(0);
        notification.clearTimeStampSend();
        openPushNewNotification("resend", notification);
    }

    @Override
    public void onEdit(BakeNotification notification) {
        openPushNewNotification("edit", notification);
    }

    @Override
    public void onCancel(BakeNotification notification) {
        // Cancelling is delegated to the list screen; when that fragment is not found, nothing
        // happens.
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("bake_push_notification_list_fragment");

        if (fragment instanceof BakePushNotificationFragment) {
            ((BakePushNotificationFragment) fragment).confirmCancel(notification);
        }
    }

    private void openPushNewNotification(String operation, BakeNotification notification) {
        Bundle args = restaurantArgs();
        // The operation is one of "new", "resend" or "edit", as passed by the three callers above.
        args.putString("extra_push_operation", operation);
        if (notification != null) {
            args.putSerializable("extra_notification", notification);
        }

        androidx.fragment.app.Fragment fragment = new BakePushNewNotificationFragment();
        fragment.setArguments(args);

        // Shown as an overlay over the notification list, with the slide-from-bottom animations
        // set in showFragmentOverlay.
        showFragmentOverlay(fragment, "bake_push_new_notification_fragment", "bake_push_notification_list_fragment");
    }

    @Override
    public void openManageSection() {
        EventTracker.track(WlaEvent.manageSectionClick());
        BakeManageFragment fragment = new BakeManageFragment();
        fragment.setArguments(restaurantArgs());

        replaceFragment(fragment, "bake_manage_fragment", "bake_fragment");
    }

    @Override
    public void openRestaurantInfo() {
        EventTracker.track(WlaEvent.informationSectionClick());
        Intent intent = new Intent(this, RestaurantInformationActivity.class);
        // Sent under the same "restaurant" key that onCreate reads.
        intent.putExtra("restaurant", restaurant);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void openFeedback() {
        EventTracker.track(WlaEvent.feedbackSectionClick());
        BakeFeedbackListFragment fragment = new BakeFeedbackListFragment();
        fragment.setArguments(restaurantArgs());

        replaceFragment(fragment, "bake_feedback_list_fragment", "bake_fragment");
    }

    @Override
    public void openLoyalty() {
        EventTracker.track(WlaEvent.loyaltySectionClick());
        BakeLoyaltyFragment fragment = new BakeLoyaltyFragment();
        fragment.setArguments(restaurantArgs());

        replaceFragment(fragment, "bake_loyalty_fragment", "bake_fragment");
    }

    @Override
    public void onReviewClicked(Review review) {
        BakeFeedbackApprovalFragment fragment = new BakeFeedbackApprovalFragment();
        Bundle args = restaurantArgs();
        args.putSerializable("extra_bake_approval_review", review);
        fragment.setArguments(args);

        // The back-stack entry is named after the feedback list this approval screen replaces.
        replaceFragment(fragment, "bake_feedback_approval_fragment", "bake_feedback_list_fragment");
    }

    @Override
    public void openManageBanners() {
        EventTracker.track(WlaEvent.bannerSectionClick());
        BakeManageBannersFragment fragment = new BakeManageBannersFragment();
        fragment.setArguments(restaurantArgs());

        replaceFragment(fragment, "bake_manage_banners_fragment", "bake_fragment");
    }

    @Override
    public void onAppInstallsSelected(BakeAnalytics analytics) {
        BakeGraphFragment fragment = new BakeGraphFragment();
        Bundle args = restaurantArgs();
        args.putSerializable("bake_analytics", analytics);
        fragment.setArguments(args);

        // The graph screen's back-stack entry is named after the analytics screen.
        replaceFragment(fragment, "bake_graph_fragment", "bake_analytics_fragment");
    }

    @Override
    public void onPageEnd(int page) {
        // Page-end events go to the feedback list found by tag and are dropped if it is not there.
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("bake_feedback_list_fragment");
        if (fragment instanceof BakeFeedbackListFragment) {
            ((BakeFeedbackListFragment) fragment).loadTab(page);
        }
    }

    /**
     * A new bundle is made on each call, so a caller's extra keys never leak into another screen's
     * arguments.
     */
    private Bundle restaurantArgs() {
        Bundle args = new Bundle();
        args.putSerializable("restaurant", restaurant);

        return args;
    }

    private void replaceFragment(androidx.fragment.app.Fragment fragment, String tag, String backStackName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop-enter and pop-exit: forward moves
        // slide right to left, and back moves reverse them.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(backStackName);

        FragmentUtils.getCountSafely(transaction);
    }

    private void showFragmentOverlay(androidx.fragment.app.Fragment fragment, String tag, String backStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The new screen slides up from the bottom while the old one does not animate; popping
        // slides it back down.
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.no_anim, R.anim.no_anim, R.anim.slide_out_bottom)
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(backStack);

        FragmentUtils.getCountSafely(transaction);
    }

    @Override
    public void onAddBanner(Option option) {
        BakeAddBannerFragment fragment = new BakeAddBannerFragment();
        Bundle args = restaurantArgs();
        // A non-null option means an existing banner is being edited; it is passed as "banner" and
        // the title reads edit instead of add.
        if (option != null) {
            args.putSerializable("banner", option);
            setToolbarTitle(getString(R.string.edit_banner));

        } else {
            setToolbarTitle(getString(R.string.add_banner));
        }
        fragment.setArguments(args);

        // The back-stack entry is named "bake_manage_fragment".
        replaceFragment(fragment, "bake_add_banner_fragment", "bake_manage_fragment");
    }
}
