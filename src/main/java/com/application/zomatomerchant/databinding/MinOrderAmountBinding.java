/*
 * Abstract binding for a minimum-order-amount row. It holds the separator and amount text view
 * passed in by a subclass, plus the MinOrderAmount most recently set through setMinOrderAmount.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.order.analytics.summary.MinOrderAmount;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class MinOrderAmountBinding extends ViewDataBinding {
  public final ZSeparator separator;

  public final ZTextView amountText;

 /**
  * Holds the value last passed to setMinOrderAmount. executeBindings in the subclass reads it.
  */
 protected MinOrderAmount mMinOrderAmount;

  protected MinOrderAmountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZSeparator separator, ZTextView amountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
    this.amountText = amountText;
  }

  /**
   * Implementations are expected to store the value, mark it dirty and request a rebind.
   */
  public abstract void setMinOrderAmount(MinOrderAmount minOrderAmount);
}
