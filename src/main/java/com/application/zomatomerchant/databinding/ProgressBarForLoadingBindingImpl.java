/*
 * Concrete loading-indicator binding that shows progressContainer while loading is true and sets
 * it to GONE otherwise. setLoading stores the flag, sets dirty bit 0x1 and requests a rebind, and
 * executeBindings then applies the visibility. No observable is registered, so no field change
 * triggers a rebind here.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ProgressBarForLoadingBindingImpl extends ProgressBarForLoadingBinding {

    /**
     * There are no included layouts and no id-only views, so mapBindings fills a single slot, the
     * root container.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public ProgressBarForLoadingBindingImpl(DataBindingComponent dataBindingComponent, View viewRoot) {
        this(dataBindingComponent, viewRoot, mapBindings(dataBindingComponent, viewRoot, 1, includes, sViewsWithIds));
    }

    private ProgressBarForLoadingBindingImpl(DataBindingComponent dataBindingComponent, View viewRoot, Object[] bindings) {
        super(dataBindingComponent, viewRoot, 0
                , (LinearLayout) bindings[0]
        );
        this.progressContainer.setTag(null);
        setRootTag(viewRoot);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidation bit, checked by the same 0x3 mask as the loading bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        this.mLoading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 7 on this binding before scheduling the rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = this.mLoading;
        // 0 is View.VISIBLE, so when loading is true the container stays visible without another
        // assignment.
        int progressContainerVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= loading ? 0x8L : 0x4L;
            }
            // the container is only shown while loading
            if (!loading) {
                progressContainerVisibility = View.GONE;
            }
        }
        // The setVisibility call is skipped unless loading changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            this.progressContainer.setVisibility(progressContainerVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields are declared, so no change is ever handled.
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
