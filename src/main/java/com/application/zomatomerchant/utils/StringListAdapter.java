/*
 * ArrayAdapter that shows each string of a list in one TextView row, reusing recycled rows when
 * given one.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

import java.util.ArrayList;

public class StringListAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * The same list handed to the superclass; getView reads from it by position, so it must hold
     * at least as many items as getCount reports.
     */
    ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.ztextview_list_adapter_snippet, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters of the snippet layout are
            // not applied.
            convertView = View.inflate(context, R.layout.ztextview_list_adapter_snippet, null);
        }

        TextView textView = ButterKnife.findById(convertView, R.id.ztextview_list_adapter_text);
        textView.setText(items.get(position));

        return convertView;
    }
}
