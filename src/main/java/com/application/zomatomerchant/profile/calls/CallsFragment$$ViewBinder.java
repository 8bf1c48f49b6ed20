/*
 * Wires CallsFragment after ButterKnife.bind: it looks up the required list view, casts it into
 * mCallsListView, and copies five colour resources into the fragment's int fields, so these are
 * set before the fragment's setup code reads them.
 */
package com.application.zomatomerchant.profile.calls;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class CallsFragment$$ViewBinder<T extends CallsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calls_list_view, "field 'mCallsListView'");
    target.mCallsListView = finder.castView(view, R.id.calls_list_view, "field 'mCallsListView'");
    Resources res = finder.getContext(source).getResources();
    target.transparent1 = res.getColor(R.color.transparent1);
    target.tabSelectedTextColor = res.getColor(R.color.tabSelectedTextColor);
    target.tabUnselectedTextColor = res.getColor(R.color.tabUnselectedTextColor);
    target.tabColor = res.getColor(R.color.tabColor);
    target.white = res.getColor(R.color.white);
  }

  /**
   * Only the view reference is cleared; the colour ints stay as they are.
   */
  @Override public void unbind(T target) {
    target.mCallsListView = null;
  }
}
