/*
 * Fills in the dependencies of profile-related activities, fragments and nested injector objects
 * by handing each one values read from an AppComponent and, for a few screens, from an
 * ActivityHolder. Callers get an instance only through builder(), supply both inputs, and call
 * build(). After that, each public inject method forwards to a private worker. Each worker calls
 * static setter helpers on the target one after another, wrapping every AppComponent getter in
 * Preconditions.checkNotNull, so a null value stops injection at that step with a
 * NullPointerException. Besides its two final references the component holds no state, and the
 * inject methods need no particular call order.
 */
package com.application.zomatomerchant.profile;

import com.application.zomatomerchant.di.ActivityModule;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.profile.analytics.AnalyticsFieldSetter;
import com.application.zomatomerchant.profile.analytics.AnalyticsFragment;
import com.application.zomatomerchant.profile.analytics.PageViewsDetailActivity;
import com.application.zomatomerchant.profile.analytics.PageViewsDetailInjector;
import com.application.zomatomerchant.profile.analytics.RevenueDetailActivity;
import com.application.zomatomerchant.profile.analytics.RevenueDetailInjector;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.bake.BakeActivityInjector;
import com.application.zomatomerchant.profile.bake.BakeAnalyticsFragment;
import com.application.zomatomerchant.profile.bake.BakeAnalyticsFragmentInjector;
import com.application.zomatomerchant.profile.bake.BakeGraphFragment;
import com.application.zomatomerchant.profile.bake.BakeGraphFragmentInjector;
import com.application.zomatomerchant.profile.bake.BakeLoyaltyFragment;
import com.application.zomatomerchant.profile.bake.BakeLoyaltyFragmentInjector;
import com.application.zomatomerchant.profile.bake.BakeManageFragment;
import com.application.zomatomerchant.profile.bake.BakeManageFragmentInjector;
import com.application.zomatomerchant.profile.bake.BakeTemplatesFragment;
import com.application.zomatomerchant.profile.bake.BakeTemplatesFragmentInjector;
import com.application.zomatomerchant.profile.bake.banner.BakeAddBannerFragment;
import com.application.zomatomerchant.profile.bake.banner.BakeAddBannerFragmentInjector;
import com.application.zomatomerchant.profile.bake.banner.BakeManageBannersFragment;
import com.application.zomatomerchant.profile.bake.banner.BakeManageBannersFragmentInjector;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackApprovalFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackApprovalFragmentInjector;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackListFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackListFragmentInjector;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackTabFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackTabFragmentInjector;
import com.application.zomatomerchant.profile.bake.push.BakePushNewNotificationFragment;
import com.application.zomatomerchant.profile.bake.push.BakePushNewNotificationFragmentInjector;
import com.application.zomatomerchant.profile.bake.push.BakePushNotificationFragment;
import com.application.zomatomerchant.profile.bake.push.BakePushNotificationFragmentInjector;
import com.application.zomatomerchant.profile.book.BookAnalyticsSummaryFragment;
import com.application.zomatomerchant.profile.book.BookSummaryFieldSetter;
import com.application.zomatomerchant.profile.book.lost.BookingsLostFragment;
import com.application.zomatomerchant.profile.book.lost.BookingsLostInjector;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedFragment;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedInjector;
import com.application.zomatomerchant.profile.book.tables.PartiesTablesFragment;
import com.application.zomatomerchant.profile.book.tables.PartiesTablesInjectorSetters;
import com.application.zomatomerchant.profile.buffet.BuffetAddFragmentInjector;
import com.application.zomatomerchant.profile.buffet.BuffetFragment;
import com.application.zomatomerchant.profile.buffet.BuffetFragmentInjector;
import com.application.zomatomerchant.profile.buffet.BuffetInformationFragment;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityFieldInjector;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityInjector;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityListFragment;
import com.application.zomatomerchant.profile.businessentity.EntityDetailsFragment;
import com.application.zomatomerchant.profile.businessentity.EntityFormFragment;
import com.application.zomatomerchant.profile.businessentity.EntityFormFragmentInjector;
import com.application.zomatomerchant.profile.calls.CallsFragment;
import com.application.zomatomerchant.profile.calls.CallsFragmentInjector;
import com.application.zomatomerchant.profile.dishes.SignatureDishesFragment;
import com.application.zomatomerchant.profile.dishes.SignatureDishesFragmentInjector;
import com.application.zomatomerchant.profile.hours.OpenHoursFragment;
import com.application.zomatomerchant.profile.hours.OpenHoursFragmentInjector;
import com.application.zomatomerchant.profile.information.RestaurantInformationFragment;
import com.application.zomatomerchant.profile.information.RestaurantInformationFragmentInjector;
import com.application.zomatomerchant.profile.map.GoogleMapFragment;
import com.application.zomatomerchant.profile.map.GoogleMapFragmentInjector;
import com.application.zomatomerchant.profile.menu.AddMenuActivityFragment;
import com.application.zomatomerchant.profile.menu.AddMenuActivityFragmentInjector;
import com.application.zomatomerchant.profile.menu.AddMenuReorderPage;
import com.application.zomatomerchant.profile.menu.AddMenuReorderPageInjector;
import com.application.zomatomerchant.profile.order.BaseOrderListFragment;
import com.application.zomatomerchant.profile.order.OrderListInjector;
import com.application.zomatomerchant.profile.order.analytics.OrderAnalyticsFragment;
import com.application.zomatomerchant.profile.order.analytics.OrderAnalyticsInjector;
import com.application.zomatomerchant.profile.order.analytics.ratings.DeliveryRatingFragment;
import com.application.zomatomerchant.profile.order.analytics.ratings.RatingInjectorBindings;
import com.application.zomatomerchant.profile.order.analytics.revenue.OrderRevenueFragment;
import com.application.zomatomerchant.profile.order.analytics.revenue.RevenueInjectorBindings;
import com.application.zomatomerchant.profile.order.analytics.volume.InjectorFieldSetters;
import com.application.zomatomerchant.profile.order.analytics.volume.OrderVolumeFragment;
import com.application.zomatomerchant.profile.photos.ManagePhotosActivity;
import com.application.zomatomerchant.profile.photos.ManagePhotosInjector;
import com.application.zomatomerchant.profile.photos.TagShareActivity;
import com.application.zomatomerchant.profile.photos.TagShareInjector;
import com.application.zomatomerchant.utils.PhiActivityUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivityUtils;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivityInjector;
import dagger.internal.Preconditions;

