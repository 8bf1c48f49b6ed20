/*
 * Declares one injection method per screen of the restaurant profile area, covering activities,
 * fragments and some nested injector objects. ActivityComponent extends it, so the component built
 * by ActivityComponent.ComponentFactory.create exposes every method listed here. A screen obtains
 * the component for its activity and calls its own method, as ManagersListFragment does with
 * injectManagersListFragment before it uses its injected fields. Each method takes the object to
 * fill. For the bookings, tables, order-list and order-analytics screens, the argument is a nested
 * injector type rather than the fragment itself.
 */
package com.application.zomatomerchant.profile;

import com.application.zomatomerchant.profile.analytics.AnalyticsFragment;
import com.application.zomatomerchant.profile.analytics.PageViewsDetailActivity;
import com.application.zomatomerchant.profile.analytics.RevenueDetailActivity;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.bake.BakeAnalyticsFragment;
import com.application.zomatomerchant.profile.bake.BakeGraphFragment;
import com.application.zomatomerchant.profile.bake.BakeLoyaltyFragment;
import com.application.zomatomerchant.profile.bake.BakeManageFragment;
import com.application.zomatomerchant.profile.bake.BakeTemplatesFragment;
import com.application.zomatomerchant.profile.bake.banner.BakeAddBannerFragment;
import com.application.zomatomerchant.profile.bake.banner.BakeManageBannersFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackApprovalFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackListFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackTabFragment;
import com.application.zomatomerchant.profile.bake.push.BakePushNewNotificationFragment;
import com.application.zomatomerchant.profile.bake.push.BakePushNotificationFragment;
import com.application.zomatomerchant.profile.book.BookAnalyticsSummaryFragment;
import com.application.zomatomerchant.profile.book.lost.BookingsLostFragment;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedFragment;
import com.application.zomatomerchant.profile.book.tables.PartiesTablesFragment;
import com.application.zomatomerchant.profile.buffet.BuffetFragment;
import com.application.zomatomerchant.profile.buffet.BuffetInformationFragment;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityListFragment;
import com.application.zomatomerchant.profile.businessentity.EntityDetailsFragment;
import com.application.zomatomerchant.profile.businessentity.EntityFormFragment;
import com.application.zomatomerchant.profile.calls.CallsFragment;
import com.application.zomatomerchant.profile.dishes.SignatureDishesFragment;
import com.application.zomatomerchant.profile.hours.OpenHoursFragment;
import com.application.zomatomerchant.profile.information.RestaurantInformationFragment;
import com.application.zomatomerchant.profile.map.GoogleMapFragment;
import com.application.zomatomerchant.profile.menu.AddMenuActivityFragment;
import com.application.zomatomerchant.profile.menu.AddMenuReorderPage;
import com.application.zomatomerchant.profile.order.BaseOrderListFragment;
import com.application.zomatomerchant.profile.order.analytics.OrderAnalyticsFragment;
import com.application.zomatomerchant.profile.order.analytics.ratings.DeliveryRatingFragment;
import com.application.zomatomerchant.profile.order.analytics.revenue.OrderRevenueFragment;
import com.application.zomatomerchant.profile.order.analytics.volume.OrderVolumeFragment;
import com.application.zomatomerchant.profile.photos.ManagePhotosActivity;
import com.application.zomatomerchant.profile.photos.TagShareActivity;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;

public interface ProfileInjector2 {
    /**
     * The manager screens come first here; ManagersListFragment's own entry sits further down with
     * the other fragments.
     */
    void injectAddManagerActivity(AddManagerActivity instance);

    void injectManagerDetailsActivity(ManagerDetailsActivity instance);

    /**
     * ManagersListInjector holds a setter for this activity's eventBus field, which takes a
     * MerchantRepository.
     */
    void injectManagersListActivity(ManagersListActivity instance);

    void injectPageViewsDetailActivity(PageViewsDetailActivity instance);

    void injectRevenueDetailActivity(RevenueDetailActivity instance);

