/*
 * Wires the managed-bookings fragment's empty, progress and retry views by id through
 * ButterKnife's finder. On unbind it clears the same three fields so the fragment stops holding
 * that view tree.
 */
package com.application.zomatomerchant.profile.book.managed;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class BookingsManagedFragment$$ViewBinder<T extends BookingsManagedFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent; the quoted text names the field in that
        // error.
        target.emptyContainer = (View) finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
        target.progressBarContainer = (View) finder.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
        target.retryView = (View) finder.findRequiredView(source, R.id.empty_view_retry_container, "field 'retryView'");
    }

    @Override
    public void unbind(T target) {
        target.emptyContainer = null;
        target.progressBarContainer = null;
        target.retryView = null;
    }
}
