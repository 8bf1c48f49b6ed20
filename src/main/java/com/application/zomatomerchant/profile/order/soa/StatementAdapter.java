/*
 * Feeds a RecyclerView with one row per Neft entry of an OrderStatement. Each row is inflated from
 * neft_order_item and filled through data binding with both the entry and the whole statement. The
 * entry list is read once in the constructor, and getItemCount and onBindViewHolder both work from
 * that list.
 */
package com.application.zomatomerchant.profile.order.soa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.databinding.OrderStatementBinding2;
import com.application.zomatomerchant.data.OrderStatement;

import java.util.List;

public class StatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OrderStatement.Neft> neftOrders;
    private OrderStatement statement;

    public StatementAdapter(OrderStatement orderStatement) {
        this.neftOrders = orderStatement.getOrders();
        this.statement = orderStatement;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.neft_order_item, parent, false);
        // There is only one view type, so every holder is a NeftOrderViewHolder and the cast in
        // onBindViewHolder always holds.
        return new NeftOrderViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderStatement.Neft neftOrder = neftOrders.get(position);

        NeftOrderViewHolder neftOrdersHolder = (NeftOrderViewHolder) holder;
        neftOrdersHolder.getBinding().setNeft(neftOrder);
        neftOrdersHolder.getBinding().setOrderStatement(statement);
        // Applies the new variables right away, so a recycled row does not show the previous
        // entry's values until the next frame.
        neftOrdersHolder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A statement whose getOrders returned null throws here.
        return neftOrders.size();
    }

    static class NeftOrderViewHolder extends RecyclerView.ViewHolder {
        private OrderStatementBinding2 binding;

        public NeftOrderViewHolder(View itemView) {
            super(itemView);
            // Attaches to the already inflated row, which must be a data-binding layout that
            // produces OrderStatementBinding2.
            binding = DataBindingUtil.bind(itemView);
        }

        public OrderStatementBinding2 getBinding() {
            return binding;
        }
    }
}