/** Dagger component that performs members injection for the profile screens. */
public final class ProfileInjector implements ActivityComponent {
  /**
   * Source of every injected value except the activity, which comes from profileModule. It is set
   * once by the constructor and never reassigned. The component keeps no copy of what the getters
   * return, so each inject call asks appComponent again and hands over whatever the getter returns
   * at that moment.
   */
  private final AppComponent appComponent;

  /**
   * Read only through ActivityProvider.provideActivity, in the workers for
   * RestaurantProfileFragment, BuffetFragment, AnalyticsFragment and ManagePhotosActivity; every
   * other worker ignores it. Builder.activityHolder refuses a null value, and build() checks again
   * that one was set.
   */
  private final ActivityHolder profileModule;

  /**
   * Private, so Builder.build() is the only caller. It performs no checks of its own and relies on
   * build() having already rejected a missing holder or component. Arguments come holder first,
   * component second, matching the call in build().
   */
  private ProfileInjector(ActivityHolder profileModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    this.profileModule = profileModule;
  }

  /**
   * Returns a fresh Builder on every call. Builders are never shared, so components made from
   * separate builders keep their own pair of references.
   */
  public static ProfileInjector.Builder builder() {
    return new ProfileInjector.Builder();
  }

  /**
   * Each public inject method forwards to a private worker of the same shape and discards the
   * instance that worker returns. The caller already holds that reference, so nothing is lost by
   * ignoring it.
   */
  @Override
  public void injectAddManagerActivity(AddManagerActivity addManagerActivity) {
    injectAddManagerActivity2(addManagerActivity);
  }

  @Override
  public void injectManagerDetailsActivity(ManagerDetailsActivity managerDetailsActivity) {
    injectManagerDetailsActivity2(managerDetailsActivity);
  }

  @Override
  public void injectManagerDetailFragment(ManagerDetailFragment managerDetailFragment) {
    injectManagerDetailFragment2(managerDetailFragment);
  }

  @Override
  public void injectManagersListActivity(ManagersListActivity managersListActivity) {
    injectManagersListActivity2(managersListActivity);
  }

  @Override
  public void injectManagersListFragment(ManagersListFragment managersListFragment) {
    injectManagersListFragment2(managersListFragment);
  }

  @Override
  public void injectOutletsActivity(OutletsActivity outletsActivity) {
    injectOutletsActivity2(outletsActivity);
  }

