/*
 * Abstract base for order item row bindings, such as DishItemBinding. It holds the row's views and
 * the ItemData and Order being shown, and leaves the setters and the binding work to subclasses.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderItemBinding extends ViewDataBinding {

    public final RelativeLayout costContainer;
    public final ZTextView chooseTextView;
    public final RelativeLayout itemContainer;
    public final ZTextView itemNameView;
    public final ZTextView quantityView;
    public final ZTextView tagTextView;
    public final ZTextView totalCostView;
    public final IconView itemImageView;
    public final ZTextView unitCostView;
    /**
     * DishItemBinding's setters assign these and mark the binding dirty; its executeBindings reads
     * them.
     */
    protected ItemData itemData;
    protected Order order;

    /**
     * Views arrive already found and cast by the subclass. localFieldCount tells ViewDataBinding
     * how many observable objects the subclass may register; DishItemBinding passes 0.
     */
    protected OrderItemBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout costContainer, ZTextView chooseTextView, RelativeLayout itemContainer, ZTextView itemNameView, ZTextView quantityView, ZTextView tagTextView, ZTextView totalCostView, IconView itemImageView, ZTextView unitCostView) {
        super(bindingComponent, root, localFieldCount);
        this.costContainer = costContainer;
        this.chooseTextView = chooseTextView;
        this.itemContainer = itemContainer;
        this.itemNameView = itemNameView;
        this.quantityView = quantityView;
        this.tagTextView = tagTextView;
        this.totalCostView = totalCostView;
        this.itemImageView = itemImageView;
        this.unitCostView = unitCostView;
    }

    public abstract void setItemData(ItemData itemData);

    public abstract void setOrder(Order order);
}