    /**
     * Method names do not always match the class name: this one and several below end in Members.
     * When adding or renaming a screen, search by argument type rather than by method name.
     */
    void injectAnalyticsMembers(AnalyticsFragment instance);

    void injectBakeActivity(BakeActivity instance);

    void injectBakeLoyaltyFragment(BakeLoyaltyFragment instance);

    void injectBakeAddBannerFragment(BakeAddBannerFragment instance);

    void injectBakeManageBannersFragment(BakeManageBannersFragment instance);

    void injectBakeMembers(BakeAnalyticsFragment instance);

    void injectBakeFeedbackApprovalFragment(BakeFeedbackApprovalFragment instance);

    void injectBakeFeedbackListFragment(BakeFeedbackListFragment instance);

    void injectBakeFeedbackTabFragment(BakeFeedbackTabFragment instance);

    /**
     * Here the name and the argument differ: Data takes BakeGraphFragment, Settings takes
     * BakeManageFragment and State takes BakeTemplatesFragment.
     */
    void injectBakeDataMembers(BakeGraphFragment instance);

    void injectBakeSettingsMembers(BakeManageFragment instance);

    void injectBakeStateMembers(BakeTemplatesFragment instance);

    void injectBakePushNewNotificationFragment(BakePushNewNotificationFragment instance);

    void injectBakePushNotificationFragment(BakePushNotificationFragment instance);

    /**
     * This and the next three take the fragment's nested injector class, so callers pass an
     * instance of that nested type, not the fragment.
     */
    void injectBookAnalytics(BookAnalyticsSummaryFragment.Injector instance);

    void injectBookingsLost(BookingsLostFragment.LostFragmentInjector instance);

    void injectBookingsManaged(BookingsManagedFragment.ManagedFragmentInjector instance);

    void injectPartiesTables(PartiesTablesFragment.PartiesTablesInjector instance);

    void injectBuffetInformation(BuffetInformationFragment instance);

    void injectBuffet(BuffetFragment instance);

    void injectBusinessEntityMembers(BusinessEntityListFragment instance);

    void injectBusinessEntityDetailsMembers(EntityDetailsFragment instance);

    void injectBusinessEntityFormMembers(EntityFormFragment instance);

    /**
     * RestaurantProfileFragment and ManagerDetailFragment sit in this package, so they need no
     * import, unlike most entries.
     */
    void injectRestaurantProfileFragment(RestaurantProfileFragment instance);

    void injectCallsFragment(CallsFragment instance);

    void injectSignatureDishesFragment(SignatureDishesFragment instance);

    void injectManagerDetailFragment(ManagerDetailFragment instance);

    void injectOpenHoursFragment(OpenHoursFragment instance);

    /**
     * Called from ManagersListFragment.onActivityCreated. ManagersListFragmentInjector has the
     * setters for that fragment's appComponent, httpClient and preferences fields.
     */
    void injectManagersListFragment(ManagersListFragment instance);

    void injectRestaurantInformation(RestaurantInformationFragment instance);

    void injectGoogleMapFragment(GoogleMapFragment instance);

    void injectAddMenuActivityFragment(AddMenuActivityFragment instance);

    void injectAddMenuReorderPage(AddMenuReorderPage instance);

    /**
     * The order-list and order-analytics entries use the same nested-injector pattern as the
     * bookings entries above.
     */
    void injectBaseOrderList(BaseOrderListFragment.OrderListInjector instance);

    void injectOrderAnalytics(OrderAnalyticsFragment.FragmentInjector instance);

    void injectDeliveryRating(DeliveryRatingFragment.FragmentInjector instance);

    void injectOrderRevenue(OrderRevenueFragment.FragmentInjector instance);

    void injectOrderVolume(OrderVolumeFragment.FragmentInjector instance);

    void injectManagePhotosActivity(ManagePhotosActivity instance);

    void injectTagShareActivity(TagShareActivity instance);

    /**
     * OutletsActivity lives in the views package, outside profile, yet is injected through this
     * same component.
     */
    void injectOutletsActivity(OutletsActivity instance);
}
