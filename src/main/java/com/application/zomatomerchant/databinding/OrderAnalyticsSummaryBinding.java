/*
 * Abstract binding for an order analytics summary screen. It exposes every view of that layout as
 * a public final field and holds the OrderAnalyticsSummaryViewModel last assigned through
 * setViewModel. A subclass supplies all the views through the single protected constructor and
 * implements setViewModel. This class contains no binding logic of its own.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.data.order.analytics.summary.OrderAnalyticsSummaryViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderAnalyticsSummaryBinding extends ViewDataBinding {
  /**
   * The title and subtitle text views come first in the constructor's parameter order.
   */
  public final ZTextView summaryTitleText;

  public final ZTextView summarySubtitleText;

  /**
   * There are seven separators: separatorTop, separatorMiddle, separatorBottom, then separator4 to
   * separator7, which sit later in the constructor's parameter list.
   */
  public final ZSeparator separatorTop;

  public final ZSeparator separatorMiddle;

  public final ZSeparator separatorBottom;

  /**
   * Label and value fields are numbered separately: seven labelText fields against eighteen
   * valueText fields. labelTextN and valueTextN are therefore not paired by number.
   */
  public final ZTextView valueText1;

  public final ZTextView valueText2;

  /**
   * iconView is the only IconView in the binding. It comes right after valueText2 in the
   * constructor.
   */
  public final IconView iconView;

  public final ZTextView labelText1;

  public final ZTextView labelText2;

  public final ZTextView labelText3;

  public final ZTextView labelText4;

  public final ZTextView labelText5;

  public final ZTextView labelText6;

  public final ZTextView labelText7;

  /**
   * rowLayout1 to rowLayout16 are plain RelativeLayout references. Their numbering is interleaved
   * with the value fields in the constructor, not grouped.
   */
  public final RelativeLayout rowLayout1;

  public final RelativeLayout rowLayout2;

  public final RelativeLayout rowLayout3;

  public final ZTextView valueText3;

  public final ZTextView valueText4;

  public final ZTextView valueText5;

  public final RelativeLayout rowLayout4;

  /**
   * itemsRecyclerView is the only list container among the fields. Filling it with an adapter is
   * not done anywhere in this class.
   */
  public final RecyclerView itemsRecyclerView;

  public final ZTextView valueText6;

  public final ZTextView valueText7;

  public final RelativeLayout rowLayout5;

  public final RelativeLayout rowLayout6;

  public final ZTextView valueText8;

  public final RelativeLayout rowLayout7;

  public final ZSeparator separator4;

  public final ZTextView valueText9;

  public final ZTextView valueText10;

  public final ZTextView valueText11;

  public final RelativeLayout rowLayout8;

  public final RelativeLayout rowLayout9;

  public final RelativeLayout rowLayout10;

  public final RelativeLayout rowLayout11;

  public final ZTextView valueText12;

  public final RelativeLayout rowLayout12;

  public final ZSeparator separator5;

  public final RelativeLayout rowLayout13;

  public final ZTextView valueText13;

  public final ZTextView valueText14;

  public final RelativeLayout rowLayout14;

  public final ZTextView valueText15;

  public final ZSeparator separator6;

  public final ZTextView valueText16;

  public final RelativeLayout rowLayout15;

  public final ZSeparator separator7;

  public final RelativeLayout rowLayout16;

  public final ZTextView valueText17;

  public final ZTextView valueText18;

 /**
  * Holds the view model last passed to setViewModel. A subclass reads it when binding.
  */
 protected OrderAnalyticsSummaryViewModel mViewModel;

  /**
   * Views are matched to parameters purely by position. Many parameters share a type (ZTextView,
   * RelativeLayout, ZSeparator), so swapping two of the same type would still compile but attach
   * the wrong view to a field.
   */
  protected OrderAnalyticsSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZTextView summaryTitleText, ZTextView summarySubtitleText, ZSeparator separatorTop,
      ZSeparator separatorMiddle, ZSeparator separatorBottom, ZTextView valueText1,
      ZTextView valueText2, IconView iconView, ZTextView labelText1, ZTextView labelText2,
      ZTextView labelText3, ZTextView labelText4, ZTextView labelText5, ZTextView labelText6,
      ZTextView labelText7, RelativeLayout rowLayout1, RelativeLayout rowLayout2,
      RelativeLayout rowLayout3, ZTextView valueText3, ZTextView valueText4, ZTextView valueText5,
      RelativeLayout rowLayout4, RecyclerView itemsRecyclerView, ZTextView valueText6,
      ZTextView valueText7, RelativeLayout rowLayout5, RelativeLayout rowLayout6,
      ZTextView valueText8, RelativeLayout rowLayout7, ZSeparator separator4, ZTextView valueText9,
      ZTextView valueText10, ZTextView valueText11, RelativeLayout rowLayout8,
      RelativeLayout rowLayout9, RelativeLayout rowLayout10, RelativeLayout rowLayout11,
      ZTextView valueText12, RelativeLayout rowLayout12, ZSeparator separator5,
      RelativeLayout rowLayout13, ZTextView valueText13, ZTextView valueText14,
      RelativeLayout rowLayout14, ZTextView valueText15, ZSeparator separator6,
      ZTextView valueText16, RelativeLayout rowLayout15, ZSeparator separator7,
      RelativeLayout rowLayout16, ZTextView valueText17, ZTextView valueText18) {
    // _localFieldCount is handed to ViewDataBinding unchanged. The subclass decides how many
    // observable local fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryTitleText = summaryTitleText;
    this.summarySubtitleText = summarySubtitleText;
    this.separatorTop = separatorTop;
    this.separatorMiddle = separatorMiddle;
    this.separatorBottom = separatorBottom;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.iconView = iconView;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.rowLayout1 = rowLayout1;
    this.rowLayout2 = rowLayout2;
    this.rowLayout3 = rowLayout3;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.rowLayout4 = rowLayout4;
    this.itemsRecyclerView = itemsRecyclerView;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
    this.rowLayout5 = rowLayout5;
    this.rowLayout6 = rowLayout6;
    this.valueText8 = valueText8;
    this.rowLayout7 = rowLayout7;
    this.separator4 = separator4;
    this.valueText9 = valueText9;
    this.valueText10 = valueText10;
    this.valueText11 = valueText11;
    this.rowLayout8 = rowLayout8;
    this.rowLayout9 = rowLayout9;
    this.rowLayout10 = rowLayout10;
    this.rowLayout11 = rowLayout11;
    this.valueText12 = valueText12;
    this.rowLayout12 = rowLayout12;
    this.separator5 = separator5;
    this.rowLayout13 = rowLayout13;
    this.valueText13 = valueText13;
    this.valueText14 = valueText14;
    this.rowLayout14 = rowLayout14;
    this.valueText15 = valueText15;
    this.separator6 = separator6;
    this.valueText16 = valueText16;
    this.rowLayout15 = rowLayout15;
    this.separator7 = separator7;
    this.rowLayout16 = rowLayout16;
    this.valueText17 = valueText17;
    this.valueText18 = valueText18;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(OrderAnalyticsSummaryViewModel viewModel);
}
