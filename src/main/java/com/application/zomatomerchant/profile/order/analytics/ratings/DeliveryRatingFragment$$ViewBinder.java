/*
 * Looks up the delivery-rating fragment's empty-state, progress and retry views by id and stores
 * them in its package-private fields; unbind nulls the same three fields so the fragment keeps no
 * view references afterwards.
 */
package com.application.zomatomerchant.profile.order.analytics.ratings;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class DeliveryRatingFragment$$ViewBinder<T extends DeliveryRatingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the error ButterKnife raises when this id is missing from
    // the source.
    view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
    target.emptyContainer = view;
    view = finder.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.progressBarContainer = view;
    view = finder.findRequiredView(source, R.id.empty_view_retry_container, "field 'retryView'");
    target.retryView = view;
  }

  @Override public void unbind(T target) {
    target.emptyContainer = null;
    target.progressBarContainer = null;
    target.retryView = null;
  }
}
