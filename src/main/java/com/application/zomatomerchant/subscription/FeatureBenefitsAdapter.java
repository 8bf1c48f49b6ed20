/*
 * Feeds a ListView one label cell per FeatureBenefits entry, showing that entry's title and
 * description. The list passed in is kept by reference. getCount and getView both read that same
 * list, so edits to it show only after the adapter is notified.
 */
package com.application.zomatomerchant.subscription;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.FeatureBenefits;
import com.application.zomatomerchant.utils.StringUtils;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;

import java.util.ArrayList;

public class FeatureBenefitsAdapter extends ArrayAdapter<FeatureBenefits> {

    private Context context;
    private ArrayList<FeatureBenefits> benefits;
    private final int cellWidth;

    public FeatureBenefitsAdapter(Context context, ArrayList<FeatureBenefits> snippetsForFeed) {
        super(context, R.layout.benefit_snippet, snippetsForFeed);
        this.context = context;
        this.benefits = snippetsForFeed;
        this.cellWidth = AppUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        // A null list is allowed and counts as empty, so the list draws no rows instead of failing
        // in getView.
        return benefits == null ? 0 : benefits.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it still holds the label cell. Otherwise a fresh
        // benefit_snippet layout is inflated, so a view from another layout is never cast to
        // ZCustomLabelCell below.
        if (convertView == null || convertView.findViewById(R.id.feature_custom_label_cell) == null) {
            convertView = View.inflate(context, R.layout.benefit_snippet, null);
        }

        FeatureBenefits currentItem = benefits.get(position);
        ZCustomLabelCell benefitLabel = (ZCustomLabelCell) ButterKnife.findById(convertView, R.id.feature_custom_label_cell);
        benefitLabel.setTitleString(currentItem.title);
        benefitLabel.setSubtextString(currentItem.description);
        benefitLabel.setVisibility(StringUtils.isBlank(currentItem.iconUrl) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
