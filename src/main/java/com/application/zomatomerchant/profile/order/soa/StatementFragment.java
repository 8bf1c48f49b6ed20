/*
 * Lists OrderStatement entries page by page on BaseOrderListFragment, with tabs shown. setOffset
 * stores the page to load in a static counter that fetchPage sends with each request, and
 * newInstance resets that counter to zero. toAdapterItems turns each statement into a
 * StatementItem, and a tap on one opens a StatementDetailFragment over this list.
 */
package com.application.zomatomerchant.profile.order.soa;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.OrderStatement;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.profile.order.BaseOrderListFragment;
import com.application.zomatomerchant.profile.order.OrderApi;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class StatementFragment extends BaseOrderListFragment<OrderStatement.Container>
        implements StatementItem.OnStatementClickListener {

    /**
     * Static, so every instance shares one page counter, and setOffset from any instance moves it
     * for all of them.
     */
    private static int currentPage;
    /**
     * Holds the newest instance only; onStatementClick hides the clicked instance before showing the detail.
     */
    private static Fragment currentFragment;
    private HashMap<String, Integer> pageIndexByKey = new HashMap<>();

    public static StatementFragment newInstance(Restaurant restaurant) {
        StatementFragment orderListFragment = new StatementFragment();

        // first set the current fragment instance to the newly created fragment before copying data into its bundle
        currentFragment = orderListFragment;
        // Resetting here makes a new list ask for its first page instead of wherever the previous
        // instance stopped.
        currentPage = 0;

        final Bundle args = new Bundle(1);
        args.putSerializable("restaurant", restaurant);
        orderListFragment.setArguments(args);

        return orderListFragment;
    }

    @Override
    protected List toAdapterItems(List data) {
        final List<StatementItem> adapterItems = com.google.common.collect.Lists.newArrayListWithCapacity(data.size());
        // Each element must be an OrderStatement, or the raw cast makes this loop throw
        // ClassCastException.
        for (OrderStatement order : (List<OrderStatement>) data) {
            adapterItems.add(new StatementItem(order, getFragmentManager(), restaurant, this));
        }

        return adapterItems;
    }

    @Override
    protected void setOffset(int page) {
        // For example, after setOffset(3) the next fetchPage asks for page 3 with 20 items per
        // page.
        currentPage = page;
    }

    @Override
    protected Boolean shouldShowTabs() {
        return true;
    }

    @Override
    protected Call<OrderStatement.Container> fetchPage(int filter,
                                                       int sortBy,
                                                       OrderApi orderApi,
                                                       String pageIndex) {
        // Sends the sort, the shared page number, a page size of 20, auth parameters from the
        // inherited preferences, and the caller's pageIndex string.
        return orderApi.getStatement(sortBy,
                currentPage,
                20,
                ResponseCache.getAuthParams(preferences),
                pageIndex);
    }

    @Override
    public void onStatementClick(OrderStatement statementData) {
        StatementDetailFragment statementDetailFragment = StatementDetailFragment.newInstance(statementData);
        // Hides the list instead of replacing it, so Back shows it again with the reverse slide
        // animations. The detail is added into fragment_container rather than shown as a floating
        // dialog.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .hide(this)
                .add(R.id.fragment_container, statementDetailFragment, "order_details_fragment")
                .addToBackStack((String)null)
                .commit();
    }
}
