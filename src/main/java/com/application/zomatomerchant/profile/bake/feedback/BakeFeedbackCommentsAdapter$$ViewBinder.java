/*
 * Sets BakeFeedbackCommentsAdapter's keyline field to the keyline dimension in pixels, resolved
 * through the Finder's context. There are no views to bind, so unbind does nothing.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class BakeFeedbackCommentsAdapter$$ViewBinder<T extends BakeFeedbackCommentsAdapter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.keyline = res.getDimensionPixelSize(R.dimen.keyline);
    }

    @Override public void unbind(T target) {
    }
}
