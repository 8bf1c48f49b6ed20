/*
 * Finds the disclaimer TextView inside a row view by id and stores it on the holder's field in
 * bind. unbind drops that reference again.
 */
package com.application.zomatomerchant.profile.order;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class DisclaimerAtTopItem$ViewHolder$$ViewBinder<T extends DisclaimerAtTopItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.disclaimer_text, "field 'disclaimerText'");
    target.disclaimerText = finder.castView(view, R.id.disclaimer_text, "field 'disclaimerText'");
  }

  @Override
  public void unbind(T target) {
    target.disclaimerText = null;
  }
}