  @Override
  public void injectRestaurantProfileFragment(
      RestaurantProfileFragment restaurantProfileFragment) {
    injectRestaurantProfileFragment2(restaurantProfileFragment);
  }

  @Override
  public void injectBakeActivity(BakeActivity bakeActivity) {
    injectBakeActivity2(bakeActivity);
  }

  /**
   * The public name and the worker name differ: BakeManageFragment is handled by
   * injectBakeManageFragment2. The same mismatch applies to injectBakeStateMembers,
   * injectBakeMembers and injectBakeDataMembers below, so trace a screen by its parameter type
   * rather than by method name.
   */
  @Override
  public void injectBakeSettingsMembers(BakeManageFragment bakeManageFragment) {
    injectBakeManageFragment2(bakeManageFragment);
  }

  @Override
  public void injectBakePushNotificationFragment(
      BakePushNotificationFragment bakePushNotificationFragment) {
    injectBakePushNotificationFragment2(bakePushNotificationFragment);
  }

  @Override
  public void injectBakeStateMembers(BakeTemplatesFragment bakeTemplatesFragment) {
    injectBakeTemplatesFragment2(bakeTemplatesFragment);
  }

  @Override
  public void injectBakeMembers(BakeAnalyticsFragment bakeAnalyticsFragment) {
    injectBakeMembers2(bakeAnalyticsFragment);
  }

  @Override
  public void injectBakeDataMembers(BakeGraphFragment bakeGraphFragment) {
    injectBakeGraphFragment2(bakeGraphFragment);
  }

  @Override
  public void injectBakePushNewNotificationFragment(
      BakePushNewNotificationFragment bakePushNewNotificationFragment) {
    injectBakePushNewNotificationFragment2(bakePushNewNotificationFragment);
  }

  @Override
  public void injectBakeFeedbackListFragment(BakeFeedbackListFragment bakeFeedbackListFragment) {
    injectBakeFeedbackListFragment2(bakeFeedbackListFragment);
  }

  @Override
  public void injectBakeFeedbackApprovalFragment(
      BakeFeedbackApprovalFragment bakeFeedbackApprovalFragment) {
    injectBakeFeedbackApprovalFragment2(bakeFeedbackApprovalFragment);
  }

  @Override
  public void injectBakeFeedbackTabFragment(BakeFeedbackTabFragment bakeFeedbackTabFragment) {
    injectBakeFeedbackTabFragment2(bakeFeedbackTabFragment);
  }

  @Override
  public void injectBakeAddBannerFragment(BakeAddBannerFragment bakeAddBannerFragment) {
    injectBakeAddBannerFragment2(bakeAddBannerFragment);
  }

  @Override
  public void injectBakeManageBannersFragment(
      BakeManageBannersFragment bakeManageBannersFragment) {
    injectBakeManageBannersFragment2(bakeManageBannersFragment);
  }

  @Override
  public void injectBakeLoyaltyFragment(BakeLoyaltyFragment bakeLoyaltyFragment) {
    injectBakeLoyaltyFragment2(bakeLoyaltyFragment);
  }

  /**
   * The two buffet entry points go through different helper classes. BuffetInformationFragment
   * uses BuffetAddFragmentInjector, while BuffetFragment uses BuffetFragmentInjector and also
   * receives the activity from profileModule.
   */
  @Override
  public void injectBuffetInformation(
      BuffetInformationFragment buffetInformationFragment) {
    injectBuffetInformationFragment2(buffetInformationFragment);
  }

  @Override
  public void injectBuffet(BuffetFragment buffetFragment) {
    injectBuffetFragment2(buffetFragment);
  }

  @Override
  public void injectSignatureDishesFragment(
      SignatureDishesFragment signatureDishesFragment) {
    injectSignatureDishesFragment2(signatureDishesFragment);
  }

  /**
   * The business-entity list, details and form screens each have their own helper class and getter
   * set. The three workers share no code, so a change to one leaves the other two as they were.
   */
  @Override
  public void injectBusinessEntityMembers(
      BusinessEntityListFragment businessEntityListFragment) {
    injectBusinessEntityMembers2(businessEntityListFragment);
  }

  @Override
  public void injectBusinessEntityDetailsMembers(
      EntityDetailsFragment entityDetailsFragment) {
    injectBusinessEntityDetailsMembers2(entityDetailsFragment);
  }

  @Override
  public void injectBusinessEntityFormMembers(EntityFormFragment entityFormFragment) {
    injectBusinessEntityFormMembers2(entityFormFragment);
  }

