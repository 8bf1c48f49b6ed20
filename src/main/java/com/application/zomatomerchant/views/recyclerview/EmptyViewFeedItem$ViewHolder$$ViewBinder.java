/*
 * ButterKnife binder for EmptyViewFeedItem.ViewHolder. bind looks up the icon and text views by
 * id, casts them into the holder's fields, and fails with the quoted field name if a view is
 * absent. unbind nulls both fields.
 */
package com.application.zomatomerchant.views.recyclerview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class EmptyViewFeedItem$ViewHolder$$ViewBinder<T extends EmptyViewFeedItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.icon = finder.castView((View) finder.findRequiredView(source, R.id.empty_view_feed_icon, "field 'icon'"), R.id.empty_view_feed_icon, "field 'icon'");
    target.text = finder.castView((View) finder.findRequiredView(source, R.id.empty_view_feed_text, "field 'text'"), R.id.empty_view_feed_text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.text = null;
  }
}
