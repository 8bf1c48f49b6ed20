/*
 * Shows the home navigation menu. When its view is created it gets its dependencies injected and
 * binds its views. It then starts three jobs: a database query that fills a banner header, a
 * background task given the first cached restaurant, and a subscription that shows or hides menu
 * entries from the restaurant cache's feature flags. Both subscriptions share one
 * CompositeSubscription that is cleared when the view is destroyed. Clicks on menu entries all
 * arrive at onClickItems, which records analytics and opens the matching screen, sending the
 * restaurant id saved by fetchRestaurantData; deep links that HomeFragment accepts open
 * FeedHolderActivity.
 */
package com.application.zomatomerchant.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.home.HomeBanner;
import com.application.zomatomerchant.data.home.HomeSectionConfiguration;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.deeplink.SaltDeepLinkRouterActivity;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.events.CustomerActivityEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.HomeEvent;
import com.application.zomatomerchant.home.network.HomeBannerTask;
import com.application.zomatomerchant.home.activity.FeedHolderActivity;
import com.application.zomatomerchant.home.activity.HomeFragment;
import com.application.zomatomerchant.utils.ViewUtils;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboTracker;

import java.util.List;

import androidx.fragment.app.Fragment;

import com.google.common.collect.Lists;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class NavigationFragment extends Fragment implements DeepLinkHandler {
  /**
   * These six view fields are filled by ButterKnife.bind in onCreateView and are only valid while
   * the view exists.
   */
  FrameLayout slidingHeader;
  ScrollView scrollView;
  View orderOnlineContainer;
  View wlaContainer;
  View tableReservationView;
  View orderAnalytics;
  /**
   * These four are assigned by the HomeComponent injection in onCreateView and are read by the
   * loads that follow it and by click handling.
   */
  ResponseCache restaurantSource;
  MerchantRepository navigationStore;
  DeepLinkNavigator analyticsTracker;
  BriteDatabase database;
  SharedPreferences preferences;
  private View rootView;
  private Context context;
  /**
   * Created by createSectionView; once a header view exists, later banner emissions reuse this
   * builder instead of building a new header.
   */
  private HomeHeaderBuilder bannerSection;

  /**
   * clear() in onDestroyView unsubscribes both the banner query and the flag subscription but
   * leaves the container usable, so a recreated view can add new subscriptions to it.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  @Override
  public void onAttach(Context context) {
    this.context = context;
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    this.rootView = inflater.inflate(R.layout.navigation_home_view, container, false);
    // Injection has to come before the three calls below, which read database, restaurantSource
    // and preferences.
    ServiceLocator.getSystemService(context, HomeComponent.class).inject(this);
    // Binding has to come before subscribeToStatus, whose immediate visibility update touches the
    // bound views, and before banners are shown into slidingHeader.
    ButterKnife.bind(this, rootView);
    loadHomeBanners();
    fetchRestaurantData();
    subscribeToStatus();
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Stops the banner query and the flag subscription so no emission reaches views that have been
    // torn down.
    subscriptions.clear();
  }

  private void fetchRestaurantData() {
    // When the cache is empty the task still starts, with a null restaurant, and no id is saved;
    // onClickItems then reads whatever res_id was stored earlier, or 0.
    Restaurant restaurant =
        !RestaurantCache.isEmpty() ? RestaurantCache.getRestaurantAt(0) : null;
    // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of queuing
    // behind them on the default serial executor.
    new HomeBannerTask(restaurant, restaurantSource, database).executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR);
    if (restaurant != null) {
      // apply() writes to disk later, but the new value is visible to getInt at once, so clicks
      // made right after see it.
      preferences.edit().putInt("res_id", restaurant.getResId()).apply();
    }
  }

  private void subscribeToStatus() {
    // observeOn moves flag changes to the main thread, where the views may be changed.
    subscriptions.add(
        RestaurantCache.getOnlineOrderingObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Action1<Boolean>) this::updateContainerVisibility)
    );
    // Sets visibility once from the current cache state, so the entries are right before the
    // observable emits anything.
    updateContainerVisibility(true);
  }

  /**
   * Each entry follows the cache's current flags; the online-ordering flag drives two views, the
   * online-ordering container and the order analytics entry.
   */
  private void updateContainerVisibility(boolean status) {
    ViewUtils.setVisible(RestaurantCache.hasOnlineOrdering(), orderOnlineContainer);
    ViewUtils.setVisible(RestaurantCache.hasBakeAccess(), wlaContainer);
    ViewUtils.setVisible(RestaurantCache.hasTableReservation(), tableReservationView);
    ViewUtils.setVisible(RestaurantCache.hasOnlineOrdering(), orderAnalytics);
  }

  private void loadHomeBanners() {
    // createQuery emits once on subscribe and again each time the HomeBanner table is changed
    // through this BriteDatabase, so the header follows later writes as well as the first read.
    // Query::run yields the Cursor, which buildSectionConfiguration reads and closes.
    Observable<HomeSectionConfiguration> queryObservable = database.createQuery(
        "HomeBanner",
        "SELECT * FROM HomeBanner"
    ).map(
        SqlBrite.Query::run
    ).map(
        NavigationFragment::buildSectionConfiguration
    );
    // Errors are only printed; an error ends the subscription, after which the header no longer
    // updates.
    subscriptions.add(
        queryObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::showConfiguration,
                Throwable::printStackTrace
            )
    );
  }

  // Expected to run off the main thread; maps every banner row of the cursor.
  private static HomeSectionConfiguration buildSectionConfiguration(final Cursor cursor) {
    assert !ViewUtils.isOnMainThread();
    HomeSectionConfiguration configuration = new HomeSectionConfiguration();
    // The cursor's row count sizes the list so it does not grow while rows are added.
    final List<HomeBanner> list = Lists.newArrayListWithCapacity(cursor.getCount());
    try {
      // moveToNext starts before the first row, so an empty table yields an empty banner list
      // rather than null.
      while (cursor.moveToNext()) {
        list.add(HomeBanner.MAPPER.call(cursor));
      }
    } finally {
      // The cursor is closed even if mapping a row throws; the exception then reaches the
      // subscriber's error handler.
      cursor.close();
    }
    configuration.setBanners(list);
    return configuration;
  }

  void showConfiguration(HomeSectionConfiguration configuration) {
    // Emissions can arrive after the fragment has left its activity; skipping them avoids building
    // views with a stale context.
    if (!isAdded()) return;
    // The header view is built once, on the first configuration that gives it a view (a table
    // still empty gives none). Later emissions only refresh the banners inside it.
    if (bannerSection == null || slidingHeader.getChildCount() == 0) {
      bindSectionHeader(configuration);
    }
    // bannerSection is never null here, because createSectionView assigns it even when it returns
    // no view.
    bannerSection.refreshBanners(configuration);
  }

  private void bindSectionHeader(HomeSectionConfiguration configuration) {
    View view = createSectionView(configuration);
    // Without a view the header is emptied so old banners do not stay on screen, and the zero
    // child count makes the next emission try again.
    if (view != null) {
      slidingHeader.removeAllViews();
      slidingHeader.addView(view);
    } else {
      slidingHeader.removeAllViews();
    }
  }

  private View createSectionView(HomeSectionConfiguration configuration) {
    // A fresh builder replaces any earlier one each time. Its navigateTo opens the banner's deep
    // link through the router activity and records which link was tapped.
    bannerSection = new HomeHeaderBuilder(context) {
      @Override void navigateTo(String deepLink) {
        SaltDeepLinkRouterActivity.start(NavigationFragment.this.context, deepLink);
        EventTracker.track(HomeEvent.homeBannerFromUrl(deepLink));
      }
    };
    return bannerSection.buildHeader(configuration);
  }

  /**
   * Shared click handler for all fourteen bound entries, branching on the view id. Each branch
   * records one EventTracker event, opens a screen through analyticsTracker or an intent from
   * FeedHolderActivity, and sends a JEvent. The JEvent's values are the saved res_id and uid (0
   * when absent), then zfb and android. For example, with res_id 42 saved and no uid, any tap
   * sends value1 "42" and value2 "0". Ids outside the chain do nothing.
   */
  public void onClickItems(View view) {
    int id = view.getId();
    if (id == R.id.navigation_home_promos) {
      // Only in this branch is the JEvent sent before the screen opens; in the others it is sent
      // afterwards.
      JEvent event =JEvent.builder()
              .setEventName("promos")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
      EventTracker.track(HomeEvent.promosSectionClick());
      // The same openPromotions call serves promos, events and menus, differing only in the key
      // passed.
      analyticsTracker.openPromotions("key_start_promos", null);
    } else if (id == R.id.navigation_home_events) {
      EventTracker.track(HomeEvent.eventsSectionClick());
      analyticsTracker.openPromotions("key_start_events", null);
      JEvent event =JEvent.builder()
              .setEventName("events")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_menus) {
      EventTracker.track(HomeEvent.specialMenusSectionClick());
      analyticsTracker.openPromotions("key_start_menus", null);
      JEvent event =JEvent.builder()
              .setEventName("special_menus")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_order_history) {
      EventTracker.track(HomeEvent.orderHistorySectionClick());
      analyticsTracker.openOrderHistory();
      JEvent event =JEvent.builder()
              .setEventName("order_history")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_statement_of_account) {
      EventTracker.track(HomeEvent.orderSoaSectionClick());
      analyticsTracker.openOrderSoa();
      JEvent event =JEvent.builder()
              .setEventName("statement_of_account")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_wla) {
      EventTracker.track(HomeEvent.wlaClick());
      analyticsTracker.openBake();
      JEvent event =JEvent.builder()
              .setEventName("manage_your_app")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_analytics) {
      EventTracker.track(HomeEvent.analyticsSectionClick());
      analyticsTracker.openHome();
      JEvent event =JEvent.builder()
              .setEventName("business_details")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_call_redirects) {
      EventTracker.track(HomeEvent.callsSectionClick());
      analyticsTracker.openCalls();
      JEvent event =JEvent.builder()
              .setEventName("call_redirects")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_manage_outlet) {
      EventTracker.track(HomeEvent.manageOutletSectionClick());
      analyticsTracker.openInfoPage();
      JEvent event =JEvent.builder()
              .setEventName("manage_outlet_info")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_reviews) {
      EventTracker.track(CustomerActivityEvent.reviewsTabClick());
      // Reviews, photos and feed open FeedHolderActivity directly with the fragment's context
      // instead of going through analyticsTracker.
      context.startActivity(FeedHolderActivity.getReviewsIntent(context));
      JEvent event =JEvent.builder()
              .setEventName("reviews")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_photos) {
      EventTracker.track(CustomerActivityEvent.photosTabClick());
      context.startActivity(FeedHolderActivity.getPhotosIntent(context));
      JEvent event =JEvent.builder()
              .setEventName("photos")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_feed) {
      EventTracker.track(CustomerActivityEvent.feedTabClick());
      context.startActivity(FeedHolderActivity.getTabFeedIntent(context));
      JEvent event =JEvent.builder()
              .setEventName("feed")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_order_analytics) {
      EventTracker.track(HomeEvent.orderAnalyticsClick());
      analyticsTracker.openOrderAnalytics();
      JEvent event =JEvent.builder()
              .setEventName("online_ordering")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    } else if (id == R.id.navigation_home_book_analytics) {
      EventTracker.track(HomeEvent.bookAnalyticsClick());
      analyticsTracker.openBookAnalytics();
      JEvent event =JEvent.builder()
              .setEventName("table_booking")
              .setValue1(preferences.getInt("res_id", 0) + "")
              .setValue2(preferences.getInt("uid", 0) + "")
              .setValue3("zfb")
              .setValue4("android")
              .build();
      JumboTracker.trackEvent(this.context, event);
    }
  }

  @Override public boolean isSupportedUri(Uri uri) {
    // Accepts exactly the URIs HomeFragment accepts, so both handlers agree on what is routed
    // here.
    return HomeFragment.isHandledUri(uri);
  }

  @Override public void handleUri(Uri uri) {
    // context stays null until onAttach, so a link handled before attachment is dropped.
    if (HomeFragment.isHandledUri(uri) && context != null) {
      FeedHolderActivity.launch(context, uri);
    }
  }
}
