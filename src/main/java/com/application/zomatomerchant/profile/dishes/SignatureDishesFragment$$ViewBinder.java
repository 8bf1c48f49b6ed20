/*
 * Wires the save_changes view in the bound layout to target.updateDishes through ButterKnife's
 * DebouncingOnClickListener, and findRequiredView fails the bind if that view is missing. unbind
 * does nothing because no view fields are kept.
 */
package com.application.zomatomerchant.profile.dishes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class SignatureDishesFragment$$ViewBinder<T extends SignatureDishesFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.save_changes, "method \'updateDishes\'")).setOnClickListener(
        new DebouncingOnClickListener()  {
          @Override
          public void doClick(View p0) { target.updateDishes(); }
        }
        );
    }
  @Override  public void unbind(T target) { }
}
