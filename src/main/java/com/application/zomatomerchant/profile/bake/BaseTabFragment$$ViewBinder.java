/*
 * Binds BaseTabFragment's listView to the required bake_tab_list_view, failing if the layout lacks
 * it or it is not a ListView, and clears the field on unbind.
 */
package com.application.zomatomerchant.profile.bake;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class BaseTabFragment$$ViewBinder<T extends BaseTabFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bake_tab_list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.bake_tab_list_view, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
