/*
 * Finds the empty view, progress bar and retry containers in source and stores them in the
 * fragment's matching fields; findRequiredView throws if any id is missing. unbind sets all three
 * fields back to null so the fragment no longer holds those views.
 */
package com.application.zomatomerchant.profile.order.analytics;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class OrderAnalyticsFragment$$ViewBinder<T extends OrderAnalyticsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
    target.emptyContainer = view;
    view = finder.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.progressBarContainer = view;
    view = finder.findRequiredView(source, R.id.empty_view_retry_container, "field 'retryView'");
    target.retryView = view;
  }

  @Override
  public void unbind(T target) {
    target.emptyContainer = null;
    target.progressBarContainer = null;
    target.retryView = null;
  }
}
