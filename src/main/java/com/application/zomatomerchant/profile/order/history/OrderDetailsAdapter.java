/*
 * RecyclerView adapter for the lines of one order. getItemViewType maps each ItemData's type
 * string to a code from 0 to 3, and onCreateViewHolder inflates the matching layout and holder for
 * that code. onBindViewHolder gives the holder's binding both the row's ItemData and the shared
 * Order. Dishes use the dish layout, "total" and "subtotal2" lines share the total layout, and
 * every other type uses the plain layout.
 */
package com.application.zomatomerchant.profile.order.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.databinding.OrderItemBinding;
import com.application.zomatomerchant.databinding.OrderItemDataBinding;
import com.application.zomatomerchant.databinding.OrderItemPriceBinding;

import java.util.ArrayList;

public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ItemData> items;
    /**
     * These type strings are compared with equals in getItemViewType; "subtotal2" must match
     * exactly, so any other spelling falls through to the plain layout.
     */
    private static String dishType = "dish";
    private static String totalType = "total";
    private static String subtotalType = "subtotal2";
    /**
     * The same order is shared by every row, so each binding can read order-level values alongside
     * its item.
     */
    private Order order;


    public OrderDetailsAdapter(ArrayList<ItemData> items, Order order) {
        this.items = items;
        this.order = order;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Codes 1 and 2 build the same TotalViewHolder from order_details_total, so total and
        // subtotal2 lines look alike while keeping separate view types in the recycling pool.
        switch (viewType) {
            case 0:
                View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_dish, parent, false);
                return new DishViewHolder(itemView1);
            case 1:
                View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_total, parent, false);
                return new TotalViewHolder(itemView2);
            case 2:
                View itemView3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_total, parent, false);
                return new TotalViewHolder(itemView3);
            case 3:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_plain, parent, false);
                return new PlainViewHolder(itemView);
            default:
                break;
        }
        // getItemViewType returns only 0 to 3, so each code it produces is matched above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class alone selects the binding; every branch reads the same items entry,
        // and only one instanceof check can match because the three holders are unrelated classes.
        if (holder instanceof DishViewHolder) {
            ItemData rowItem = items.get(position);
            DishViewHolder dishViewHolder = (DishViewHolder) holder;
            dishViewHolder.getBinding().setItemData(rowItem);
            dishViewHolder.getBinding().setOrder(order);
            dishViewHolder.getBinding().executePendingBindings();
        }
        if (holder instanceof TotalViewHolder) {
            ItemData rowItem = items.get(position);
            TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
            totalViewHolder.getBinding().setItemData(rowItem);
            totalViewHolder.getBinding().setOrder(order);
            totalViewHolder.getBinding().executePendingBindings();
        }
        if (holder instanceof PlainViewHolder) {
            ItemData rowItem = items.get(position);
            PlainViewHolder plainViewHolder = (PlainViewHolder) holder;
            plainViewHolder.getBinding().setItemData(rowItem);
            plainViewHolder.getBinding().setOrder(order);
            plainViewHolder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // getType is called on each item, so a null type throws here; for example, "dish" gives 0,
        // "subtotal2" gives 2, "total" gives 1, and any other string gives 3.
        if (items.get(position).getType().equals(dishType)) {
            return 0;
        } else if (items.get(position).getType().equals(subtotalType)) {

            return 2;
        } else {
            if (items.get(position).getType().equals(totalType)) {
                return 1;
            } else {
                return 3;
            }
        }
    }


    /**
     * Wraps the OrderItemBinding attached to an order_details_dish row.
     */
    static class DishViewHolder extends RecyclerView.ViewHolder {
        private OrderItemBinding binding;

        DishViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);


        }

        public OrderItemBinding getBinding() {
            return binding;
        }
    }

    /**
     * Wraps the OrderItemDataBinding attached to an order_details_plain row.
     */
    static class PlainViewHolder extends RecyclerView.ViewHolder {
        private OrderItemDataBinding binding;

        PlainViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);


        }

        public OrderItemDataBinding getBinding() {
            return binding;
        }
    }

    /**
     * Wraps the OrderItemPriceBinding of an order_details_total row, used for both total and
     * subtotal2 lines.
     */
    static class TotalViewHolder extends RecyclerView.ViewHolder {
        private OrderItemPriceBinding binding;

        TotalViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);


        }

        public OrderItemPriceBinding getBinding() {
            return binding;
        }
    }

}
