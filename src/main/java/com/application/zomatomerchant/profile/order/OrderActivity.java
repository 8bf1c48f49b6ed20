/*
 * Hosts the order screens in one fragment container: the order overview, order history, statement
 * of account, analytics, or a tour. The static helpers build an intent carrying the restaurant
 * plus one boolean flag, and onCreate reads those extras to choose the first fragment and the
 * toolbar title. The activity is also the callback target for its fragments. Section clicks push a
 * replacement fragment onto the back stack, the list fragment can swap in the tour, and analytics
 * can set the title. Back-stack changes reset the title to match the fragment now shown.
 */
package com.application.zomatomerchant.profile.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.order.analytics.OrderAnalyticsFragment;
import com.application.zomatomerchant.profile.order.history.OrderHistoryFragment;
import com.application.zomatomerchant.profile.order.soa.StatementFragment;
import com.application.zomatomerchant.utils.FragmentUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.views.carousel.TourFragment;

public class OrderActivity extends PhiAppCompatActivityWithSimpleToolbar implements
        FragmentManager.OnBackStackChangedListener,
        BaseOrderListFragment.OrderListCallbacks,
        OrderFragment.SectionListener,
        OrderAnalyticsFragment.TitleListener {


    private Restaurant restaurant;
    private Order order;

    private ActivityComponent profileComponent;


    /**
     * Sets only the given flag to true and stores the restaurant under ORDER_RESTAURANT.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen.
     */
    private static Intent buildIntent(Context context, Restaurant restaurant, String key) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(key, true);
        intent.putExtra("ORDER_RESTAURANT", restaurant);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent historyIntent(Context context, Restaurant restaurant) {
        return buildIntent(context, restaurant, "order_show_history");
    }

    public static Intent soaIntent(Context context, Restaurant restaurant) {
        return buildIntent(context, restaurant, "order_show_soa");
    }

    public static Intent analyticsIntent(Context context, Restaurant restaurant) {
        return buildIntent(context, restaurant, "order_show_analytics");
    }

    public static void openHistory(Context context, Restaurant restaurant) {
        context.startActivity(historyIntent(context, restaurant));
    }

    public static void openSoa(Context context, Restaurant restaurant) {
        context.startActivity(soaIntent(context, restaurant));
    }

    public static void openAnalytics(Context context, Restaurant restaurant) {
        context.startActivity(analyticsIntent(context, restaurant));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setupToolbar(R.string.online_ordering);

        // The component is created before the first fragment is added, so getSystemService can
        // return it when the fragments inject.
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Registered before the first fragment is added, so later back-stack changes update the
        // title.
        supportFragmentManager.addOnBackStackChangedListener(this);
        showInitialFragment();
    }

    /**
     * With no extras or no set flag, the overview fragment and the online ordering title are used.
     * Flags are checked in the order history, statement, analytics, so if more than one is true,
     * history wins.
     */
    private void showInitialFragment() {
        // default if no param is available
        String tag = "order_fragment";
        int titleResId = R.string.online_ordering;
        Fragment fragment = new OrderFragment();

        // get from intent passed args
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("ORDER_RESTAURANT")) {
                // If the extra is missing, restaurant stays null and the chosen fragment is built
                // with null.
                restaurant = (Restaurant) args.getSerializable("ORDER_RESTAURANT");
            }

            if (args.containsKey("ORDER")) {
                order = (Order) args.getSerializable("ORDER");
            }

            if (args.getBoolean("order_show_history", false)) {
                // show order history
                fragment = OrderHistoryFragment.newInstance(restaurant);
                titleResId = R.string.order_history;
                tag = "order_history_fragment";
            } else if (args.getBoolean("order_show_soa", false)) {
                // show statement of account
                fragment = StatementFragment.newInstance(restaurant);
                titleResId = R.string.statement_of_account;
                tag = "order_statement_fragment";
            } else if (args.getBoolean("order_show_analytics", false)) {
                // show analytics
                fragment = OrderAnalyticsFragment.newInstance(restaurant, this);
                titleResId = R.string.online_ordering_analytics;
                tag = "order_statement_fragment";
            }
        }

        // The first fragment is added without the back stack, so back leaves the activity. After
        // a recreation the fragment manager has restored it already.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                    )
                    .add(R.id.fragment_container, fragment, tag)
                    .commit();
        }

        // The title is set on every creation, including after a recreation where no fragment was
        // added.
        setToolbarTitle(getString(titleResId)); // set title
    }


    @Override
    public Object getSystemService(String name) {
        // For the name that ServiceLocator matches to ActivityComponent, this returns the
        // activity's own component. Every other name goes to the default lookup.
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return profileComponent;
        }

        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        // When this manager's back stack is empty, the activity handles back as usual with a
        // slide-out animation. Otherwise it pops the top entry.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onHistoryClicked() {
        // Pushes history under the "order_fragment" back-stack name, so pressing back brings the
        // overview back.
        replaceFragment(OrderHistoryFragment.newInstance(restaurant), "order_history_fragment", "order_fragment");
    }

    @Override
    public void onStatementClicked() {
        replaceFragment(StatementFragment.newInstance(restaurant), "order_statement_fragment", "order_fragment");
    }

    /**
     * Replaces whatever is in the container and records the step on the back stack under the given
     * name. Popping it plays the reverse slide animations and restores the previous fragment.
     */
    private void replaceFragment(Fragment fragment, String tag, String addToBackStack) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                )
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(addToBackStack)
                .commit();
    }

    @Override
    public void onBackStackChanged() {
        // Only history, statement and analytics set a title here. For any other fragment, such as
        // the overview after popping back, the title stays as it was.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (currentFragment != null) {
            if (currentFragment instanceof OrderHistoryFragment) {
                setToolbarTitle(getString(R.string.order_history));
            } else if (currentFragment instanceof StatementFragment) {
                setToolbarTitle(getString(R.string.statement_of_account));
            } else if (currentFragment instanceof OrderAnalyticsFragment) {
                setToolbarTitle(getString(R.string.online_ordering_analytics));
            }
            // Runs whenever the container holds a fragment, whether or not the title changed.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Builds a transaction that replaces the container's content with a TourFragment created with
     * "order_fragment" and tagged "tour_fragment". It adds no back-stack entry and passes the
     * transaction to FragmentUtils.getCountSafely.
     */
    @Override
    public void showTourFragment() {
        FragmentUtils.isFlagSafely(getSupportFragmentManager());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, TourFragment.newInstance("order_fragment"), "tour_fragment");
        FragmentUtils.getCountSafely(transaction);
    }

    /**
     * Lets the analytics fragment set the toolbar title directly.
     */
    @Override
    public void onTitleChanged(String newTitle) {
        setToolbarTitle(newTitle);
    }
}
