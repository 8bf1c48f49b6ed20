/*
 * Abstract binding for one order statement row. It holds eleven views (six ZTextView value views,
 * four tag views and a container RelativeLayout) plus two bindable variables, an OrderStatement
 * and an OrderStatement.Neft. A subclass passes the views in through the constructor and
 * implements both setters.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.OrderStatement;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderStatementBinding2 extends ViewDataBinding {
  public final ZTextView channelTag;

  public final ZTextView channel;

  public final ZTextView commissionTag;

  public final ZTextView amount;

  public final RelativeLayout container;

  public final ZTextView hashIdTag;

  public final ZTextView hashId;

  public final ZTextView orderDateTag;

  public final ZTextView orderDate;

  public final ZTextView orderTimeTag;

  public final ZTextView orderTime;

 /**
  * Set independently of mNeft. Each of the two can be null at bind time.
  */
 protected OrderStatement mOrderStatement;

 protected OrderStatement.Neft mNeft;

  /**
   * Parameters are all ZTextView except container, so only their position ties each view to its
   * field.
   */
  protected OrderStatementBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ZTextView channelTag, ZTextView channel, ZTextView commissionTag, ZTextView amount,
      RelativeLayout container, ZTextView hashIdTag, ZTextView hashId, ZTextView orderDateTag,
      ZTextView orderDate, ZTextView orderTimeTag, ZTextView orderTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelTag = channelTag;
    this.channel = channel;
    this.commissionTag = commissionTag;
    this.amount = amount;
    this.container = container;
    this.hashIdTag = hashIdTag;
    this.hashId = hashId;
    this.orderDateTag = orderDateTag;
    this.orderDate = orderDate;
    this.orderTimeTag = orderTimeTag;
    this.orderTime = orderTime;
  }

  public abstract void setOrderStatement(OrderStatement orderStatement);

  /**
   * Separate from setOrderStatement, so a subclass can mark each variable dirty on its own.
   */
  public abstract void setNeft(OrderStatement.Neft neft);
}
