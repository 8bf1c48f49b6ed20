/*
 * Links the order list fragment's view fields to views found by id under the given source, and
 * clears those fields again on unbind. bind looks up each required view and casts the list view to
 * the RecyclerView field. It also sets a debouncing click listener on the retry container that
 * calls the fragment's refresh, so a retry after an error reloads from the first page.
 */
package com.application.zomatomerchant.profile.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class BaseOrderListFragment$$ViewBinder<T extends BaseOrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_history_main_container, "field 'mainContainer'");
    target.mainContainer = view;
    view = finder.findRequiredView(source, R.id.order_history_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.order_history_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar_container, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
    target.emptyContainer = view;
    view = finder.findRequiredView(source, R.id.statement_tabs_nav_container, "field 'tabsContainer'");
    target.tabsContainer = view;
    view = finder.findRequiredView(source, R.id.empty_view_retry_container, "method 'refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The retry container keeps its click listener, which
    // still points at the fragment.
    target.mainContainer = null;
    target.recyclerView = null;
    target.progressContainer = null;
    target.emptyContainer = null;
    target.tabsContainer = null;
  }
}
