/*
 * Shows one ordered item in a dish row: its name, quantity, choice text, tag icon, and unit and
 * total cost, taken from an ItemData and an Order. The setters store their object in fields
 * inherited from OrderItemBinding, set a dirty bit and schedule a rebind. executeBindings later
 * takes and clears those bits under the lock, and refreshes only the views whose inputs changed.
 * Bit 1 marks itemData, bit 2 marks order and bit 4 marks a full invalidation.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.textviews.ZTextView;

public class DishItemBinding extends OrderItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have an id but no bound expression to slots 7 to 9 of the
     * bindings array. The lower slots come from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings reports true from the start. The
     * constructor's invalidateAll then replaces this with bit 4 alone.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dish_top_seperator, 7);
        sViewsWithIds.put(R.id.dish_item_container, 8);
        sViewsWithIds.put(R.id.dish_cost_container, 9);
    }

    public DishItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private DishItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must line up with the parameter order of OrderItemBinding's constructor: 9 cost
        // container, 3 choice text, 8 item container, 2 name, 4 quantity, 7 tag view, 6 total
        // cost, 1 image, 5 unit cost. The 0 means no observable field is registered.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[9], (ZTextView) bindings[3], (RelativeLayout) bindings[8], (ZTextView) bindings[2], (ZTextView) bindings[4], (ZTextView) bindings[7], (ZTextView) bindings[6], (IconView) bindings[1], (ZTextView) bindings[5]);
        // Clears the tags that mapBindings used to locate these views.
        chooseTextView.setTag(null);
        itemNameView.setTag(null);
        quantityView.setTag(null);
        totalCostView.setTag(null);
        itemImageView.setTag(null);
        unitCostView.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 4 alone selects every section, because both masks used
            // in executeBindings (5 and 7) contain it.
            mDirtyFlags = 4L;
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
    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
        synchronized (this) {
            // Bit 1 reaches both the item section (mask 5) and the cost section (mask 7).
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setOrder(Order order) {
        this.order = order;
        synchronized (this) {
            // Bit 2 reaches only the mask-7 block, so a new order rewrites just the two cost texts
            // and leaves name, quantity, choice text and image alone.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Object itemDataChooseText = null;
        String itemDataChooseTextToString = null;
        String itemDataItemName = null;
        int itemDataHasChoiceTextViewVISIBLEViewGONE = 0;
        boolean itemDataHasTag = false;
        int itemDataHasTagItemImageViewVISIBLEViewINVISIBLE = 0;
        boolean itemDataHasChoiceText = false;
        Double itemDataTotalCost = null;
        String itemDataTotalCostToString = null;
        Double itemDataUnitCost = null;
        String itemDataUnitCostToString = null;
        Integer itemDataQuantity = null;
        String itemDataQuantityToString = null;
        String orderCorrectStringItemDataUnitCostToString = null;
        String orderCorrectStringItemDataTotalCostToString = null;
        // Reads and resets the flags in one locked step. A setter that runs during this pass then
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemData itemData = this.itemData;
        Order order = this.order;

        if ((dirtyFlags & 7) != 0) {


            // Mask 5 means bit 1 or bit 4. With itemData null every local keeps its default, so
            // the choice text is GONE, the image INVISIBLE (its space kept) and the texts null.
            if ((dirtyFlags & 5) != 0) {
                if (itemData != null) {
                    itemDataChooseText = itemData.getChooseText();
                    itemDataItemName = itemData.getItemName();
                    itemDataQuantity = itemData.getQuantity();
                    itemDataHasChoiceText = itemData.hasChoiceText();
                    itemDataHasTag = itemData.hasTag();
                }
                if ((dirtyFlags & 5) != 0) {
                    if (itemDataHasChoiceText) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }
                if ((dirtyFlags & 5) != 0) {
                    if (itemDataHasTag) {
                        dirtyFlags |= 16L;
                    } else {
                        dirtyFlags |= 8L;
                    }
                }

                itemDataChooseTextToString = itemDataChooseText != null ? itemDataChooseText.toString() : null;
                itemDataQuantityToString = itemDataQuantity != null ? itemDataQuantity.toString() : null;

                itemDataHasChoiceTextViewVISIBLEViewGONE = itemDataHasChoiceText ? View.VISIBLE : View.GONE;
                itemDataHasTagItemImageViewVISIBLEViewINVISIBLE = itemDataHasTag ? View.VISIBLE : View.INVISIBLE;
            }

            // Costs are reread for any of bits 1, 2 and 4, since the cost texts depend on both the
            // item and the order.
            if (itemData != null) {
                // read itemData.totalCost
                itemDataTotalCost = itemData.getTotalCost();
                // read itemData.unitCost
                itemDataUnitCost = itemData.getUnitCost();
            }


            // read Double.toString() : null
            itemDataTotalCostToString = itemDataTotalCost != null ? itemDataTotalCost.toString() : null;

            // read Double.toString() : null
            itemDataUnitCostToString = itemDataUnitCost != null ? itemDataUnitCost.toString() : null;

            // With no order, both cost strings stay null and the cost views are passed null.
            // Otherwise a totalCost of 120.5 becomes "120.5" before going through
            // getCorrectString.
            if (order != null) {
                orderCorrectStringItemDataTotalCostToString = order.getCorrectString(itemDataTotalCostToString);
                orderCorrectStringItemDataUnitCostToString = order.getCorrectString(itemDataUnitCostToString);
            }
        }
        if ((dirtyFlags & 5) != 0) {

            ItemData.setTextOnTextView(this.chooseTextView, itemDataChooseTextToString);
            this.chooseTextView.setVisibility(itemDataHasChoiceTextViewVISIBLEViewGONE);
            ItemData.setTextOnTextView(this.itemNameView, itemDataItemName);
            ItemData.setTextOnTextView(this.quantityView, itemDataQuantityToString);
            ItemData.setImageResource(this.itemImageView, itemData);
            this.itemImageView.setVisibility(itemDataHasTagItemImageViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 7) != 0) {

            ItemData.setTextOnTextView(this.totalCostView, orderCorrectStringItemDataTotalCostToString);
            ItemData.setTextOnTextView(this.unitCostView, orderCorrectStringItemDataUnitCostToString);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
