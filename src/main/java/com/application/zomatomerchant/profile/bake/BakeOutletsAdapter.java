/*
 * ListView adapter that renders one row per outlet, showing its name, its subzone name and a
 * snippet for each metric. Rows are recycled with a ViewHolder kept in the view's tag. Because
 * recycled rows still hold the old snippets, the metric container is emptied and refilled on every
 * getView.
 */
package com.application.zomatomerchant.profile.bake;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.bake.BakeAnalytics;

import java.util.List;

public class BakeOutletsAdapter extends ArrayAdapter<BakeAnalytics.OutletData> {

    /**
     * Kept so that getCount and getView can read the list directly; a null list gives zero rows.
     */
    private List<BakeAnalytics.OutletData> outlets;
    private Context context;

    private BakeOutletsAdapter(Context context, List<BakeAnalytics.OutletData> objects) {
        super(context, R.layout.bake_analytics_snippet, objects);
        this.context = context;
        this.outlets = objects;
    }

    public static BakeOutletsAdapter create(Context context,
            List<BakeAnalytics.OutletData> outlets) {
        return new BakeOutletsAdapter(context, outlets);
    }

    @Override
    public int getCount() {
        // Counting from the field means a null outlet list shows an empty list instead of
        // throwing.
        return outlets == null ? 0 : outlets.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A row is inflated only when no recycled view is offered, and the holder caches its three
        // lookups for later reuse.
        if (view == null) {
            view = View.inflate(context, R.layout.bake_analytics_snippet, null);
            vh = new ViewHolder();
            vh.name = (TextView) view.findViewById(R.id.bake_analytics_snippet_restaurant);
            vh.subzone = (TextView) view.findViewById(R.id.bake_analytics_snippet_subzone);
            vh.dataContainer = (LinearLayout) view.findViewById(R.id.bake_analytics_snippet_data_container);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        BakeAnalytics.OutletData data = outlets.get(i);
        vh.name.setText(data.getName());
        vh.subzone.setText(data.getSubzoneName());
        // Clearing first matters because a recycled row still holds the metric snippets of the
        // outlet it showed before.
        vh.dataContainer.removeAllViews();
        // One snippet is inflated per metric on every bind, so getMetrics() must not return null.
        for (BakeAnalytics.Metric metric : data.getMetrics()) {
            View snippet = View.inflate(context, R.layout.analytics_snippet, null);
            ((TextView) snippet.findViewById(R.id.number_analytics)).setText(metric.getValue());
            ((TextView) snippet.findViewById(R.id.title_analytics)).setText(metric.getName());
            ((TextView) snippet.findViewById(R.id.icon_analytics)).setText(metric
                    .getDecodedIconText());
            // Every snippet shows its top separator, the first one included.
            snippet.findViewById(R.id.analytics_separator_top).setVisibility(View.VISIBLE);
            vh.dataContainer.addView(snippet);
        }

        return view;
    }

    static class ViewHolder {
        TextView name;
        TextView subzone;
        LinearLayout dataContainer;
    }
}