  @Override
  public void injectAddMenuActivityFragment(AddMenuActivityFragment addMenuActivityFragment) {
    injectAddMenuActivityFragment2(addMenuActivityFragment);
  }

  @Override
  public void injectAddMenuReorderPage(AddMenuReorderPage addMenuReorderPage) {
    injectAddMenuReorderPage2(addMenuReorderPage);
  }

  @Override
  public void injectOpenHoursFragment(OpenHoursFragment openHoursFragment) {
    injectOpenHoursFragment2(openHoursFragment);
  }

  @Override
  public void injectRestaurantInformation(
      RestaurantInformationFragment restaurantInformationFragment) {
    injectRestaurantInformationFragment2(restaurantInformationFragment);
  }

  @Override
  public void injectGoogleMapFragment(GoogleMapFragment googleMapFragment) {
    injectGoogleMapFragment2(googleMapFragment);
  }

  @Override
  public void injectAnalyticsMembers(AnalyticsFragment analyticsFragment) {
    injectAnalyticsMembers2(analyticsFragment);
  }

  @Override
  public void injectPageViewsDetailActivity(PageViewsDetailActivity pageViewsDetailActivity) {
    injectPageViewsDetailActivity2(pageViewsDetailActivity);
  }

  @Override
  public void injectRevenueDetailActivity(RevenueDetailActivity revenueDetailActivity) {
    injectRevenueDetailActivity2(revenueDetailActivity);
  }

  @Override
  public void injectManagePhotosActivity(ManagePhotosActivity managePhotosActivity) {
    injectManagePhotosActivity2(managePhotosActivity);
  }

  @Override
  public void injectTagShareActivity(TagShareActivity tagShareActivity) {
    injectTagShareActivity2(tagShareActivity);
  }

  @Override
  public void injectCallsFragment(CallsFragment callsFragment) {
    injectCallsFragment2(callsFragment);
  }

  /**
   * From here on, the parameters are nested injector objects declared inside fragment classes, not
   * the fragments themselves. The workers set preferences and Retrofit on that nested object, not
   * on the fragment.
   */
  @Override
  public void injectBaseOrderList(BaseOrderListFragment.OrderListInjector injector) {
    injectBaseOrderListFragment(injector);
  }

  @Override
  public void injectOrderAnalytics(OrderAnalyticsFragment.FragmentInjector injector) {
    injectOrderAnalyticsFragment2(injector);
  }

  @Override
  public void injectOrderRevenue(OrderRevenueFragment.FragmentInjector injector) {
    injectOrderRevenueFragment2(injector);
  }

  @Override
  public void injectDeliveryRating(DeliveryRatingFragment.FragmentInjector injector) {
    injectDeliveryRatingFragment2(injector);
  }

  @Override
  public void injectOrderVolume(OrderVolumeFragment.FragmentInjector injector) {
    injectOrderVolumeFragment2(injector);
  }

  @Override
  public void injectBookAnalytics(BookAnalyticsSummaryFragment.Injector injector) {
    injectBookAnalyticsSummaryFragment2(injector);
  }

  @Override
  public void injectBookingsManaged(
      BookingsManagedFragment.ManagedFragmentInjector injector) {
    injectBookingsManagedFragment2(injector);
  }

  @Override
  public void injectBookingsLost(BookingsLostFragment.LostFragmentInjector injector) {
    injectBookingsLostFragment2(injector);
  }

  @Override
  public void injectPartiesTables(PartiesTablesFragment.PartiesTablesInjector injector) {
    injectPartiesTablesFragment2(injector);
  }

