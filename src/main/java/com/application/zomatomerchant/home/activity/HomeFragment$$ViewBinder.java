/*
 * Binder that fills a HomeFragment's swipe-refresh layout and RecyclerView from the layout ids and
 * loads three theme colours from resources. findRequiredView throws if an id is missing, so a
 * layout without either view fails at bind time instead of leaving a null field. unbind clears
 * only the two view fields; the colour ints are left as they are.
 */
package com.application.zomatomerchant.home.activity;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.views.SaferSwipeRefreshLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The string passed with each lookup names the target field, so any binding error reports
        // which field failed.
        view = (View) finder.findRequiredView(source, R.id.main_home_feed_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SaferSwipeRefreshLayout) finder.castView(view, R.id.main_home_feed_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.main_home_feed_recycle_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.main_home_feed_recycle_view, "field 'recyclerView'");
        // Colours are read from the resources of the source's context, so they follow that
        // context's configuration; HomeFragment.setupViews later applies them to the refresh
        // spinner.
        Resources res = finder.getContext(source).getResources();
        target.primaryColorDark = res.getColor(R.color.primaryColorDark);
        target.primaryColorAccent = res.getColor(R.color.primaryColorAccent);
        target.primaryColorAccentBrighter = res.getColor(R.color.primaryColorAccentBrighter);
    }

    @Override
    public void unbind(T target) {
        target.mSwipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
