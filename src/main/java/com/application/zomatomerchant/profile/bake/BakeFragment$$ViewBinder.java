/*
 * Binds a BakeFragment's section views once its layout exists. Each of six required views is
 * looked up in the given source, and each gets a debouncing click listener that forwards the
 * clicked view to the fragment's onSectionClick. Only the loyalty cell is also kept in a field on
 * the fragment. unbind clears that one field; the click listeners stay on the views.
 */
package com.application.zomatomerchant.profile.bake;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;

public class BakeFragment$$ViewBinder<T extends com.application.zomatomerchant.profile.bake.BakeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description naming the field and method when the id is
        // absent from the layout.
        view = finder.findRequiredView(source, R.id.bake_loyalty_container, "field 'loyaltyContainer' and method 'onSectionClick'");
        // The found view is cast to ZCustomLabelCell and stored, so the fragment can hide it
        // later.
        target.loyaltyContainer = finder.<ZCustomLabelCell>castView(view, R.id.bake_loyalty_container, "field 'loyaltyContainer'");
        // ButterKnife's debouncing listener drops rapid repeat taps, which keeps one tap from
        // opening a section twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clicked
                    ) {
                        // The clicked view is passed through so onSectionClick can choose the
                        // section by its id.
                        target.onSectionClick(clicked);
                    }
                });


        // The remaining sections get a listener only, with no field, and the same local variable
        // is reused for each lookup.
        view = finder.findRequiredView(source, R.id.bake_push_notification_container, "method 'onSectionClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clicked
                    ) {
                        target.onSectionClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.bake_manage_container, "method 'onSectionClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clicked
                    ) {
                        target.onSectionClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.bake_info_container, "method 'onSectionClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clicked
                    ) {
                        target.onSectionClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.bake_manage_banners_button, "method 'onSectionClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clicked
                    ) {
                        target.onSectionClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.bake_feedback_container, "method 'onSectionClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clicked
                    ) {
                        target.onSectionClick(clicked);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the stored field needs clearing, since it is the only reference this binder placed
        // on the fragment.
        target.loyaltyContainer = null;
    }
}
