/*
 * Binds PromoTemplateFragment's sabView to tabs_container and wires the freebie and special tabs
 * to switchToFreebieTab and switchToSpecialTab. It also reads five colours and one pixel dimension
 * into the fragment's int fields. Unbind clears only sabView; the ints and the click listeners
 * stay in place.
 */
package com.application.zomatomerchant.promotions.promos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class PromoTemplateFragment$$ViewBinder<T extends PromoTemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs_container, "field 'sabView'");
    target.sabView = view;
    view = finder.findRequiredView(source, R.id.freebie_tab, "method 'switchToFreebieTab'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // triggers a single tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToFreebieTab();
      }
    });
    view = finder.findRequiredView(source, R.id.special_tab, "method 'switchToSpecialTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToSpecialTab();
      }
    });
    // Resources are read during bind, which runs in onCreateView, so these fields are set before
    // layoutTabs uses them in onActivityCreated.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.transparent1 = res.getColor(R.color.transparent1);
    target.tabSelectedTextColor = res.getColor(R.color.tabSelectedTextColor);
    target.tabUnselectedTextColor = res.getColor(R.color.tabUnselectedTextColor);
    target.tabColor = res.getColor(R.color.tabColor);
    target.white = res.getColor(R.color.white);
    // Converted to whole pixels, so it can be used directly in the layout arithmetic.
    target.dimenHeight48 = res.getDimensionPixelSize(R.dimen.height48);
  }

  @Override
  public void unbind(T target) {
    target.sabView = null;
  }
}
