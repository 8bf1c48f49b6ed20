/*
 * Describes one statement row for a FastAdapter list. It names the row layout and view type,
 * creates holders through FACTORY, and in bindView copies the statement's values into the holder's
 * text views. The ViewHolder gets its views from ButterKnife and adds a colon to each label once,
 * when it is created. Taps on the row go to the OnStatementClickListener given at construction,
 * which StatementFragment implements to open the detail.
 */
package com.application.zomatomerchant.profile.order.soa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.OrderStatement;
import com.application.zomatomerchant.data.Restaurant;

public class StatementItem extends com.mikepenz.fastadapter.items.AbstractItem<StatementItem, StatementItem.ViewHolder> {

    /**
     * A reference to the ViewHolder constructor, shared by every item.
     */
    public static final com.mikepenz.fastadapter.utils.ViewHolderFactory<ViewHolder> FACTORY = ViewHolder::new;
    private final FragmentManager fragmentManager;
    private OrderStatement statement;
    private OnStatementClickListener listener;
    public String date;
    private final Restaurant restaurant;

    public StatementItem(OrderStatement statement, FragmentManager fragmentManager, Restaurant restaurant, OnStatementClickListener listener) {
        this.statement = statement;
        this.fragmentManager = fragmentManager;
        this.restaurant = restaurant;
        this.listener = listener;
        this.date = statement.getDate();
    }

    @Override
    public int getType() {
        // The item's view type id; using a resource id keeps it apart from the ids of other item
        // types.
        return R.id.order_soa_container;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.order_soa_snippet;
    }

    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    @Override
    public void bindView(ViewHolder viewHolder) {
        super.bindView(viewHolder);
        viewHolder.hashIdText.setText(this.statement.getHashId());
        // String.valueOf turns the amount into text first, because an int passed straight to
        // setText would be read as a string resource id.
        viewHolder.orderFinalAmountText.setText(String.valueOf(this.statement.getFinalAmount()));
        viewHolder.timeText.setText(this.statement.getTime());
        viewHolder.channelText.setText(this.statement.getPaymentChannel());
        viewHolder.statusText.setText(this.statement.getPayoutStatus());
        // getTextColorBasedOnStatus gives a color resource id, which is resolved against the
        // view's context.
        viewHolder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(viewHolder
                .statusText.getContext(), this.statement.getTextColorBasedOnStatus()));
        viewHolder.outletText.setText(this.statement.getRestaurantName());

        // The outlet row shows only when no single restaurant is set: a null restaurant gives
        // VISIBLE, and any restaurant gives GONE for both the label and the text.
        final int outletVisibility = restaurant == null ? View.VISIBLE : View.GONE;
        viewHolder.outletLabel.setVisibility(outletVisibility);
        viewHolder.outletText.setVisibility(outletVisibility);
        // Set on every bind, so a recycled holder reports the statement it now shows, not the one
        // it was first bound to.
        viewHolder.orderSoaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStatementClick(statement);
            }
        });
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup orderSoaContainer;
        TextView hashIdLabel;
        TextView hashIdText;
        TextView orderFinalAmountLabel;
        TextView orderFinalAmountText;
        TextView timeLabel;
        TextView timeText;
        TextView outletLabel;
        TextView outletText;
        TextView statusLabel;
        TextView statusText;
        TextView channelLabel;
        TextView channelText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Done once per holder, in the constructor, so recycling never adds a second colon.
            // bindView leaves the labels untouched.
            hashIdLabel.append(":");
            orderFinalAmountLabel.append(":");
            timeLabel.append(":");
            channelLabel.append(":");
            outletLabel.append(":");
            statusLabel.append(":");
        }
    }

    /**
     * Receives the statement whose row was tapped.
     */
    public interface OnStatementClickListener {
        void onStatementClick(OrderStatement statement);
    }
}
