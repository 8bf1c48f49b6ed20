/*
 * Connects the two header text views of a MenuReorderActivity layout to its proceed and goBack
 * methods through ButterKnife's ViewBinder interface. bind looks up each view as required and
 * gives it a debouncing click listener that calls the target. unbind does nothing, so the
 * listeners stay on the views.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class MenuReorderActivity$$ViewBinder<T extends MenuReorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the bound method and is used in ButterKnife's error when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.header_text_right, "method 'proceed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.proceed();
      }
    });
    view = finder.findRequiredView(source, R.id.header_text_left, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.goBack();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
