/*
 * Binder that attaches a ReviewItem.ViewHolder to its ReviewSnippetForList view and loads three
 * feedback colours as both ColorStateLists and plain ints. findRequiredView throws when the
 * snippet id is missing from the row layout. unbind clears only the snippet reference and leaves
 * the colours in place.
 */
package com.application.zomatomerchant.home.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;

public class ReviewItem$ViewHolder$$ViewBinder<T extends ReviewItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_snippet_for_list, "field 'reviewSnippetForList'");
    target.reviewSnippetForList = finder.castView(view, R.id.review_snippet_for_list, "field 'reviewSnippetForList'");

    // Each colour is read twice, once as a state list and once as a single int, so the holder can
    // use whichever form a view setter needs.
    Resources res = finder.getContext(source).getResources();
    target.colorStateRed = res.getColorStateList(R.color.z_red_feedback);
    target.colorStateZhl = res.getColorStateList(R.color.zhl_darkest_feedback);
    target.colorStateYellow = res.getColorStateList(R.color.zomato_yellow);
    target.colorRed = res.getColor(R.color.z_red_feedback);
    target.colorYellow = res.getColor(R.color.zomato_yellow);
    target.colorZhl = res.getColor(R.color.zhl_darkest_feedback);
  }

  @Override public void unbind(T target) {
    target.reviewSnippetForList = null;
  }
}
