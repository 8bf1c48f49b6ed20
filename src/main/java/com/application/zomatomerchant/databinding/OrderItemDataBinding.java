/*
 * Declares a binding that shows an item alongside its order. It exposes one text view, titleView,
 * and keeps the Order and ItemData it draws from, which a subclass receives through the two
 * abstract setters and turns into view content.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderItemDataBinding extends ViewDataBinding {

  public final ZTextView titleView;

  protected Order mOrder;

  protected ItemData mItemData;

  protected OrderItemDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  public abstract void setOrder(Order order);

  public abstract void setItemData(ItemData itemData);
}
