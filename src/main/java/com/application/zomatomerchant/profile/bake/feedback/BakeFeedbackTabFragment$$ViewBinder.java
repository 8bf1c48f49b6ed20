/*
 * Extends the base tab binder: the base fields are bound first, then listView from
 * bake_tab_list_view. On unbind, the base fields are cleared before listView.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.bake.BaseTabFragment$$ViewBinder;

public class BakeFeedbackTabFragment$$ViewBinder<T extends BakeFeedbackTabFragment>
    extends BaseTabFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // findRequiredView fails if the inflated layout lacks bake_tab_list_view, so the tab layout
    // must contain it.
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.bake_tab_list_view, "field 'listView'"), R.id.bake_tab_list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.listView = null;
  }
}
