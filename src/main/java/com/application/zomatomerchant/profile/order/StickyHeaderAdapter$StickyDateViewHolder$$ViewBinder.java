/*
 * Finds the dateHeader view inside a sticky header and stores it, cast to the field's type, in the
 * holder's date field; unbind sets that field back to null.
 */
package com.application.zomatomerchant.profile.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class StickyHeaderAdapter$StickyDateViewHolder$$ViewBinder<T extends StickyHeaderAdapter.StickyDateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the inflated header layout has no dateHeader view.
    view = finder.findRequiredView(source, R.id.dateHeader, "field 'date'");
    target.date = finder.castView(view, R.id.dateHeader, "field 'date'");
  }

  @Override
  public void unbind(T target) {
    target.date = null;
  }
}
