/*
 * Shows a swipeable tour whose pages depend on a route string passed in the arguments, with a row
 * of clickable dot indicators under the pager and a contact-us label. In onActivityCreated the
 * fragment is injected first. It then reads the carousel configs from the injected store and
 * measures the screen. Next, readArguments picks the page list and count for the route, and
 * setupViews builds the dots from that count. The ViewPager gets a TourPagerAdapter built from the
 * same route and configs, and a page-change listener repaints the dots so the selected one follows
 * the current page.
 */
package com.application.zomatomerchant.views.carousel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.events.ContactEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.CarouselConfigs;
import com.application.zomatomerchant.data.EmptyViewConfiguration;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.subscription.ContactUsPage;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TourFragment extends Fragment {

    private static final String TAG = TourFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the route; readArguments reads it back with
     * getString.
     */
    private static final String TOUR_FRAGMENT = "tour_fragment_route";

    /**
     * Height given to the ViewPager in setupViews; it stays 0 until then.
     */
    private int pagerHeight = 0;

    /**
     * Injected in onActivityCreated before any use; TourFragmentAccessor can also set it directly.
     */
    @Inject
    CarouselConfigsManager configStore;

    private View rootView;
    private Activity activity;
    /**
     * Number of dots, matching the adapter's page count for the route; it stays 0 when there are
     * no arguments or no configs.
     */
    private int pageCount;
    private TourPagerAdapter adapter;
    private String route;
    private boolean subscriptionFlow;
    private Restaurant restaurant;
    private int screenWidth;
    private int screenHeight;

    private CarouselConfigs carouselConfigs;
    private List<EmptyViewConfiguration> configurations;

    /**
     * Builds a fragment with no arguments, so route stays null and pageCount stays 0.
     */
    public static TourFragment newInstance() {
        return new TourFragment();
    }

    /**
     * The route decides which config list the tour shows and which subscription flag the contact
     * page receives.
     */
    public static TourFragment newInstance(String route) {
        TourFragment tourFragment = new TourFragment();
        Bundle args = new Bundle(1);
        args.putSerializable(TOUR_FRAGMENT, route);
        tourFragment.setArguments(args);
        return tourFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tour, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();

        // Injection has to happen here, before configStore is read just below, or the field would
        // still be null.
        ActivityComponent activityComponent = ServiceLocator.getSystemService(activity, ActivityComponent.class);
        activityComponent.injectTourFragment(this);

        carouselConfigs = configStore.getCarouselConfigs();

        // Width and height come from the default display; when its orientation value is 2 the two
        // are swapped so later sizing uses the swapped pair.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        if (activity.getWindowManager().getDefaultDisplay().getOrientation() == 2) {
            AppUtils.logEvent(2, TAG, "orientation landscape");
            screenWidth = activity.getWindowManager().getDefaultDisplay().getHeight();
            screenHeight = activity.getWindowManager().getDefaultDisplay().getWidth();
        }

        // readArguments must run before setupViews, because setupViews builds the dots from
        // pageCount and passes route to the adapter.
        readArguments();
        setupViews();
    }

    /**
     * Picks configurations and pageCount for the route. A missing route key falls back to the
     * subscription route, for instance when only a restaurant was passed. Without cached configs
     * it asks the store to fetch them and leaves pageCount at 0.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("key_promotions_activity_restaurant")) {
            restaurant = (Restaurant) arguments.getSerializable("key_promotions_activity_restaurant");
        }
        route = arguments.getString(TOUR_FRAGMENT, "subscription_fragment");
        if (carouselConfigs != null) {
            if ("subscription_fragment".equals(route)) {
                subscriptionFlow = true;
                configurations = carouselConfigs.getSubscription();
                // The extra page is the start page the adapter adds after the config items; with 3
                // items there are 4 dots and index 3 is the start page.
                pageCount = configurations.size() + 1;
            } else if ("wla_fragment".equals(route)) {
                configurations = carouselConfigs.getWla();
                pageCount = configurations.size();
            } else if ("order_fragment".equals(route)) {
                configurations = carouselConfigs.getOrderOnline();
                pageCount = configurations.size();
            } else if ("book_fragment".equals(route)) {
                configurations = carouselConfigs.getBook();
                pageCount = configurations.size();
            }
        } else {
            configStore.fetchConfigs();
        }
    }

    private void setupViews() {
        rootView.findViewById(R.id.tour_contact_us_label).setOnClickListener(this::onContactUsClicked);
        ViewPager viewPager = rootView.findViewById(R.id.tour_view_pager);
        LinearLayout linearLayout = rootView.findViewById(R.id.tour_dots);

        linearLayout.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.size20);

        // Dot 0 starts selected and is padded on both sides, the others only on the right, so the
        // dots are evenly spaced after a left margin; on a 1080 px wide screen each gap is 1080 /
        // 40 = 27 px.
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(activity.getApplicationContext());
            if (i == 0) {
                imageView.setImageResource(R.drawable.tour_image_dots_selected);
                imageView.setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
            } else {
                imageView.setImageResource(R.drawable.tour_image_dots_unselected);
                imageView.setPadding(0, 0, screenWidth / 40, 0);
            }
            int page = i;
            // The loop index is copied into page so each lambda selects its own dot's page.
            imageView.setOnClickListener(v -> selectPage(viewPager, page, v));
            linearLayout.addView(imageView);
        }

        // The pager gets the screen height left after three fixed dimensions and a margin of one
        // twentieth of the width; on a 1080 by 1920 screen that is 1920 minus the three dimensions
        // minus 54 px.
        pagerHeight = (int) (screenHeight -
                activity.getResources().getDimension(R.dimen.height48)
                - activity.getResources().getDimension(R.dimen.size20)
                - activity.getResources().getDimension(R.dimen.height42)
                - screenWidth / 20);
        viewPager.getLayoutParams().height = pagerHeight;
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Without configs no adapter is set, and the missing configuration is logged as an
        // exception.
        if (carouselConfigs != null) {
            adapter = new TourPagerAdapter(activity, route, carouselConfigs);
            viewPager.setAdapter(adapter);
        } else {
            AppUtils.logException(new IllegalStateException("No empty view carousel configurations found"));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LinearLayout linearLayout = rootView.findViewById(R.id.tour_dots);
                for (int i = 0; i < pageCount; i++) {
                    ImageView imageView = (ImageView) linearLayout.getChildAt(i);
                    if (i == position) {
                        imageView.setImageResource(R.drawable.tour_image_dots_selected);
                    } else {
                        imageView.setImageResource(R.drawable.tour_image_dots_unselected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Opens the contact page with selection skipped. The restaurant list holds only the restaurant
     * from the arguments when there is one, otherwise the cached list. The wla, order and book
     * routes each add their own subscription flag, while the subscription route adds none. The
     * page slides in from the bottom, and a contact event from the tour is tracked.
     */
    private void onContactUsClicked(View view) {
        Intent intent = new Intent(activity, ContactUsPage.class);
        intent.putExtra("skipSelection", true);
        ArrayList<Restaurant> restaurants = new ArrayList<>();
        if (restaurant != null) {
            restaurants.add(restaurant);
        }
        intent.putExtra("res_list", restaurant == null ? RestaurantCache.getRestaurants() : restaurants);
        if ("wla_fragment".equals(route)) {
            intent.putExtra("key_wla_subscription", true);
        } else if ("order_fragment".equals(route)) {
            intent.putExtra("key_order_subscription", true);
        } else if ("book_fragment".equals(route)) {
            intent.putExtra("key_book_subscription", true);
        }
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        EventTracker.track(ContactEvent.fromTour());
    }

    /**
     * Jumps the pager to the tapped dot's page; any exception is printed and otherwise ignored.
     */
    private static void selectPage(ViewPager viewPager, int page, View view) {
        try {
            viewPager.setCurrentItem(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
