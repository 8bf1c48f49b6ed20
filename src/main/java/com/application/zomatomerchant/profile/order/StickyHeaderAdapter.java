/*
 * Supplies date headers for a sticky-header RecyclerView of history or statement rows, and reports
 * zero rows of its own. getHeaderId turns each row's date string into a header id, so neighbouring
 * rows with the same date share one header. onBindHeaderViewHolder writes that same date into the
 * header view made by onCreateHeaderViewHolder.
 */
package com.application.zomatomerchant.profile.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.order.history.HistoryItem;
import com.application.zomatomerchant.profile.order.soa.StatementItem;
import com.mikepenz.fastadapter.IItem;

public class StickyHeaderAdapter extends com.mikepenz.fastadapter.AbstractAdapter implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter {

    protected static class StickyDateViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        protected View itemContainer;

        public StickyDateViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemContainer = itemView;
        }
    }

    /**
     * Zero items and a null item for any position: this adapter only adds headers, not rows.
     */
    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public IItem getAdapterItem(final int position) {
        return null;
    }

    @Override
    public int getOrder() {
        return -100;
    }

    /**
     * HistoryItem is keyed by formattedDate and StatementItem by date. Any other item, or a null
     * date, yields -1, which no derived id can equal because stableIdOf never returns a negative.
     */
    @Override
    public long getHeaderId(final int pos) {

        IItem abstractItem = getItem(pos);
        if (abstractItem instanceof HistoryItem) {
            HistoryItem item = (HistoryItem) abstractItem;
            if (item.formattedDate != null) {
                return stableIdOf(item.formattedDate);
            }
        }

        if (abstractItem instanceof StatementItem) {
            StatementItem item = (StatementItem) abstractItem;
            if (item.date != null) {
                return stableIdOf(item.date);
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.sticky_header_template, parent, false);
        return new StickyDateViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        // Assumes the holder came from onCreateHeaderViewHolder; item types other than the two
        // handled leave the header text unchanged.
        final TextView tvHeader = ((StickyDateViewHolder) viewholder).date;
        final IItem abstractItem = getItem(position);

        if (abstractItem instanceof HistoryItem) {
            HistoryItem item = (HistoryItem) abstractItem;
            tvHeader.setText(item.formattedDate);
        } else if (abstractItem instanceof StatementItem) {
            final StatementItem item = (StatementItem) abstractItem;
            tvHeader.setText(String.valueOf(item.date));
        }
    }

    /**
     * Simple string to stable id
     */
    private static Long stableIdOf(String text) {
        // Widening to long before Math.abs keeps the result non-negative even for
        // Integer.MIN_VALUE: it becomes 2147483648, whereas abs on the int would stay negative.
        // Equal strings always give equal ids.
        return Math.abs((long) text.hashCode());
    }
}