  /**
   * Activity workers begin with PhiAppCompatActivityUtils.setListener, fed from getViewRegistry,
   * then set the screen's own fields. Steps run top to bottom, and each getter is checked just
   * before its setter. If getSessionManager returned null here, setListener and setEventBus would
   * already have run, checkNotNull would throw NullPointerException with the message on that line,
   * and setDataHolder would never run, leaving the activity partly filled.
   */
  private AddManagerActivity injectAddManagerActivity2(AddManagerActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    ManagerFieldInjector.setEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    ManagerFieldInjector.setDataHolder(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Unlike AddManagerActivity, this activity receives only the listener and one value from
   * getSettingsStore; getSessionManager is not requested for it.
   */
  private ManagerDetailsActivity injectManagerDetailsActivity2(ManagerDetailsActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    ManagerDetailsInjector.injectDependency(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Fragment workers skip the setListener step that activity workers start with. Three values are
   * set in a fixed order: settings store, session manager, shared preferences. A null from any
   * getter ends the sequence at that point, and the later fields stay unset.
   */
  private ManagerDetailFragment injectManagerDetailFragment2(ManagerDetailFragment instance) {
    ManagerFragmentInjector.injectManagerRepository(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    ManagerFragmentInjector.injectHttpClient(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    ManagerFragmentInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Follows the details activity: listener first, then one value from getSettingsStore passed to
   * ManagersListInjector.setAppComponent.
   */
  private ManagersListActivity injectManagersListActivity2(ManagersListActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    ManagersListInjector.setAppComponent(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Requests the same three getters, in the same order, as ManagerDetailFragment, but applies them
   * through ManagersListFragmentInjector's set-prefixed helpers.
   */
  private ManagersListFragment injectManagersListFragment2(ManagersListFragment instance) {
    ManagersListFragmentInjector.setAppComponent(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    ManagersListFragmentInjector.setHttpClient(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    ManagersListFragmentInjector.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Activity pattern with a single extra value: OutletsActivityInjector.injectEventBus receives
   * the result of getSettingsStore after the listener has been set.
   */
  private OutletsActivity injectOutletsActivity2(OutletsActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    OutletsActivityInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * One of the four workers that read profileModule. The ActivityProvider result is passed to
   * injectActivity as returned, with no checkNotNull around it, unlike the appComponent values.
   * The API client step runs first, so a null from getSessionStore stops the worker before the
   * activity is set.
   */
  private RestaurantProfileFragment injectRestaurantProfileFragment2(RestaurantProfileFragment instance) {
    ProfileFragmentInjector.injectApiClient(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    ProfileFragmentInjector.injectActivity(instance, ActivityProvider.provideActivity(profileModule));
    return instance;
  }

  /**
   * Listener first, then values from getSettingsStore and getSessionManager in that order. A null
   * from getSessionManager leaves injectAnalyticsHelper already applied and injectToaster not
   * called.
   */
  private BakeActivity injectBakeActivity2(BakeActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    BakeActivityInjector.injectAnalyticsHelper(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    BakeActivityInjector.injectToaster(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Two values, settings store then session store, with no listener step because the target is a
   * fragment.
   */
  private BakeManageFragment injectBakeManageFragment2(BakeManageFragment instance) {
    BakeManageFragmentInjector.setBakeSectionRepository(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    BakeManageFragmentInjector.setSession(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Settings store first, then session store, the same order as BakeManageFragment but through
   * inject-prefixed helpers.
   */
  private BakePushNotificationFragment injectBakePushNotificationFragment2(
      BakePushNotificationFragment instance) {
    BakePushNotificationFragmentInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    BakePushNotificationFragmentInjector.injectApi(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Single-step worker. If getSessionStore returns null, the fragment receives nothing, because
   * checkNotNull throws before setSession runs.
   */
  private BakeTemplatesFragment injectBakeTemplatesFragment2(BakeTemplatesFragment instance) {
    BakeTemplatesFragmentInjector.setSession(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Needs only the Retrofit instance from appComponent. Reached through the public
   * injectBakeMembers, not through a method named after the fragment.
   */
  private BakeAnalyticsFragment injectBakeMembers2(BakeAnalyticsFragment instance) {
    BakeAnalyticsFragmentInjector.injectRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same single Retrofit dependency as BakeAnalyticsFragment, applied through a set-prefixed
   * helper. Reached through injectBakeDataMembers.
   */
  private BakeGraphFragment injectBakeGraphFragment2(BakeGraphFragment instance) {
    BakeGraphFragmentInjector.setRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Session store comes first here, then settings store. That is the reverse of
   * BakePushNotificationFragment, which requests the settings store first, so a null from the same
   * getter leaves different fields set in the two screens.
   */
  private BakePushNewNotificationFragment injectBakePushNewNotificationFragment2(
      BakePushNewNotificationFragment instance) {
    BakePushNewNotificationFragmentInjector.injectApi(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    BakePushNewNotificationFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Three steps: session store, Retrofit, shared preferences. If getRetrofit returned null,
   * injectDataManager would already be applied, NullPointerException would carry the message on
   * this line, and injectPreferences would not run.
   */
  private BakeFeedbackListFragment injectBakeFeedbackListFragment2(
      BakeFeedbackListFragment instance) {
    BakeFeedbackListFragmentInjector.injectDataManager(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    BakeFeedbackListFragmentInjector.injectRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    BakeFeedbackListFragmentInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The approval screen takes only the session-store value that the feedback list also receives
   * first.
   */
  private BakeFeedbackApprovalFragment injectBakeFeedbackApprovalFragment2(
      BakeFeedbackApprovalFragment instance) {
    BakeFeedbackApprovalFragmentInjector.injectDataManager(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The tab screen takes only the settings-store value and none of the values its sibling feedback
   * screens receive.
   */
  private BakeFeedbackTabFragment injectBakeFeedbackTabFragment2(
      BakeFeedbackTabFragment instance) {
    BakeFeedbackTabFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Four getters in this order: session store, session manager, Retrofit, preferences.
   * BakeManageBannersFragment below uses the identical order through its own helper class.
   */
  private BakeAddBannerFragment injectBakeAddBannerFragment2(BakeAddBannerFragment instance) {
    BakeAddBannerFragmentInjector.injectRepository(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    BakeAddBannerFragmentInjector.injectApiService(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    BakeAddBannerFragmentInjector.injectRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    BakeAddBannerFragmentInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Mirror of BakeAddBannerFragment: same four getters, same order, different helper class. A null
   * from any getter leaves the same fields unset on both banner screens.
   */
  private BakeManageBannersFragment injectBakeManageBannersFragment2(
      BakeManageBannersFragment instance) {
    BakeManageBannersFragmentInjector.injectRepository(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    BakeManageBannersFragmentInjector.injectApiService(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    BakeManageBannersFragmentInjector.injectRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    BakeManageBannersFragmentInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same four getters and order as the banner fragments, applied through
   * BakeLoyaltyFragmentInjector's set-prefixed helpers.
   */
  private BakeLoyaltyFragment injectBakeLoyaltyFragment2(BakeLoyaltyFragment instance) {
    BakeLoyaltyFragmentInjector.setSession(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    BakeLoyaltyFragmentInjector.setUserSession(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    BakeLoyaltyFragmentInjector.setRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    BakeLoyaltyFragmentInjector.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Settings store, then session store, both through BuffetAddFragmentInjector. No activity is set
   * on this screen.
   */
  private BuffetInformationFragment injectBuffetInformationFragment2(
      BuffetInformationFragment instance) {
    BuffetAddFragmentInjector.injectDependency(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    BuffetAddFragmentInjector.injectApiClient(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The API client comes first, then the activity from profileModule. The activity value is not
   * null-checked here, and a null from getSessionStore stops the worker before injectActivity
   * runs.
   */
  private BuffetFragment injectBuffetFragment2(BuffetFragment instance) {
    BuffetFragmentInjector.injectApiClient(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    BuffetFragmentInjector.injectActivity(instance, ActivityProvider.provideActivity(profileModule));
    return instance;
  }

  /**
   * Starts with shared preferences, then settings store, session store and Retrofit. Each
   * checkNotNull guards only its own argument, so a failure at the third step leaves prefs and
   * repository already set.
   */
  private SignatureDishesFragment injectSignatureDishesFragment2(SignatureDishesFragment instance) {
    SignatureDishesFragmentInjector.injectPrefs(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    SignatureDishesFragmentInjector.injectRepository(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    SignatureDishesFragmentInjector.injectResponseCache(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    SignatureDishesFragmentInjector.injectRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Four getters in this order: preferences, settings store, session manager, Retrofit.
   * getSessionStore is not requested for this screen.
   */
  private BusinessEntityListFragment injectBusinessEntityMembers2(
      BusinessEntityListFragment instance) {
    BusinessEntityFieldInjector.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BusinessEntityFieldInjector.setEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    BusinessEntityFieldInjector.setInjectedHelper(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    BusinessEntityFieldInjector.setRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Three getters, preferences, settings store, session manager, with no Retrofit step, unlike the
   * list screen beside it.
   */
  private EntityDetailsFragment injectBusinessEntityDetailsMembers2(
      EntityDetailsFragment instance) {
    BusinessEntityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BusinessEntityInjector.injectMerchantManager(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    BusinessEntityInjector.injectNetworkClient(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Calls five appComponent getters, more than any other worker: preferences, settings store,
   * session store, session manager, Retrofit. The later the failing getter, the more fields are
   * already set when the exception is thrown.
   */
  private EntityFormFragment injectBusinessEntityFormMembers2(EntityFormFragment instance) {
    EntityFormFragmentInjector.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    EntityFormFragmentInjector.setEntityManager(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    EntityFormFragmentInjector.setPrefsHelper(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    EntityFormFragmentInjector.setRepository(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    EntityFormFragmentInjector.setRetrofit(instance, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Settings store then session store, the same pair and order that OpenHoursFragment and
   * RestaurantInformationFragment receive.
   */
  private AddMenuActivityFragment injectAddMenuActivityFragment2(
      AddMenuActivityFragment instance) {
    AddMenuActivityFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    AddMenuActivityFragmentInjector.injectSession(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Gets the setListener step like an activity, then a value from getImageCache. TagShareActivity
   * is the only other worker that requests getImageCache.
   */
  private AddMenuReorderPage injectAddMenuReorderPage2(AddMenuReorderPage instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    AddMenuReorderPageInjector.injectImageCache(instance, Preconditions.checkNotNull(appComponent.getImageCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Settings store, then session store, matching AddMenuActivityFragment and
   * RestaurantInformationFragment.
   */
  private OpenHoursFragment injectOpenHoursFragment2(OpenHoursFragment instance) {
    OpenHoursFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    OpenHoursFragmentInjector.injectSession(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same pair and order as OpenHoursFragment, applied through
   * RestaurantInformationFragmentInjector.
   */
  private RestaurantInformationFragment injectRestaurantInformationFragment2(
      RestaurantInformationFragment instance) {
    RestaurantInformationFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    RestaurantInformationFragmentInjector.injectSession(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Single value from getSettingsStore. If that getter returns null, the fragment receives
   * nothing.
   */
  private GoogleMapFragment injectGoogleMapFragment2(GoogleMapFragment instance) {
    GoogleMapFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The activity from profileModule is set before the cache loader. Here, a null from
   * getSessionStore still leaves setActivity applied, which is the opposite of
   * RestaurantProfileFragment, where the activity step comes last.
   */
  private AnalyticsFragment injectAnalyticsMembers2(AnalyticsFragment instance) {
    AnalyticsFieldSetter.setActivity(instance, ActivityProvider.provideActivity(profileModule));
    AnalyticsFieldSetter.setCacheLoader(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Listener, then one value from getSessionStore. RevenueDetailActivity below follows the same
   * two steps through its own helper.
   */
  private PageViewsDetailActivity injectPageViewsDetailActivity2(
      PageViewsDetailActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    PageViewsDetailInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Identical sequence to PageViewsDetailActivity: listener from getViewRegistry, then a presenter
   * value from getSessionStore.
   */
  private RevenueDetailActivity injectRevenueDetailActivity2(RevenueDetailActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    RevenueDetailInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The only worker that calls getApp, and one of the four that read profileModule. The
   * provideActivity step sits between checked getters. If getSharedPreferences returned null,
   * listener, app and activity would be set and the session value would not.
   */
  private ManagePhotosActivity injectManagePhotosActivity2(ManagePhotosActivity instance) {
    PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    ManagePhotosInjector.injectMerchantApp(instance, Preconditions.checkNotNull(appComponent.getApp(), "Cannot return null from a non-@Nullable component method"));
    ManagePhotosInjector.injectActivity(instance, ActivityProvider.provideActivity(profileModule));
    ManagePhotosInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    ManagePhotosInjector.injectAppSession(instance, Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The only worker that uses PhiActivityUtils.setListener; every other activity-style worker
   * calls PhiAppCompatActivityUtils.setListener. After the listener, it sets the settings-store
   * value, then the image cache.
   */
  private TagShareActivity injectTagShareActivity2(TagShareActivity instance) {
    PhiActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
    TagShareInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
    TagShareInjector.injectImageCache(instance, Preconditions.checkNotNull(appComponent.getImageCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Preferences first, then the session-manager value, through set-prefixed helpers on
   * CallsFragmentInjector.
   */
  private CallsFragment injectCallsFragment2(CallsFragment instance) {
    CallsFragmentInjector.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    CallsFragmentInjector.setApiService(instance, Preconditions.checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The order-list injector and each analytics and booking injector below receive the same pair,
   * shared preferences then Retrofit, each through its own helper class. A null Retrofit leaves
   * preferences set and the Retrofit field unset.
   */
  private BaseOrderListFragment.OrderListInjector injectBaseOrderListFragment(
      BaseOrderListFragment.OrderListInjector injector) {
    OrderListInjector.injectPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    OrderListInjector.injectRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Same preferences-then-Retrofit pair, applied to OrderAnalyticsFragment.FragmentInjector
   * through OrderAnalyticsInjector.
   */
  private OrderAnalyticsFragment.FragmentInjector injectOrderAnalyticsFragment2(
      OrderAnalyticsFragment.FragmentInjector injector) {
    OrderAnalyticsInjector.injectPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    OrderAnalyticsInjector.injectRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Revenue variant of the pair, using RevenueInjectorBindings' set-prefixed helpers.
   */
  private OrderRevenueFragment.FragmentInjector injectOrderRevenueFragment2(
      OrderRevenueFragment.FragmentInjector injector) {
    RevenueInjectorBindings.setPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    RevenueInjectorBindings.setRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Rating variant, through RatingInjectorBindings, with the same two steps and order.
   */
  private DeliveryRatingFragment.FragmentInjector injectDeliveryRatingFragment2(
      DeliveryRatingFragment.FragmentInjector injector) {
    RatingInjectorBindings.setPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    RatingInjectorBindings.setRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Volume variant, through InjectorFieldSetters.
   */
  private OrderVolumeFragment.FragmentInjector injectOrderVolumeFragment2(
      OrderVolumeFragment.FragmentInjector injector) {
    InjectorFieldSetters.setPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    InjectorFieldSetters.setRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Booking-summary variant, through BookSummaryFieldSetter.
   */
  private BookAnalyticsSummaryFragment.Injector injectBookAnalyticsSummaryFragment2(
      BookAnalyticsSummaryFragment.Injector injector) {
    BookSummaryFieldSetter.setPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BookSummaryFieldSetter.setRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Managed-bookings variant, through BookingsManagedInjector.
   */
  private BookingsManagedFragment.ManagedFragmentInjector injectBookingsManagedFragment2(
      BookingsManagedFragment.ManagedFragmentInjector injector) {
    BookingsManagedInjector.setPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BookingsManagedInjector.setRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Lost-bookings variant, through BookingsLostInjector.
   */
  private BookingsLostFragment.LostFragmentInjector injectBookingsLostFragment2(
      BookingsLostFragment.LostFragmentInjector injector) {
    BookingsLostInjector.setPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BookingsLostInjector.setRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Last pair worker, for the parties-and-tables injector, through PartiesTablesInjectorSetters.
   */
  private PartiesTablesFragment.PartiesTablesInjector injectPartiesTablesFragment2(
      PartiesTablesFragment.PartiesTablesInjector injector) {
    PartiesTablesInjectorSetters.setPreferences(injector, Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    PartiesTablesInjectorSetters.setRetrofit(injector, Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    return injector;
  }

  /**
   * Builder for the component. Both activityHolder and appComponent must be called once
   * before build(). Calling a setter again replaces the earlier value, and the last value set is
   * the one build() uses.
   */
  public static final class Builder {
    /**
     * Null until activityHolder runs. build() refuses to proceed while it is still null.
     */
    private ActivityHolder profileModule;

    /**
     * Null until appComponent runs. It is checked the same way in build().
     */
    private AppComponent appComponent;

    /**
     * Private, so instances come only from ProfileInjector.builder().
     */
    private Builder() {
    }

    /**
     * checkNotNull without a message throws NullPointerException on null, so a null holder is
     * refused here instead of surfacing later in build(). Returns this so calls can be chained.
     */
    public Builder activityHolder(ActivityHolder profileModule) {
      this.profileModule = Preconditions.checkNotNull(profileModule);
      return this;
    }

    /** The module is not used by this component; the argument is only checked for null. */
    @Deprecated
    public Builder activityModule(ActivityModule deprecatedModule) {
      Preconditions.checkNotNull(deprecatedModule);
      return this;
    }

    /**
     * Returns this so calls chain, for example
     * builder().activityHolder(h).appComponent(c).build().
     */
    public Builder appComponent(AppComponent appComponent) {
      // Fails fast on null, as activityHolder does. Every injection below reads dependencies
      // through this component, so a null here would only show up later, far from its cause.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Declared to return ActivityComponent, so callers see only the interface's inject methods and
     * not the concrete class.
     */
    public ActivityComponent build() {
      // Both required builder inputs are checked here, not in the constructor. Calling build()
      // without activityHolder or appComponent fails at once with an IllegalStateException
      // naming the missing class. A half-built component never exists, and every inject method
      // below can dereference both fields without further checks.
      Preconditions.checkBuilderRequirement(profileModule, ActivityHolder.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build() call makes a new component. Two calls on one builder yield two components
      // holding the same two references.
      return new ProfileInjector(profileModule, appComponent);
    }
  }
}
