/*
 * Shows a restaurant's order history as a paged list on BaseOrderListFragment, with tabs turned
 * off. fetchPage builds the history request, and toAdapterItems wraps each returned Order in a
 * HistoryItem. Each HistoryItem reports taps back here through onOrderClick, which slides an
 * OrderDetailsFragment in over the hidden list.
 */
package com.application.zomatomerchant.profile.order.history;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.data.OrderHistory;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.profile.order.BaseOrderListFragment;
import com.application.zomatomerchant.profile.order.OrderApi;

import java.util.List;

import retrofit2.Call;

public class OrderHistoryFragment extends BaseOrderListFragment<OrderHistory>
        implements HistoryItem.OnOrderClickListener {

    /**
     * Static, so it holds only the most recently created instance; newInstance overwrites it.
     */
    private static Fragment currentFragment;

    /**
     * Creates the fragment with the restaurant stored under the "restaurant" key of its arguments
     * bundle, so it is available again after the fragment is recreated.
     */
    public static OrderHistoryFragment newInstance(Restaurant restaurant) {
        OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();

        // first set the current fragment instance to the newly created fragment before copying data into its bundle
        currentFragment = orderHistoryFragment;

        final Bundle args = new Bundle(1);
        args.putSerializable("restaurant", restaurant);
        orderHistoryFragment.setArguments(args);

        return orderHistoryFragment;
    }

    @Override
    protected Call<OrderHistory> fetchPage(int filter, int sort, OrderApi orderApi, String pageIndex) {
        // Asks for up to 10 orders with the given sort and filter, adding auth parameters that
        // ResponseCache derives from the inherited preferences.
        return orderApi.getOrderHistory(sort, filter, 10, ResponseCache.getAuthParams(preferences));
    }

    @Override
    protected List toAdapterItems(List data) {
        // Sized to the input so the list never grows while filling. A null list throws here, and
        // because of the raw cast below, any element that is not an Order fails with
        // ClassCastException.
        final List<HistoryItem> adapterItems = com.google.common.collect.Lists.newArrayListWithCapacity(data.size());
        for (Order order : (List<Order>) data) {
            adapterItems.add(new HistoryItem(getContext(), order, getFragmentManager(), restaurant, this));
        }

        return adapterItems;
    }

    @Override
    protected Boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected void setOffset(int currentPage) {}

    @Override
    public void onOrderClick(Order order) {
        OrderDetailsFragment orderDetailsFragment = OrderDetailsFragment.newInstance(order);
        // Hides this list instead of replacing it, so its state survives. The back-stack entry
        // lets Back remove the detail and show the list again with the last two, reverse, slide
        // animations. The fragment must be attached, since getActivity is used directly.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .hide(this)
                .add(R.id.fragment_container, orderDetailsFragment, "order_details_fragment")
                .addToBackStack((String)null)
                .commit();
    }
}
