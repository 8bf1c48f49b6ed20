/*
 * Binds the two views FaqThankYouActivity uses, the header close text and the helpful prompt, when
 * ButterKnife.bind runs in its onCreate, and unbind nulls both references again.
 */
package com.application.zomatomerchant.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class FaqThankYouActivity$$ViewBinder<T extends FaqThankYouActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_close, "field 'headerClose'");
    target.headerClose = finder.castView(view, R.id.header_close, "field 'headerClose'");
    view = finder.findRequiredView(source, R.id.v_helpful, "field 'isHelpfulView'");
    target.isHelpfulView = finder.castView(view, R.id.v_helpful, "field 'isHelpfulView'");
  }

  @Override
  public void unbind(T target) {
    target.headerClose = null;
    target.isHelpfulView = null;
  }
}
