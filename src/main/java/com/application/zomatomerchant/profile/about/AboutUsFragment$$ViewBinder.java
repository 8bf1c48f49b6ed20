/*
 * Wires three rows of the about-us layout (the terms, privacy policy and merchant guidelines
 * containers) to the same fragment method, onClickToOpenWebView, which tells them apart by view
 * id. Each listener is a DebouncingOnClickListener, so rapid repeat taps are dropped instead of
 * opening several pages. findRequiredView throws when a container id is missing from the bound
 * view.
 */
package com.application.zomatomerchant.profile.about;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class AboutUsFragment$$ViewBinder<T extends AboutUsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object obj) {
        ((View) finder.findRequiredView(obj, R.id.tos_container, "method 'onClickToOpenWebView'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickToOpenWebView(view);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.privacy_policy_container, "method 'onClickToOpenWebView'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickToOpenWebView(view);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.merchant_guidelines_container, "method 'onClickToOpenWebView'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClickToOpenWebView(view);
            }
        });
    }

    @Override
    public void unbind(T t) {
    }
}
