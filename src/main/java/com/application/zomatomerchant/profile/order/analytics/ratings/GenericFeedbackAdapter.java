/*
 * Shows a list of feedback rows in a RecyclerView, one inflated rating_reason_table_row per row.
 * Each holder keeps the data binding of its row layout, and onBindViewHolder hands the row to that
 * binding, giving the last row side and bottom margins so the list ends with spacing.
 */
package com.application.zomatomerchant.profile.order.analytics.ratings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;
import com.application.zomatomerchant.databinding.FeedbackRowBinding;

import java.util.List;

public class GenericFeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; item count and bound rows follow this list, so changes to it
     * need a notify call to show.
     */
    private List<GenericFeedbackRow> rows;

    public GenericFeedbackAdapter(List<GenericFeedbackRow> rows) {
        this.rows = rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View ratingSplitView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_reason_table_row, parent, false);
        return new GenericFeedbackViewHolder(ratingSplitView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last row, e.g. position 4 of 5 rows, gets padding_small on left, right and bottom
        // and no top margin; getDimension returns pixels as a float that the int cast truncates.
        if(position == rows.size() -1) {
            GenericFeedbackViewHolder ratingReasonViewHolder = (GenericFeedbackViewHolder) holder;
            RelativeLayout relativeLayout = ratingReasonViewHolder.rowContainer;

            // This cast requires row_container's parent to be a RelativeLayout, since a view's
            // layout params come from its parent.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.setMargins((int) relativeLayout.getResources().getDimension(R.dimen.padding_small), 0, (int) relativeLayout.getResources().getDimension(R.dimen.padding_small),
                    (int) relativeLayout.getResources().getDimension(R.dimen.padding_small)); //left, top, right, bottom
            ratingReasonViewHolder.rowContainer.setLayoutParams(params);
        }
        if( position == rows.size()) {
            ((GenericFeedbackViewHolder) holder).rowSeparator.setVisibility(View.GONE);
        }
        GenericFeedbackRow row = rows.get(position);
        GenericFeedbackViewHolder ratingSplitViewHolder = (GenericFeedbackViewHolder) holder;
        ratingSplitViewHolder.getBinding().setFeedbackRow(row);
        // Forces the binding to apply now so the row shows its data before RecyclerView measures
        // it, rather than on the next frame.
        ratingSplitViewHolder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Caches the binding and the row views once per inflated item so binding does no view lookups.
     */
    static class GenericFeedbackViewHolder extends RecyclerView.ViewHolder {

        private FeedbackRowBinding binding;
        RelativeLayout rowContainer;
        View rowSeparator;

        GenericFeedbackViewHolder(View itemView) {
            super(itemView);
            // bind() works because the row layout is a data-binding layout; it yields a
            // FeedbackRowBinding.
            binding = DataBindingUtil.bind(itemView);
            rowContainer = (RelativeLayout) binding.getRoot().findViewById(R.id.row_container);
            rowSeparator = binding.getRoot().findViewById(R.id.row_separator);
        }

        public FeedbackRowBinding getBinding() {
            return binding;
        }
    }
}
