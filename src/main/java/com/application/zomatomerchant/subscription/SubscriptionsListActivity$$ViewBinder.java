/*
 * Connects a SubscriptionsListActivity's view fields to the views in its layout and wires its two
 * retry buttons. bind looks up each id in the given source, casts it to the field's type and
 * stores it. The two retry containers also get click listeners that call fireGetSubscriptions and
 * fireGetFeatures on the target. unbind clears every field that bind set, so bind must run before
 * the activity touches these fields.
 */
package com.application.zomatomerchant.subscription;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class SubscriptionsListActivity$$ViewBinder<T extends SubscriptionsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so every id used
    // here must exist in the bound layout.
    target.existingSubscriptionsList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.existing_subscriptions_list, "field 'existingSubscriptionsList'"), R.id.existing_subscriptions_list, "field 'existingSubscriptionsList'");
    target.zeroSubscriptionListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.zero_subscription_list, "field 'zeroSubscriptionListView'"), R.id.zero_subscription_list, "field 'zeroSubscriptionListView'");
    target.zeroSubscriptionScreen = (View) finder.findRequiredView(source, R.id.zero_subscriptions_screen, "field 'zeroSubscriptionScreen'");
    target.existingSubscriptionScreen = (View) finder.findRequiredView(source, R.id.existing_subscriptions_screen, "field 'existingSubscriptionScreen'");
    target.noDataContainer = (View) finder.findRequiredView(source, R.id.subscriptions_no_data_container, "field 'noDataContainer'");
    target.progressContainer = (View) finder.findRequiredView(source, R.id.progress_container_subscriptions, "field 'progressContainer'");
    view = (View) finder.findRequiredView(source, R.id.existing_subscriptions_no_data_retry_container, "field 'existingRetryButton' and method 'fireGetSubscriptions'");
    target.existingRetryButton = view;
    // DebouncingOnClickListener drops clicks that follow the first one before the main thread's
    // next pass. A quick double tap therefore starts one reload task, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fireGetSubscriptions();
      }
    });
    // This is the zero-subscription screen's retry, so it reloads the benefits list rather than
    // the subscriptions.
    view = (View) finder.findRequiredView(source, R.id.subscriptions_no_data_retry_container, "field 'noDataRetryButton' and method 'fireGetFeatures'");
    target.noDataRetryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fireGetFeatures();
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to its views; the click listeners set in
   * bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.existingSubscriptionsList = null;
    target.zeroSubscriptionListView = null;
    target.zeroSubscriptionScreen = null;
    target.existingSubscriptionScreen = null;
    target.noDataContainer = null;
    target.progressContainer = null;
    target.existingRetryButton = null;
    target.noDataRetryButton = null;
  }
}
