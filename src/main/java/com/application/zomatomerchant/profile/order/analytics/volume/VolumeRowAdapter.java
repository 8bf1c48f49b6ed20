/*
 * RecyclerView adapter that shows a list of GenericRowItem rows. Each row is inflated from
 * analytics_list_row and filled through OrderAnalyticsRowBinding with its item and one divider
 * flag shared by all rows. The list reference passed in is stored as given, so its current size is
 * the item count.
 */
package com.application.zomatomerchant.profile.order.analytics.volume;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.order.analytics.GenericRowItem;
import com.application.zomatomerchant.databinding.OrderAnalyticsRowBinding;

import java.util.List;

public class VolumeRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GenericRowItem> items;
    /**
     * One flag applied to every row alike, not chosen per item.
     */
    private Boolean showDivider;

    public VolumeRowAdapter(List<GenericRowItem> items, Boolean showDivider) {
        this.items = items;
        this.showDivider = showDivider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_list_row, parent, false);
        return new VolumeRowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GenericRowItem rowItem = items.get(position);
        VolumeRowViewHolder volumeRowViewHolder = (VolumeRowViewHolder) holder;
        volumeRowViewHolder.getBinding().setRowItem(rowItem);
        volumeRowViewHolder.getBinding().setShowDivider(showDivider);
        // executePendingBindings applies the new values at once, so a recycled row does not
        // briefly show its previous item.
        volumeRowViewHolder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VolumeRowViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowContainer;
        TextView percentageText;

        public OrderAnalyticsRowBinding getBinding() {
            return binding;
        }

        private OrderAnalyticsRowBinding binding;

        VolumeRowViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind attaches the generated binding to the inflated row, so the row
            // must come from a data-binding layout.
            binding = DataBindingUtil.bind(itemView);
            rowContainer = binding.getRoot().findViewById(R.id.row_container);
            percentageText = binding.getRoot().findViewById(R.id.percentage);
        }

    }
}
