/*
 * Data binding mapper with no layouts of its own. Lookups in its two empty tables resolve to no
 * binding, and collectDependencies passes lookup on to the base adapters mapper.
 */
package com.zomato.ui.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZDataBinderMapper extends DataBinderMapper {
    /**
     * Empty and never written here, so get returns the SparseIntArray default of 0 for every id.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    /**
     * Holder class, so the map is created on the first call to getLayoutId; it is empty, so every
     * name maps to 0.
     */
    private static class LayoutIdHolder {
        static final HashMap<String, Integer> idMap = new HashMap<>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int registered = layoutIds.get(i);
        // Unregistered ids, which is every id while the table is empty, return null; a registered
        // id throws only when the root view has no tag.
        if (registered <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int i) {
        // Same rule for multi-root layouts, checking only the first view's tag; null or empty
        // arrays return null.
        if (views == null || views.length == 0 || layoutIds.get(i) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String str) {
        if (str == null) {
            return 0;
        }
        Integer num = LayoutIdHolder.idMap.get(str);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new DataBinderMapperImpl());
        return arrayList;
    }
}
