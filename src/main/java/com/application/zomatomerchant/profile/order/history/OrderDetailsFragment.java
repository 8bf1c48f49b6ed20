/*
 * Fragment that shows one order's lines. newInstance stores the order under "order_details" and
 * onCreateView reads it back. onCreateView then unwraps each OrderItem into an ItemData list and
 * hands that list and the order to an OrderDetailsAdapter. It also binds the order to the
 * data-bound layout.
 */
package com.application.zomatomerchant.profile.order.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.databinding.OrderBinding;

import java.util.ArrayList;

public class OrderDetailsFragment extends Fragment {

    private View rootView;
    private RecyclerView itemsRecycler;
    private OrderDetailsAdapter adapter;
    private Order order;
    private ArrayList<ItemData> items = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OrderBinding binding = DataBindingUtil.inflate(inflater, R.layout.order_details_fragment, container, false);
        rootView = binding.getRoot();
        itemsRecycler = rootView.findViewById(R.id.dishes_and_payment_items);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null bundle throws; a bundle without the order key leaves order null, and the loop
        // below then throws a NullPointerException.
        readArguments(getArguments());

        // Each OrderItem contributes its inner ItemData in sequence, so row positions follow the
        // order's item list.
        for(Order.OrderItem i: order.getOrderData().getItems()){
            items.add(i.getItem());
        }
        adapter = new OrderDetailsAdapter(items, order);
        itemsRecycler.setAdapter(adapter);
        binding.setOrder(order);
        return rootView;
    }

    /**
     * Passes the order through the fragment arguments, so it is restored when the fragment is
     * recreated.
     */
    public static OrderDetailsFragment newInstance(Order order) {
        OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("order_details", order);
        orderDetailsFragment.setArguments(args);
        return orderDetailsFragment;
    }

    private void readArguments(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Please pass in the required arguments in the bundle.");
        }
        if (args.containsKey("order_details")) {
            order = (Order) args.getSerializable("order_details");
        }
    }

}
