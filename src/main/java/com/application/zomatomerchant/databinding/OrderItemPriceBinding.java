/*
 * Same shape as the item-data binding: it exposes titleView and keeps an Order and an ItemData,
 * which a subclass receives through setOrder and setItemData and turns into the content of the
 * views.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderItemPriceBinding extends ViewDataBinding {

  public final ZTextView titleView;

  protected Order mOrder;

  protected ItemData mItemData;

  protected OrderItemPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  public abstract void setOrder(Order order);

  public abstract void setItemData(ItemData itemData);
}
