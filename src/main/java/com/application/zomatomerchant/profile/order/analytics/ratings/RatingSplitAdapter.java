/*
 * Lists rating splits in a RecyclerView using the rating_table_row layout and data binding.
 * onCreateViewHolder inflates a row and wraps it in a holder that keeps its binding and row
 * container; onBindViewHolder sets the split on that binding and adds margins on the last row
 * only.
 */
package com.application.zomatomerchant.profile.order.analytics.ratings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.order.analytics.ratings.RatingSplit;
import com.application.zomatomerchant.databinding.RatingSplitBinding;

import java.util.List;

public class RatingSplitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference; getItemCount reads its current size, so callers that change it must
     * notify the adapter.
     */
    private List<RatingSplit> splits;

    public RatingSplitAdapter(List<RatingSplit> splits) {
        this.splits = splits;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View ratingSplitView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_table_row, parent, false);
        return new RatingSplitViewHolder(ratingSplitView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 3 splits only position 2 qualifies; it gets padding_small margins left, right and
        // bottom and none on top, with the pixel floats truncated by the int cast.
        if(position == splits.size() -1){
            RatingSplitViewHolder ratingSplitViewHolder = (RatingSplitViewHolder) holder;
            RelativeLayout relativeLayout = ratingSplitViewHolder.rowContainer;

            // The cast holds only if row_container's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.setMargins((int) relativeLayout.getResources().getDimension(R.dimen.padding_small), 0, (int) relativeLayout.getResources().getDimension(R.dimen.padding_small),
                    (int) relativeLayout.getResources().getDimension(R.dimen.padding_small)); //left, top, right, bottom
            ratingSplitViewHolder.rowContainer.setLayoutParams(params);
        }
        RatingSplit split = splits.get(position);
        RatingSplitViewHolder ratingSplitViewHolder = (RatingSplitViewHolder) holder;
        ratingSplitViewHolder.getBinding().setRatingSplit(split);
        // Applies the binding immediately so the row's size reflects the new split before layout.
        ratingSplitViewHolder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return splits.size();
    }

    /**
     * Finds the binding and row container once per inflated view so rebinding needs no
     * findViewById calls.
     */
    static class RatingSplitViewHolder extends RecyclerView.ViewHolder {

        private RatingSplitBinding binding;
        RelativeLayout rowContainer;

        RatingSplitViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            rowContainer = (RelativeLayout) binding.getRoot().findViewById(R.id.row_container);

        }

        public RatingSplitBinding getBinding() {
            return binding;
        }
    }
}
