/*
 * Builds the matching data binding object from an inflated view and its layout resource id, for
 * the 21 layouts listed in layoutIds. getDataBinder turns the layout id into a small case number
 * through layoutIds, then reads the view's tag, which names the layout folder variant the view was
 * inflated from, and builds the binding class for that variant. getLayoutId goes the other way,
 * from a tag string to a layout id, through LayoutTagMap. collectDependencies returns the mappers
 * of two library modules, whose layouts are handled there rather than here.
 */
package com.application.zomatomerchant;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.databinding.BookingAnalyticsBinding;
import com.application.zomatomerchant.databinding.DeliveryRatingsBinding;
import com.application.zomatomerchant.databinding.DeliveryRatingsBinding2;
import com.application.zomatomerchant.databinding.DishItemBinding;
import com.application.zomatomerchant.databinding.FeedbackRowBindingImpl;
import com.application.zomatomerchant.databinding.LinearVisibilityBinding;
import com.application.zomatomerchant.databinding.LoginTourBindingImpl;
import com.application.zomatomerchant.databinding.LostBookingsBinding2;
import com.application.zomatomerchant.databinding.ManagedBookingsBinding;
import com.application.zomatomerchant.databinding.MinOrderAmountBindingImpl;
import com.application.zomatomerchant.databinding.OrderAnalyticsRevenueBinding2;
import com.application.zomatomerchant.databinding.OrderAnalyticsSummaryBinding2;
import com.application.zomatomerchant.databinding.OrderDetailsBindingImpl;
import com.application.zomatomerchant.databinding.OrderItemBindingImpl;
import com.application.zomatomerchant.databinding.OrderItemPriceBindingImpl;
import com.application.zomatomerchant.databinding.OrderStatementBindingImpl;
import com.application.zomatomerchant.databinding.OrderStatementDetailsBinding;
import com.application.zomatomerchant.databinding.OrderVolumeAnalyticsBinding2;
import com.application.zomatomerchant.databinding.PageViewsBinding;
import com.application.zomatomerchant.databinding.ProgressBarForLoadingBindingImpl;
import com.application.zomatomerchant.databinding.RatingSplitBindingImpl;
import com.application.zomatomerchant.databinding.TableAnalyticsBinding;
import com.application.zomatomerchant.databinding.VolumeRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutDataBinderMapper extends DataBinderMapper {
  // Maps layout resource ids to the case numbers used in getDataBinder
  private static final SparseIntArray layoutIds = new SparseIntArray(21);

  static {
    // Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
    // getDataBinder reads 0 as a layout it does not handle. Each number here must match a case
    // label below; for example, moq_tier_item is 9, and case 9 builds MinOrderAmountBindingImpl.
    layoutIds.put(R.layout.analytics_list_row, 1);
    layoutIds.put(R.layout.book_analytics_summary, 2);
    layoutIds.put(R.layout.booking_managed, 3);
    layoutIds.put(R.layout.bookings_lost_fragment, 4);
    layoutIds.put(R.layout.delivery_rating_analytics, 5);
    layoutIds.put(R.layout.fragment_dialog_order_statement, 6);
    layoutIds.put(R.layout.graph_activity, 7);
    layoutIds.put(R.layout.login_tour_data_fragment, 8);
    layoutIds.put(R.layout.moq_tier_item, 9);
    layoutIds.put(R.layout.neft_order_item, 10);
    layoutIds.put(R.layout.order_analytics_fragment, 11);
    layoutIds.put(R.layout.order_details_dish, 12);
    layoutIds.put(R.layout.order_details_fragment, 13);
    layoutIds.put(R.layout.order_details_plain, 14);
    layoutIds.put(R.layout.order_details_total, 15);
    layoutIds.put(R.layout.order_revenue_fragment, 16);
    layoutIds.put(R.layout.order_volume_analytics, 17);
    layoutIds.put(R.layout.parties_tables_fragment, 18);
    layoutIds.put(R.layout.progress_bar_for_loading_boolean, 19);
    layoutIds.put(R.layout.rating_reason_table_row, 20);
    // The 21 entries fill the initial capacity passed to the SparseIntArray.
    layoutIds.put(R.layout.rating_table_row, 21);
  }

  /**
   * Resolves in two steps: layout id to case number, then view tag to binding class. An id missing
   * from layoutIds gives null rather than an exception. For a known id, a view with no tag throws
   * RuntimeException, and a tag that matches none of that layout's variants throws
   * IllegalArgumentException, with the received tag in the message.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An id outside the table yields 0 here, which the next check sends straight to the null
    // return at the end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only way to tell which variant of a layout was inflated, so an untagged
      // view fails before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Binding class names do not follow the layout names; for example, analytics_list_row is
        // built by VolumeRowBindingImpl. Go by this switch, not by the names.
        case 1: {
          if ("layout/analytics_list_row_0".equals(tag)) {
            return new VolumeRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for analytics_list_row is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/book_analytics_summary_0".equals(tag)) {
            return new BookingAnalyticsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for book_analytics_summary is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/booking_managed_0".equals(tag)) {
            return new ManagedBookingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for booking_managed is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/bookings_lost_fragment_0".equals(tag)) {
            return new LostBookingsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bookings_lost_fragment is invalid. Received: " + tag);
        }
        // delivery_rating_analytics has two variants. A view inflated from the layout-v26 folder
        // carries the layout-v26 tag and gets DeliveryRatingsBinding2; a view from the default
        // folder gets DeliveryRatingsBinding. Android picks the v26 folder on API level 26 and
        // above, so the class built depends on the device.
        case 5: {
          if ("layout-v26/delivery_rating_analytics_0".equals(tag)) {
            return new DeliveryRatingsBinding2(bindingComponent, view);
          }
          if ("layout/delivery_rating_analytics_0".equals(tag)) {
            return new DeliveryRatingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for delivery_rating_analytics is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/fragment_dialog_order_statement_0".equals(tag)) {
            return new OrderStatementDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_order_statement is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/graph_activity_0".equals(tag)) {
            return new PageViewsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for graph_activity is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/login_tour_data_fragment_0".equals(tag)) {
            return new LoginTourBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for login_tour_data_fragment is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/moq_tier_item_0".equals(tag)) {
            return new MinOrderAmountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for moq_tier_item is invalid. Received: " + tag);
        }
        // neft_order_item is bound by OrderStatementBindingImpl, while
        // fragment_dialog_order_statement in case 6 uses OrderStatementDetailsBinding; the two are
        // separate classes.
        case 10: {
          if ("layout/neft_order_item_0".equals(tag)) {
            return new OrderStatementBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for neft_order_item is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/order_analytics_fragment_0".equals(tag)) {
            return new OrderAnalyticsSummaryBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for order_analytics_fragment is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/order_details_dish_0".equals(tag)) {
            return new DishItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for order_details_dish is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/order_details_fragment_0".equals(tag)) {
            return new OrderDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for order_details_fragment is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/order_details_plain_0".equals(tag)) {
            return new OrderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for order_details_plain is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/order_details_total_0".equals(tag)) {
            return new OrderItemPriceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for order_details_total is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/order_revenue_fragment_0".equals(tag)) {
            return new OrderAnalyticsRevenueBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for order_revenue_fragment is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/order_volume_analytics_0".equals(tag)) {
            return new OrderVolumeAnalyticsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for order_volume_analytics is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/parties_tables_fragment_0".equals(tag)) {
            return new TableAnalyticsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for parties_tables_fragment is invalid. Received: " + tag);
        }
        // progress_bar_for_loading_boolean also has two variants. The default-folder tag gives
        // ProgressBarForLoadingBindingImpl, and the layout-v21 tag gives LinearVisibilityBinding.
        // The checks compare different exact strings, so their order does not change the result.
        case 19: {
          if ("layout/progress_bar_for_loading_boolean_0".equals(tag)) {
            return new ProgressBarForLoadingBindingImpl(bindingComponent, view);
          }
          if ("layout-v21/progress_bar_for_loading_boolean_0".equals(tag)) {
            return new LinearVisibilityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for progress_bar_for_loading_boolean is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/rating_reason_table_row_0".equals(tag)) {
            return new FeedbackRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rating_reason_table_row is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/rating_table_row_0".equals(tag)) {
            return new RatingSplitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rating_table_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from layoutIds, because every case from 1 to 21 either returns
    // or throws.
    return null;
  }

  /**
   * Array form, for a binding built from several root views. For a layout id in layoutIds, it only
   * requires the first view to carry a tag and throws RuntimeException otherwise. On every path it
   * then returns null, as it also does for a null or empty array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
        return null;
    }
    final int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag such as layout/graph_activity_0 to R.layout.graph_activity. A null
   * or unknown tag gives 0, the same not-found value that layoutIds uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
        return 0;
    }
    Integer tmpVal = LayoutTagMap.layoutTagToId.get(tag);
    // Unboxing happens only after the null check, because a missing key in the HashMap returns
    // null.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the mapper from the androidx base adapters and the mapper of a second UI library, so
   * layouts from those modules are handled by their own mappers. Each call builds new instances,
   * and the capacity of 2 matches the two entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      mappers.add(new com.zomato.ui.android.ZDataBinderMapper());
    return mappers;
  }

  /**
   * Holder for the tag-to-id table. As a nested static class, it is initialized the first time
   * getLayoutId touches it, not when LayoutDataBinderMapper itself loads.
   */
  private static class LayoutTagMap {
    /**
     * Holds 23 entries: one tag for each of the 21 layouts, plus a second tag for each of the two
     * layouts that have a folder variant. With HashMap's 0.75 load factor, a capacity request of
     * 23 rounds up to 32 buckets, which holds 24 entries, so filling it never resizes.
     */
    static final HashMap<String, Integer> layoutTagToId = new HashMap<String, Integer>(23);
    static {
      layoutTagToId.put("layout/analytics_list_row_0", R.layout.analytics_list_row);
      layoutTagToId.put("layout/book_analytics_summary_0", R.layout.book_analytics_summary);
      layoutTagToId.put("layout/booking_managed_0", R.layout.booking_managed);
      layoutTagToId.put("layout/bookings_lost_fragment_0", R.layout.bookings_lost_fragment);
      // Both delivery_rating_analytics tags map to one layout id, so this direction loses which
      // variant a tag named; getDataBinder recovers the variant from the view's own tag.
      layoutTagToId.put("layout-v26/delivery_rating_analytics_0", R.layout.delivery_rating_analytics);
      layoutTagToId.put("layout/delivery_rating_analytics_0", R.layout.delivery_rating_analytics);
      layoutTagToId.put("layout/fragment_dialog_order_statement_0", R.layout.fragment_dialog_order_statement);
      layoutTagToId.put("layout/graph_activity_0", R.layout.graph_activity);
      layoutTagToId.put("layout/login_tour_data_fragment_0", R.layout.login_tour_data_fragment);
      layoutTagToId.put("layout/moq_tier_item_0", R.layout.moq_tier_item);
      layoutTagToId.put("layout/neft_order_item_0", R.layout.neft_order_item);
      layoutTagToId.put("layout/order_analytics_fragment_0", R.layout.order_analytics_fragment);
      layoutTagToId.put("layout/order_details_dish_0", R.layout.order_details_dish);
      layoutTagToId.put("layout/order_details_fragment_0", R.layout.order_details_fragment);
      layoutTagToId.put("layout/order_details_plain_0", R.layout.order_details_plain);
      layoutTagToId.put("layout/order_details_total_0", R.layout.order_details_total);
      layoutTagToId.put("layout/order_revenue_fragment_0", R.layout.order_revenue_fragment);
      layoutTagToId.put("layout/order_volume_analytics_0", R.layout.order_volume_analytics);
      layoutTagToId.put("layout/parties_tables_fragment_0", R.layout.parties_tables_fragment);
      layoutTagToId.put("layout/progress_bar_for_loading_boolean_0", R.layout.progress_bar_for_loading_boolean);
      // The same two-to-one mapping as delivery_rating_analytics: the v21 and default tags both
      // give the single progress_bar_for_loading_boolean id.
      layoutTagToId.put("layout-v21/progress_bar_for_loading_boolean_0", R.layout.progress_bar_for_loading_boolean);
      layoutTagToId.put("layout/rating_reason_table_row_0", R.layout.rating_reason_table_row);
      layoutTagToId.put("layout/rating_table_row_0", R.layout.rating_table_row);
    }
  }
}
