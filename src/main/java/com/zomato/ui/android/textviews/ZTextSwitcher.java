/*
 * Thin subclass of the platform TextSwitcher that only forwards the two standard constructors,
 * adding no behaviour of its own.
 */
package com.zomato.ui.android.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

public class ZTextSwitcher extends TextSwitcher {

  public ZTextSwitcher(Context context) {
    super(context);
  }

  public ZTextSwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
