/*
 * Supplies the rows of a legend list, one per legend key, each showing a colour swatch and a
 * label. getView reuses the recycled row when the list passes one in, otherwise inflates a new
 * row, then paints the swatch from the key's colour string and sets the label text.
 */
package com.application.zomatomerchant.profile.analytics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.LegendKey;
import com.zomato.commons.helpers.StringUtils;
import com.zomato.ui.android.textviews.ZTextView;

import java.util.List;

public class LegendAdapter extends BaseAdapter {

    /**
     * Held by reference, so the row count follows whatever the list holds each time getCount is
     * called.
     */
    private List<LegendKey> legendKeys;
    private Context context;

    public LegendAdapter(Context context, List<LegendKey> legendKeys) {
        this.context = context;
        this.legendKeys = legendKeys;
    }

    @Override
    public int getCount() {
        return legendKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return legendKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row is built without layout params from the list.
            convertView = inflater.inflate(R.layout.legends_list_item, null);
        }

        View legendColor = convertView.findViewById(R.id.legend_view);
        ZTextView legendTitle = convertView.findViewById(R.id.legend_textview);
        LegendKey currLegendKey = legendKeys.get(position);
        // The colour string is turned into a colour int by AppUtils.parseColor before it is set as
        // the swatch background.
        legendColor.setBackgroundColor(AppUtils.parseColor(currLegendKey.getLegendColor()));

        String legendText = currLegendKey.getLegendText();
        // An empty or null text leaves the label unchanged.
        if (!StringUtils.isEmpty(legendText)) {
            legendTitle.setText(legendText);
        }
        return convertView;
    }
}
