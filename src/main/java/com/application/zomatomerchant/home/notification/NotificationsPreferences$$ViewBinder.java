/*
 * Wires click handlers for NotificationsPreferences. The retry container calls fetchPreferences,
 * and five switches (review, photo, check-in, call and admin) all call onToggleClicked with the
 * clicked view cast to Switch. Each handler is a DebouncingOnClickListener, which drops a repeat
 * click that arrives before the previous one has finished. findRequiredView throws when an id is
 * missing, and its description string names the method in the error.
 */
package com.application.zomatomerchant.home.notification;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class NotificationsPreferences$$ViewBinder<T extends NotificationsPreferences> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Retry uses the same path as the first load, so it shows the progress bar again and hides the
    // empty view.
    view = finder.findRequiredView(source, R.id.empty_view_retry_container, "method 'fetchPreferences'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fetchPreferences();
      }
    });

    view = finder.findRequiredView(source, R.id.review_toggle, "method 'onToggleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All five switches share one handler, which tells them apart by the setting key that
        // applySettings stores as the view tag.
        target.onToggleClicked(finder.<Switch>castParam(p0, "doClick", 0, "onToggleClicked", 0));
      }
    });

    view = finder.findRequiredView(source, R.id.photo_toggle, "method 'onToggleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToggleClicked(finder.<Switch>castParam(p0, "doClick", 0, "onToggleClicked", 0));
      }
    });

    view = finder.findRequiredView(source, R.id.checkin_toggle, "method 'onToggleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToggleClicked(finder.<Switch>castParam(p0, "doClick", 0, "onToggleClicked", 0));
      }
    });

    view = finder.findRequiredView(source, R.id.call_toggle, "method 'onToggleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToggleClicked(finder.<Switch>castParam(p0, "doClick", 0, "onToggleClicked", 0));
      }
    });

    view = finder.findRequiredView(source, R.id.admin_toggle, "method 'onToggleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToggleClicked(finder.<Switch>castParam(p0, "doClick", 0, "onToggleClicked", 0));
      }
    });
  }

  /**
   * No views are stored in fields of the target, so there is nothing to clear; the listeners stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
  }
}
