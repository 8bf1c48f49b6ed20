/*
 * Abstract binding for the loading-indicator layout that exposes its root progressContainer and
 * keeps the loading flag in mLoading, which a concrete subclass applies through setLoading.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBarForLoadingBinding extends ViewDataBinding {

    protected boolean mLoading;
    public final LinearLayout progressContainer;

    protected ProgressBarForLoadingBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout progressContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progressContainer = progressContainer;
    }

    public abstract void setLoading(boolean loading);
}
