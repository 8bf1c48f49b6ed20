/*
 * FastAdapter list item for one order in the history list. It formats the order date once when it
 * is built. On each bind it fills the row with the hash id, time, amount, status in its status
 * color, and outlet name, and shows the outlet pair only when no restaurant was given. Tapping the
 * row container passes the order to the supplied listener.
 */
package com.application.zomatomerchant.profile.order.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.data.Restaurant;

public class HistoryItem extends com.mikepenz.fastadapter.items.AbstractItem<HistoryItem, HistoryItem.ViewHolder> {

    private Order order;
    private final FragmentManager manager;
    private final Restaurant restaurant;
    private Context context;
    private OnOrderClickListener listener;

    public String formattedDate;

    public HistoryItem(
            Context applicationContext, Order order, FragmentManager fragmentManager, Restaurant restaurant,
            OnOrderClickListener onOrderClickListener) {
        this.order = order;
        manager = fragmentManager;
        this.restaurant = restaurant;
        context = applicationContext;
        listener = onOrderClickListener;
        // The timestamp is narrowed to int before formatting, and bindView narrows it the same way
        // for the time.
        formattedDate = AppUtils.formatDate(order.getTimestamp().intValue());
    }


    public interface OnOrderClickListener {
        void onOrderClick(Order order);
    }

    /**
     * Builds a ViewHolder for each inflated row, and that holder binds itself with ButterKnife.
     */
    public static final com.mikepenz.fastadapter.utils.ViewHolderFactory<ViewHolder> FACTORY = ViewHolder::new;


    // item type id
    @Override
    public int getType() {
        // Reusing the container id as the item type gives all history rows one shared view type.
        return R.id.order_history_container;
    }

    // layout resource of the row
    @Override
    public int getLayoutRes() {
        return R.layout.order_history_snippet;
    }

    // view holder factory
    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup orderHistoryContainer;

        TextView orderHashIdLabel;

        TextView orderHashIdText;

        TextView timeLabel;
        TextView timeText;

        TextView amountLabel;
        TextView amountText;

        TextView outletLabel;
        TextView outletText;

        TextView statusLabel;
        TextView statusText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Colons are appended once, when a holder is created, so recycled rows keep a single
            // colon on each label.
            orderHashIdLabel.append(":");
            timeLabel.append(":");
            amountLabel.append(":");
            outletLabel.append(":");
            statusLabel.append(":");
        }
    }

    // binds the order to the row views
    @Override
    public void bindView(ViewHolder holder) {
        super.bindView(holder);
        holder.orderHashIdText.setText(order.getHashId());
        holder.timeText.setText(AppUtils.formatTime((long) order.getTimestamp().intValue()));
        holder.amountText.setText(order.getAmount());
        holder.statusText.setText(order.getStatusMsg());
        // The color is a resource id chosen from the order's status, resolved against the row's
        // own context.
        holder.statusText.setTextColor(ContextCompat.getColor(holder.statusText.getContext(),
                order.getTextColorBasedOnStatus()));
        holder.outletText.setText(order.getRestaurantName());

        int visibility;
        // With no restaurant, the outlet label and name are shown; with one, both are set to GONE
        // and take no space.
        if (restaurant == null) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        holder.outletLabel.setVisibility(visibility);
        holder.outletText.setVisibility(visibility);

        // The listener is set again on every bind, so a recycled row always reports its current
        // order; the listener must be non-null or a tap throws.
        holder.orderHistoryContainer.setOnClickListener(v -> notifyOrderClick(v));
    }

    private void notifyOrderClick(View view) {
        listener.onOrderClick(order);
    }

}
