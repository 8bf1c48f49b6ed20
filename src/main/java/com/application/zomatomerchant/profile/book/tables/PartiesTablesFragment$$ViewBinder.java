/*
 * Binds the fragment's empty-state container and retry view by id; findRequiredView fails when
 * either id is absent from the layout, and unbind nulls both fields so no released views stay
 * referenced.
 */
package com.application.zomatomerchant.profile.book.tables;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class PartiesTablesFragment$$ViewBinder<T extends PartiesTablesFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.emptyContainer = (View) finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
        target.retryView = (View) finder.findRequiredView(source, R.id.empty_view_retry_container, "field 'retryView'");
    }

    @Override
    public void unbind(T target) {
        target.emptyContainer = null;
        target.retryView = null;
    }
}
