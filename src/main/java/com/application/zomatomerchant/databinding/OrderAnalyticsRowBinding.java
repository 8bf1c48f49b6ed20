/*
 * Holds the five views of a single analytics row (title, subtitle and value texts, a separator and
 * the container around them) plus the two inputs that drive them: a GenericRowItem and a flag for
 * the divider. The constructor only stores the views it is given, and the two abstract setters
 * leave to a subclass how those inputs reach the views.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.order.analytics.GenericRowItem;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderAnalyticsRowBinding extends ViewDataBinding {

  public final ZTextView titleView;

  public final ZSeparator separatorView;

  public final ZTextView valueView;

  public final RelativeLayout rowContainer;

  public final ZTextView subtitleView;

  protected GenericRowItem mRowItem;

  protected boolean mShowDivider;

  protected OrderAnalyticsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZTextView titleView, ZSeparator separatorView, ZTextView valueView,
      RelativeLayout rowContainer, ZTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.separatorView = separatorView;
    this.valueView = valueView;
    this.rowContainer = rowContainer;
    this.subtitleView = subtitleView;
  }

  public abstract void setRowItem(GenericRowItem rowItem);

  public abstract void setShowDivider(boolean showDivider);
}
