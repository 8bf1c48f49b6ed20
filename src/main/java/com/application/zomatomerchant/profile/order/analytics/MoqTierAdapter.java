/*
 * Lists minimum order amount tiers in a RecyclerView, one data-bound row per MinOrderAmount in the
 * list given to the constructor. Each row binds its tier into a MinOrderAmountBinding and runs the
 * binding at once, and the row for the final tier hides its separator.
 */
package com.application.zomatomerchant.profile.order.analytics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.order.analytics.summary.MinOrderAmount;
import com.application.zomatomerchant.databinding.MinOrderAmountBinding;
import com.zomato.ui.android.separators.ZSeparator;

import java.util.List;

public class MoqTierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference, not copied; size and items are read on every bind, so later changes to
     * the list show only after a RecyclerView notify call.
     */
    private List<MinOrderAmount> tiers;

    public MoqTierAdapter(List<MinOrderAmount> tiers) {
        this.tiers = tiers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moq_tier_item, parent, false);
        return new MoqTierViewHolder(view);
    }

    /**
     * With three tiers only position 2 equals size minus one, so only that row has its separator
     * set to GONE.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // the last tier has no separator below it
        if(position == tiers.size() - 1) {
            ((MoqTierViewHolder) holder).separator.setVisibility(View.GONE);
        }
        // executePendingBindings applies the tier immediately instead of on the next frame, so a
        // recycled row is measured with its new tier rather than the previous one.
        MinOrderAmount tier = tiers.get(position);
        ((MoqTierViewHolder) holder).getBinding().setMinOrderAmount(tier);
        ((MoqTierViewHolder) holder).getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return tiers.size();
    }

    static class MoqTierViewHolder extends RecyclerView.ViewHolder {

        private MinOrderAmountBinding binding;
        private ZSeparator separator;

        /**
         * DataBindingUtil.bind needs the item layout to be a data-binding layout; the separator is
         * looked up once here and reused across binds.
         */
        MoqTierViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            separator = (ZSeparator) binding.getRoot().findViewById(R.id.separator);
        }

        public MinOrderAmountBinding getBinding() {
            return binding;
        }
    }
}
