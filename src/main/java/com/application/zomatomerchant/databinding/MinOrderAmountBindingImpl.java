/*
 * Binds a MinOrderAmount to a layout whose root RelativeLayout holds a tier text view, an amount
 * text view and a separator. setMinOrderAmount and invalidateAll set bits in mDirtyFlags and
 * schedule a rebind. executeBindings then reads tier and amount under a snapshot of those flags
 * and writes them through ItemData.setTextOnTextView.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;

public class MinOrderAmountBindingImpl extends MinOrderAmountBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The separator has an id but no binding expression. Registering it here at slot 3 lets
        // mapBindings find it by id instead of by a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator, 3);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    private final com.zomato.ui.android.textviews.ZTextView mboundView1;

    public MinOrderAmountBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0, the unnamed tier text view at 1, amountText at 2 and the
        // id-only separator at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MinOrderAmountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zomato.ui.android.separators.ZSeparator) bindings[3]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tier text view has no public field in the base class; it is kept only here, so that
        // executeBindings can write the tier.
        this.mboundView1 = (com.zomato.ui.android.textviews.ZTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.amountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-everything bit. It overwrites any pending 0x1, which is
                // harmless because 0x3 covers both bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMinOrderAmount(com.application.zomatomerchant.data.order.analytics.summary.MinOrderAmount MinOrderAmount) {
        this.mMinOrderAmount = MinOrderAmount;
        synchronized(this) {
            // The 0x1 bit is ORed in so that a pending full invalidation is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared atomically with the setters, so a setter running
        // concurrently schedules another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String minOrderAmountTier = null;
        com.application.zomatomerchant.data.order.analytics.summary.MinOrderAmount minOrderAmount = mMinOrderAmount;
        java.lang.String minOrderAmountAmount = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null MinOrderAmount leaves tier and amount null, and both text views are still
                // bound to those nulls.
                if (minOrderAmount != null) {
                    // read minOrderAmount.tier
                    minOrderAmountTier = minOrderAmount.getTier();
                    // read minOrderAmount.amount
                    minOrderAmountAmount = minOrderAmount.getAmount();
                }
        }
        // Either bit, 0x1 or 0x2, rewrites both text views. The separator is never touched here.
        if ((dirtyFlags & 0x3L) != 0) {

            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.mboundView1, minOrderAmountTier);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.amountText, minOrderAmountAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): minOrderAmount
        flag 1 (0x2L): null
    flag mapping end*/
}
