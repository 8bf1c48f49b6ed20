/*
 * ButterKnife binder that looks up the fragment's empty, progress and retry views by id in the
 * given source object and assigns them to its fields, then sets the same three fields back to null
 * on unbind.
 */
package com.application.zomatomerchant.profile.order.analytics.volume;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class OrderVolumeFragment$$ViewBinder<T extends OrderVolumeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T orderVolumeFragment, Object obj) {
        // findRequiredView fails with the quoted field name when the id is absent, so the bound
        // hierarchy must contain all three ids.
        orderVolumeFragment.emptyContainer = (View) finder.findRequiredView(obj, R.id.empty_view_container, "field 'emptyContainer'");
        orderVolumeFragment.progressBarContainer = (View) finder.findRequiredView(obj, R.id.progress_bar_container, "field 'progressBarContainer'");
        orderVolumeFragment.retryView = (View) finder.findRequiredView(obj, R.id.empty_view_retry_container, "field 'retryView'");
    }

    @Override
    public void unbind(T orderVolumeFragment) {
        orderVolumeFragment.emptyContainer = null;
        orderVolumeFragment.progressBarContainer = null;
        orderVolumeFragment.retryView = null;
    }
}
