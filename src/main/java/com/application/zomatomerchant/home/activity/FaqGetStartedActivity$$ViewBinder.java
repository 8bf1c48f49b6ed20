/*
 * Binds FaqGetStartedActivity's close header and get-started button from its inflated layout into
 * the activity's fields, and clears them again on unbind.
 */
package com.application.zomatomerchant.home.activity;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class FaqGetStartedActivity$$ViewBinder<T extends FaqGetStartedActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // findRequiredView throws when the id is absent, and the quoted field name goes into that
        // error message.
        target.headerClose = finder.castView(finder.findRequiredView(source, R.id.header_close, "field 'headerClose'"), R.id.header_close, "field 'headerClose'");
        target.getStartedBtn = finder.castView(finder.findRequiredView(source, R.id.get_started, "field 'getStartedBtn'"), R.id.get_started, "field 'getStartedBtn'");
    }

    @Override public void unbind(final T target) {
        target.headerClose = null;
        target.getStartedBtn = null;
    }
}
