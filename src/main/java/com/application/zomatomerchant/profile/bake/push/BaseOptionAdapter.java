/*
 * Shows each item as one line of text in the platform simple_list_item_1 layout, and subclasses
 * decide the label through labelAt. CategoryAdapter labels rows with category names, and
 * OptionAdapter labels them with option texts.
 */
package com.application.zomatomerchant.profile.bake.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomatomerchant.data.bake.BakeNotificationCategory;

import java.util.List;

public abstract class BaseOptionAdapter<T> extends ArrayAdapter<T>{

    private Context context;

    BaseOptionAdapter(Context context, List<T> objects) {
        super(context, android.R.layout.simple_list_item_1,objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing row is inflated; the text is rewritten on
        // every call.
        if(convertView == null) convertView = View.inflate(context,android.R.layout.simple_list_item_1,null);
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(labelAt(position));
        return convertView;
    }

    /**
     * Must return a label for any position. Both subclasses here return "" when their list is null
     * or the position is past its end.
     */
    abstract String labelAt(int position);

    public static class CategoryAdapter extends BaseOptionAdapter<BakeNotificationCategory>{

        private List<BakeNotificationCategory> categories;

        CategoryAdapter(Context context, List<BakeNotificationCategory> objects) {
            super(context, objects);
            // Keeps its own reference to the list the ArrayAdapter was given, so labelAt can read
            // items by position.
            this.categories = objects;
        }

        @Override
        String labelAt(int position) {
            if(categories!=null && position < categories.size()){
                return categories.get(position).getName();
            }
            return "";
        }
    }

    public static class OptionAdapter extends BaseOptionAdapter<BakeNotificationCategory.Option>{

        private List<BakeNotificationCategory.Option> options;

        OptionAdapter(Context context, List<BakeNotificationCategory.Option> objects) {
            super(context, objects);
            this.options = objects;
        }

        @Override
        String labelAt(int position) {
            if(options!=null && position < options.size()){
                return options.get(position).getText();
            }
            return "";
        }
    }
}
