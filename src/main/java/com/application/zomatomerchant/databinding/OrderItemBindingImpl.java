/*
 * Fills one order line with the item name and its cost, where the cost text passes through the
 * current Order before display. setOrder and setItemData each store their input and raise their
 * own bit in mDirtyFlags (0x1 and 0x2), and invalidateAll raises 0x4. executeBindings then reads
 * these bits to decide which views to rewrite: the name depends only on the item, the cost on both
 * inputs.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.zomato.ui.android.textviews.ZTextView;

public class OrderItemBindingImpl extends OrderItemDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view here is found by id alone; all three slots are filled from layout tags.
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout itemContainer;
    private final ZTextView itemNameText;

    public OrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the container, 1 the name text and 2 the view passed up as titleView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ZTextView) bindings[2]
            );
        this.itemContainer = (RelativeLayout) bindings[0];
        this.itemContainer.setTag(null);
        this.itemNameText = (ZTextView) bindings[1];
        this.itemNameText.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks used in executeBindings, 0x6 and 0x7, so both views
                // are rewritten.
                mDirtyFlags = 0x4L;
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
    public void setOrder(Order Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setItemData(ItemData ItemData) {
        // The item is stored before bit 0x2 is raised, so the next pass reads it; listeners get id
        // 4 before a rebind is scheduled.
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // The flags are copied and cleared under the lock, so a setter called mid-pass leaves a
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDataItemName = null;
        java.lang.String orderCorrectStringItemDataDisplayCost = null;

        final Order order = mOrder;
        final ItemData itemData = mItemData;

        // For example, after only setOrder the flags are 0x1: 0x1 & 0x7 is nonzero, so the cost is
        // recomputed, but 0x1 & 0x6 is zero, so the name is neither read nor written.
        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemDataDisplayCost = null;
            if (itemData != null) {
                itemDataDisplayCost = itemData.getDisplayCost();
            }
            // String.toString returns the same string, so this only carries null through when
            // there is no cost.
            java.lang.String itemDataDisplayCostString = itemDataDisplayCost != null ? itemDataDisplayCost.toString() : null;
            // Without an order the cost text stays null even if the item has a cost.
            if (order != null) {
                orderCorrectStringItemDataDisplayCost = order.getCorrectString(itemDataDisplayCostString);
            }
            if ((dirtyFlags & 0x6L) != 0 && itemData != null) {
                itemDataItemName = itemData.getItemName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ItemData.setTextOnTextView(this.itemNameText, itemDataItemName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ItemData.setTextOnTextView(this.titleView, orderCorrectStringItemDataDisplayCost);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
