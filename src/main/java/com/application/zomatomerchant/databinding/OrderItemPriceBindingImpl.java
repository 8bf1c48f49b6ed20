/*
 * Binds an item row in a price layout: priceText receives the item name, and titleView receives
 * the item's display cost after Order.getCorrectString has adjusted it. The setters record what
 * changed as bits 0x1 (order) and 0x2 (item) in mDirtyFlags, and invalidateAll uses 0x4.
 * executeBindings consumes and clears those bits under the instance lock and rewrites only the
 * views whose inputs changed.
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

public class OrderItemPriceBindingImpl extends OrderItemPriceBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout priceContainer;
    private final ZTextView priceText;

    public OrderItemPriceBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots, all located by tag since sViewsWithIds is null: 0 is the container, 1 the
        // private priceText and 2 the inherited titleView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OrderItemPriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ZTextView) bindings[2]
            );
        this.priceContainer = (RelativeLayout) bindings[0];
        // Each tag is cleared after lookup, once the view reference is held in a field.
        this.priceContainer.setTag(null);
        this.priceText = (ZTextView) bindings[1];
        this.priceText.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single assignment of 0x4 suffices, because 0x4 matches both 0x6 and 0x7 and
                // forces every view to refresh.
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
        // Only bit 0x1 is raised, so the next pass refreshes titleView alone and leaves the name
        // text as it is.
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setItemData(ItemData ItemData) {
        // Bit 0x2 sits in both masks, so a new item refreshes the name and the adjusted cost.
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
        // The flags are copied and cleared under the lock, so a setter called during this pass
        // raises a new bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDataItemName = null;
        java.lang.String priceContainerBooleanTextcurrencyItemDataDisplayCostItemDataDisplayCost = null;

        final Order order = mOrder;
        final ItemData itemData = mItemData;

        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemDataDisplayCost = null;
            if (itemData != null) {
                itemDataDisplayCost = itemData.getDisplayCost();
            }
            java.lang.String priceContainerBooleanTextcurrencyItemDataDisplayCost = itemDataDisplayCost != null ? itemDataDisplayCost.toString() : null;
            if (order != null) {
                // A null order leaves the cost text null, so titleView is given null even when the
                // item has a cost.
                priceContainerBooleanTextcurrencyItemDataDisplayCostItemDataDisplayCost = order.getCorrectString(priceContainerBooleanTextcurrencyItemDataDisplayCost);
            }
            // The name is fetched only when the item bit or the invalidate bit is set, which
            // matches the guard on the priceText write below.
            if ((dirtyFlags & 0x6L) != 0 && itemData != null) {
                itemDataItemName = itemData.getItemName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ItemData.setTextOnTextView(this.priceText, itemDataItemName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ItemData.setTextOnTextView(this.titleView, priceContainerBooleanTextcurrencyItemDataDisplayCostItemDataDisplayCost);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
