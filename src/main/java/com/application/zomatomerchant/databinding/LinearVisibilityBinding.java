/*
 * Shows or hides the loading container of ProgressBarForLoadingBinding according to a boolean.
 * setLoading stores the flag in the inherited mLoading and marks bit 0x1, and invalidateAll marks
 * bit 0x2. executeBindings clears the flags under the lock; when either bit is set, it makes
 * progressContainer VISIBLE for true or GONE for false. The layout's root is itself the container,
 * so only one view is mapped.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class LinearVisibilityBinding extends ProgressBarForLoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public LinearVisibilityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // With no includes or id lookups registered, the single slot holds only the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LinearVisibilityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root LinearLayout at index 0 becomes the inherited progressContainer, so hiding it
        // hides the whole layout.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
        );
        this.progressContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 clears any pending 0x1 bit, but 0x2 still passes the 0x3 mask, so
            // visibility is reapplied from the current mLoading.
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
        }
        return false;
    }

    @Override
    public void setLoading(boolean Loading) {
        // Stored before the flag so the pass triggered by this call reads the new value.
        this.mLoading = Loading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a copy and clearing it under the lock keeps a concurrent setLoading from
            // being lost; its bit lands in the cleared field and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmProgressContainerAndroidVisibilityVISIBLEVmLoadingViewVISIBLEViewGONE = 0;
        boolean loading = this.mLoading;

        // Example: setLoading(false) leaves flags 0x1, 0x1 & 0x3 = 1, so the container becomes
        // GONE; a later setLoading(true) makes it VISIBLE again.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= loading ? 0x8L : 0x4L;
            }

            // loading ? View.VISIBLE : View.GONE
            vmProgressContainerAndroidVisibilityVISIBLEVmLoadingViewVISIBLEViewGONE =
                    (loading) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.progressContainer.setVisibility(vmProgressContainerAndroidVisibilityVISIBLEVmLoadingViewVISIBLEViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }

}
