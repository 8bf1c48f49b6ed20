/*
 * Shows a list of strings as RecyclerView rows, one cft_help_row layout per string, with the text
 * placed in its helpText view. The framework callbacks onCreateViewHolder and onBindViewHolder
 * only forward to the public createHelpRow and bindHelpRow, which do the inflating and the
 * binding. getItemCount reports the list size.
 */
package com.application.zomatomerchant.promotions.promos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;

import java.util.ArrayList;

public class HelpRowAdapter extends RecyclerView.Adapter<HelpRowAdapter.HelpRowViewHolder> {
    private Context context;
    private ArrayList<String> items;

    @Override
    public HelpRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHelpRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HelpRowViewHolder holder, int position) {
        bindHelpRow(holder, position);
    }

    class HelpRowViewHolder extends RecyclerView.ViewHolder {
        TextView helpText;

        public HelpRowViewHolder(View itemView) {
            super(itemView);

            helpText = (TextView) itemView.findViewById(R.id.helpText);
        }
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later edits to it appear only once the
     * adapter is notified.
     */
    public HelpRowAdapter(Context context, ArrayList<String> dataList) {
        this.items = dataList;
        this.context = context;
    }

    public HelpRowViewHolder createHelpRow(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve.
        View v = LayoutInflater.from(context).inflate(R.layout.cft_help_row, parent, false);
        HelpRowViewHolder vh = new HelpRowViewHolder(v);
        return vh;
    }

    public void bindHelpRow(HelpRowViewHolder holder, int position) {
        // position must be below items.size(), otherwise get throws.
        String item = items.get(position);
        holder.helpText.setText(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
