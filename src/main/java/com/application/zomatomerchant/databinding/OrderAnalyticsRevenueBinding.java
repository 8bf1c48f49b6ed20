/*
 * Exposes the views of a revenue layout as public final fields (twenty-four text views, thirteen
 * row containers and two separators) and holds the view model those views are bound to. The
 * constructor receives every view already located by the caller and forwards the binding
 * component, root and local field count to ViewDataBinding, so this type does no view lookup of
 * its own. Filling the views from mViewModel is left to a concrete subclass through setViewModel.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.order.analytics.revenue.OrderAnalyticsRevenueViewModel;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderAnalyticsRevenueBinding extends ViewDataBinding {

  public final ZTextView valueText1;

  public final ZTextView valueText2;

  public final ZTextView valueText3;

  public final ZTextView valueText4;

  public final RelativeLayout rowLayout1;

  public final ZTextView valueText5;

  public final RelativeLayout rowLayout2;

  public final ZTextView valueText6;

  public final RelativeLayout rowLayout3;

  public final RelativeLayout rowLayout4;

  public final RelativeLayout rowLayout5;

  public final ZTextView valueText7;

  public final ZTextView valueText8;

  public final RelativeLayout rowLayout6;

  public final ZSeparator separator1;

  public final ZTextView valueText9;

  public final ZTextView valueText10;

  public final RelativeLayout rowLayout7;

  public final ZTextView valueText11;

  public final RelativeLayout rowLayout8;

  public final RelativeLayout rowLayout9;

  public final ZTextView valueText12;

  public final ZTextView valueText13;

  public final ZTextView valueText14;

  public final ZTextView valueText15;

  public final ZTextView valueText16;

  public final RelativeLayout rowLayout10;

  public final RelativeLayout rowLayout11;

  public final ZTextView valueText17;

  public final ZTextView valueText18;

  public final ZTextView valueText19;

  public final ZTextView valueText20;

  public final ZTextView valueText21;

  public final RelativeLayout rowLayout12;

  public final ZTextView valueText22;

  public final ZSeparator separator2;

  public final ZTextView valueText23;

  public final RelativeLayout rowLayout13;

  public final ZTextView valueText24;

  /**
   * The last view model handed to setViewModel, protected so a subclass can read it when it writes
   * values into the text views; it is null until the first call.
   */
  protected OrderAnalyticsRevenueViewModel mViewModel;

  /**
   * Many parameters share the type ZTextView or RelativeLayout, so the compiler cannot catch two
   * swapped arguments. A caller must pass the views in exactly this parameter order, or a field
   * will point at the wrong view. Each argument is stored unchanged in the field of the same name
   * once the superclass is set up.
   */
  protected OrderAnalyticsRevenueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZTextView valueText1, ZTextView valueText2, ZTextView valueText3, ZTextView valueText4,
      RelativeLayout rowLayout1, ZTextView valueText5, RelativeLayout rowLayout2,
      ZTextView valueText6, RelativeLayout rowLayout3, RelativeLayout rowLayout4,
      RelativeLayout rowLayout5, ZTextView valueText7, ZTextView valueText8,
      RelativeLayout rowLayout6, ZSeparator separator1, ZTextView valueText9, ZTextView valueText10,
      RelativeLayout rowLayout7, ZTextView valueText11, RelativeLayout rowLayout8,
      RelativeLayout rowLayout9, ZTextView valueText12, ZTextView valueText13,
      ZTextView valueText14, ZTextView valueText15, ZTextView valueText16,
      RelativeLayout rowLayout10, RelativeLayout rowLayout11, ZTextView valueText17,
      ZTextView valueText18, ZTextView valueText19, ZTextView valueText20, ZTextView valueText21,
      RelativeLayout rowLayout12, ZTextView valueText22, ZSeparator separator2,
      ZTextView valueText23, RelativeLayout rowLayout13, ZTextView valueText24) {
    super(_bindingComponent, _root, _localFieldCount);
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.rowLayout1 = rowLayout1;
    this.valueText5 = valueText5;
    this.rowLayout2 = rowLayout2;
    this.valueText6 = valueText6;
    this.rowLayout3 = rowLayout3;
    this.rowLayout4 = rowLayout4;
    this.rowLayout5 = rowLayout5;
    this.valueText7 = valueText7;
    this.valueText8 = valueText8;
    this.rowLayout6 = rowLayout6;
    this.separator1 = separator1;
    this.valueText9 = valueText9;
    this.valueText10 = valueText10;
    this.rowLayout7 = rowLayout7;
    this.valueText11 = valueText11;
    this.rowLayout8 = rowLayout8;
    this.rowLayout9 = rowLayout9;
    this.valueText12 = valueText12;
    this.valueText13 = valueText13;
    this.valueText14 = valueText14;
    this.valueText15 = valueText15;
    this.valueText16 = valueText16;
    this.rowLayout10 = rowLayout10;
    this.rowLayout11 = rowLayout11;
    this.valueText17 = valueText17;
    this.valueText18 = valueText18;
    this.valueText19 = valueText19;
    this.valueText20 = valueText20;
    this.valueText21 = valueText21;
    this.rowLayout12 = rowLayout12;
    this.valueText22 = valueText22;
    this.separator2 = separator2;
    this.valueText23 = valueText23;
    this.rowLayout13 = rowLayout13;
    this.valueText24 = valueText24;
  }

  /**
   * Only the parameter type is fixed here. How a new view model reaches the views, and what
   * happens on null, is left to the implementing subclass.
   */
  public abstract void setViewModel(OrderAnalyticsRevenueViewModel viewModel);
}
