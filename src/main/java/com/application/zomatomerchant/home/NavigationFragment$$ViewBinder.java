/*
 * Connects a NavigationFragment to its inflated layout. bind looks up each required view by
 * resource id, stores six of them in the fragment's fields, and routes clicks on fourteen views to
 * the fragment's single onClickItems handler, which tells them apart by view id. unbind clears the
 * six fields again but leaves the click listeners on the views. The fragment calls bind right
 * after inflating, before its visibility and banner code read these fields.
 */
package com.application.zomatomerchant.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class NavigationFragment$$ViewBinder<T extends NavigationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view = (View)finder.findRequiredView(source, R.id.home_navigation_sliding_header, "field \'slidingHeader\'");
    // The cast is needed because the field is a FrameLayout; the fragment adds and removes the
    // banner header as a child of it.
    target.slidingHeader = (FrameLayout)finder.castView(view, R.id.home_navigation_sliding_header, "field \'slidingHeader\'");
    view = (View)finder.findRequiredView(source, R.id.navigation_home_root_scrollview, "field \'scrollView\'");
    target.scrollView = (ScrollView)finder.castView(view, R.id.navigation_home_root_scrollview, "field \'scrollView\'");
    view = (View)finder.findRequiredView(source, R.id.navigation_home_online_ordering, "field \'orderOnlineContainer\'");
    // Fields typed as plain View take the found view directly with no cast, since the fragment
    // only toggles their visibility.
    target.orderOnlineContainer = view;
    view = (View)finder.findRequiredView(source, R.id.navigation_home_wla_container, "field \'wlaContainer\'");
    target.wlaContainer = view;
    // This view is both stored in a field and wired for clicks, so its description names both
    // uses.
    view = (View)finder.findRequiredView(source, R.id.navigation_home_book_analytics, "field \'tableReservationView\' and method \'onClickItems\'");
    target.tableReservationView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Each listener hands over the clicked view itself, so onClickItems picks its branch from
        // clicked.getId().
        target.onClickItems(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.navigation_home_order_analytics, "field \'orderAnalytics\' and method \'onClickItems\'");
    target.orderAnalytics = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_promos, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_events, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_menus, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_order_history, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_statement_of_account, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_wla, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_analytics, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_call_redirects, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_manage_outlet, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_reviews, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_photos, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.navigation_home_feed, "method \'onClickItems\'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItems(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.slidingHeader = null;
    target.scrollView = null;
    target.orderOnlineContainer = null;
    target.wlaContainer = null;
    target.tableReservationView = null;
    target.orderAnalytics = null;
  }
}
