/*
 * Connects PromoTemplateDataFragment's listView and mLoadingView fields to R.id.listview and
 * R.id.loading_spinner1 in the inflated layout, and sets both back to null on unbind.
 * findRequiredView fails when either view is missing from the layout.
 */
package com.application.zomatomerchant.promotions.promos;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class PromoTemplateDataFragment$$ViewBinder<T extends PromoTemplateDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_spinner1, "field 'mLoadingView'");
    target.mLoadingView = view;
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.mLoadingView = null;
  }
}
