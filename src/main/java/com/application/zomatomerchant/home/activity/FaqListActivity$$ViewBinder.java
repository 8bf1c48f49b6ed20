/*
 * Binds FaqListActivity's close header and three issue text views from its layout into the
 * activity's fields, and nulls them again on unbind.
 */
package com.application.zomatomerchant.home.activity;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class FaqListActivity$$ViewBinder<T extends FaqListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.headerClose = finder.castView(finder.findRequiredView(source, R.id.header_close, "field 'headerClose'"), R.id.header_close, "field 'headerClose'");
        // Each lookup throws if its id is missing, so the layout must contain all four views.
        target.issueManagementResponse = finder.castView(finder.findRequiredView(source, R.id.issue_management_response, "field 'issueManagementResponse'"), R.id.issue_management_response, "field 'issueManagementResponse'");
        target.issueRating = finder.castView(finder.findRequiredView(source, R.id.issue_rating, "field 'issueRating'"), R.id.issue_rating, "field 'issueRating'");
        target.issueReview = finder.castView(finder.findRequiredView(source, R.id.issue_review, "field 'issueReview'"), R.id.issue_review, "field 'issueReview'");
    }

    @Override public void unbind(final T target) {
        // Clearing the references means the activity no longer holds its views after unbind.
        target.headerClose = null;
        target.issueManagementResponse = null;
        target.issueRating = null;
        target.issueReview = null;
    }
}
