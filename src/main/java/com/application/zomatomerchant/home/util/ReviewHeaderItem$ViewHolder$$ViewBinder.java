/*
 * Assigns the five filter controls of a ReviewHeaderItem.ViewHolder from the header layout and
 * clears them again. Every field is a plain View, so no cast is made. Each lookup is required and
 * throws with the quoted field name if the id is absent. The holder's label fields are not touched
 * here; its constructor finds them separately.
 */
package com.application.zomatomerchant.home.util;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class ReviewHeaderItem$ViewHolder$$ViewBinder<T extends ReviewHeaderItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_filter, "field 'allFilter'");
    target.allFilter = view;
    view = finder.findRequiredView(source, R.id.unanswered_filter, "field 'unansweredFilter'");
    target.unansweredFilter = view;
    view = finder.findRequiredView(source, R.id.starred_filter, "field 'starredFilter'");
    target.starredFilter = view;
    view = finder.findRequiredView(source, R.id.answered_filter, "field 'answeredFilter'");
    target.answeredFilter = view;
    view = finder.findRequiredView(source, R.id.dotdot_filter, "field 'dotDotFilter'");
    target.dotDotFilter = view;
  }

  @Override public void unbind(T target) {
    target.allFilter = null;
    target.unansweredFilter = null;
    target.starredFilter = null;
    target.answeredFilter = null;
    target.dotDotFilter = null;
  }
}
