/*
 * ButterKnife binder for BakeFeedbackListFragment. bind looks up the progress, main and empty
 * containers and the empty-view text, and routes taps on the retry container to refresh through a
 * debouncing listener. It also reads two colours from resources into the fragment. unbind clears
 * only the four view fields.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class BakeFeedbackListFragment$$ViewBinder<T extends BakeFeedbackListFragment>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is missing from the layout; the quoted field name is used
    // in that error message.
    target.progressContainer = (View) finder.findRequiredView(source, R.id.progress_bar_container, "field 'progressContainer'");
    target.mainContainer = (View) finder.findRequiredView(source, R.id.bake_feedback_list_main_container, "field 'mainContainer'");
    target.emptyContainer = (View) finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
    target.emptyViewText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view_text, "field 'emptyViewText'"), R.id.empty_view_text, "field 'emptyViewText'");
    View view = (View) finder.findRequiredView(source, R.id.empty_view_retry_container, "method 'refresh'");
    // DebouncingOnClickListener drops a second tap arriving right after the first, so one tap
    // causes one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    Context context = finder.getContext(source);
    // setupTabs uses these colours, so bind must run before it, as onCreateView does.
    target.colorWhite = context.getResources().getColor(R.color.white);
    target.colorZhlDarker = context.getResources().getColor(R.color.zhl_darker);
  }

  @Override
  public void unbind(T target) {
    target.progressContainer = null;
    target.mainContainer = null;
    target.emptyContainer = null;
    target.emptyViewText = null;
  }
}
