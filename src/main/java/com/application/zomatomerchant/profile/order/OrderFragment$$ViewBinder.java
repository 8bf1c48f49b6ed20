/*
 * Wires the two section rows of OrderFragment's layout to its onSectionClicks handler, which then
 * tells history and statement apart by view id.
 */
package com.application.zomatomerchant.profile.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the string only names the target in
    // that error message.
    view = finder.findRequiredView(source, R.id.order_fragment_history_section, "method 'onSectionClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSectionClicks(v);
      }
    });
    view = finder.findRequiredView(source, R.id.order_fragment_soa_section, "method 'onSectionClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSectionClicks(v);
      }
    });
  }

  /**
   * No view fields are stored on the target, so there is nothing to clear.
   */
  @Override
  public void unbind(T target) {
  }
}
