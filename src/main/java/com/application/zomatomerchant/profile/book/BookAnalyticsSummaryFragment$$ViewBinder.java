/*
 * ButterKnife view binder for BookAnalyticsSummaryFragment: bind looks up four required views of
 * the summary layout into the fragment's fields, and unbind clears them.
 */
package com.application.zomatomerchant.profile.book;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

 public class BookAnalyticsSummaryFragment$$ViewBinder<T extends BookAnalyticsSummaryFragment>
         implements ButterKnife.ViewBinder<T> {
     /**
      * Each lookup fails with the quoted field name when the id is missing from the source view.
      */
     @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
         target.emptyContainer =
                 finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
         target.progressBarContainer = finder.findRequiredView(source, R.id.progress_bar_container,
                 "field 'progressBarContainer'");
         target.retryView = finder.findRequiredView(source, R.id.empty_view_retry_container,
                 "field 'retryView'");
         target.summaryContainer =
                 finder.findRequiredView(source, R.id.summary_container, "field 'summaryContainer'");
     }

     /**
      * Nulling the fields drops references to the destroyed view hierarchy.
      */
     @Override public void unbind(T target) {
         target.emptyContainer = null;
         target.progressBarContainer = null;
         target.retryView = null;
         target.summaryContainer = null;
     }
 }
