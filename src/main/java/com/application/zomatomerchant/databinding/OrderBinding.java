/*
 * Gives direct, final references to the views of an order layout and lets a concrete subclass bind
 * an Order to them. The constructor passes the binding component, root view and local field count
 * to ViewDataBinding, then stores each view argument in the field of the same name. Callers work
 * with a concrete subclass, supply an Order through setOrder, and reach the views through the
 * fields. Because the fields are final, a binding always points at the views it was built with.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.Order;

public abstract class OrderBinding extends ViewDataBinding {

    /**
     * The separator names are ordinals only; nothing in this class ties them to a position on
     * screen.
     */
    public final com.zomato.ui.android.separators.ZSeparator firstSeparator;
    public final com.zomato.ui.android.separators.ZSeparator secondSeparator;
    public final com.zomato.ui.android.separators.ZSeparator thirdSeparator;
    /**
     * Each text view field is fixed at construction, so setting text through it changes the view
     * in the layout itself.
     */
    public final com.zomato.ui.android.textviews.ZTextView titleText;
    /**
     * The only RecyclerView among the fields; it shows nothing until it has an adapter and a
     * layout manager, and this class sets neither.
     */
    public final androidx.recyclerview.widget.RecyclerView itemsRecycler;
    public final com.zomato.ui.android.textviews.ZTextView valueText;
    public final com.zomato.ui.android.textviews.ZTextView labelText;
    /**
     * One of five RelativeLayout fields, together with footerLayout, actionLayout, paymentLayout
     * and summaryLayout; these are the container views of the binding.
     */
    public final android.widget.RelativeLayout headerLayout;
    public final com.zomato.ui.android.textviews.ZTextView statusText;
    public final com.zomato.ui.android.textviews.ZTextView amountText;
    public final android.widget.RelativeLayout footerLayout;
    public final android.widget.RelativeLayout actionLayout;
    public final com.zomato.ui.android.textviews.ZTextView dateText;
    public final com.zomato.ui.android.textviews.ZTextView nameText;
    public final com.zomato.ui.android.textviews.ZTextView phoneText;
    public final com.zomato.ui.android.textviews.ZTextView addressText;
    public final com.zomato.ui.android.textviews.ZTextView totalText;
    public final com.zomato.ui.android.textviews.ZTextView discountText;
    public final com.zomato.ui.android.textviews.ZTextView taxText;
    public final com.zomato.ui.android.textviews.ZTextView deliveryText;
    public final android.widget.RelativeLayout paymentLayout;
    public final com.zomato.ui.android.textviews.ZTextView noteText;
    public final com.zomato.ui.android.textviews.ZTextView timeText;
    public final com.zomato.ui.android.textviews.ZTextView infoText;
    public final com.zomato.ui.android.separators.ZSeparator fourthSeparator;
    public final com.zomato.ui.android.separators.ZSeparator fifthSeparator;
    public final com.zomato.ui.android.separators.ZSeparator sixthSeparator;
    public final com.zomato.ui.android.textviews.ZTextView quantityText;
    public final com.zomato.ui.android.textviews.ZTextView priceText;
    public final android.widget.RelativeLayout summaryLayout;
    public final com.zomato.ui.android.textviews.ZTextView codeText;
    public final com.zomato.ui.android.textviews.ZTextView typeText;
    public final com.zomato.ui.android.separators.ZSeparator seventhSeparator;
    public final com.zomato.ui.android.textviews.ZTextView countText;
    public final com.zomato.ui.android.textviews.ZTextView badgeText;
    /**
     * The bound order, null by default; this class never reads it, so storing and using it is left
     * to the subclass.
     */
    protected Order mOrder;

    /**
     * Takes one argument per view field, in declaration order. A subclass must pass the views in
     * exactly that order: many neighbouring parameters share a type, so a swap would still compile
     * but wire the wrong view into a field.
     */
    protected OrderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.zomato.ui.android.separators.ZSeparator firstSeparator
        , com.zomato.ui.android.separators.ZSeparator secondSeparator
        , com.zomato.ui.android.separators.ZSeparator thirdSeparator
        , com.zomato.ui.android.textviews.ZTextView titleText
        , androidx.recyclerview.widget.RecyclerView itemsRecycler
        , com.zomato.ui.android.textviews.ZTextView valueText
        , com.zomato.ui.android.textviews.ZTextView labelText
        , android.widget.RelativeLayout headerLayout
        , com.zomato.ui.android.textviews.ZTextView statusText
        , com.zomato.ui.android.textviews.ZTextView amountText
        , android.widget.RelativeLayout footerLayout
        , android.widget.RelativeLayout actionLayout
        , com.zomato.ui.android.textviews.ZTextView dateText
        , com.zomato.ui.android.textviews.ZTextView nameText
        , com.zomato.ui.android.textviews.ZTextView phoneText
        , com.zomato.ui.android.textviews.ZTextView addressText
        , com.zomato.ui.android.textviews.ZTextView totalText
        , com.zomato.ui.android.textviews.ZTextView discountText
        , com.zomato.ui.android.textviews.ZTextView taxText
        , com.zomato.ui.android.textviews.ZTextView deliveryText
        , android.widget.RelativeLayout paymentLayout
        , com.zomato.ui.android.textviews.ZTextView noteText
        , com.zomato.ui.android.textviews.ZTextView timeText
        , com.zomato.ui.android.textviews.ZTextView infoText
        , com.zomato.ui.android.separators.ZSeparator fourthSeparator
        , com.zomato.ui.android.separators.ZSeparator fifthSeparator
        , com.zomato.ui.android.separators.ZSeparator sixthSeparator
        , com.zomato.ui.android.textviews.ZTextView quantityText
        , com.zomato.ui.android.textviews.ZTextView priceText
        , android.widget.RelativeLayout summaryLayout
        , com.zomato.ui.android.textviews.ZTextView codeText
        , com.zomato.ui.android.textviews.ZTextView typeText
        , com.zomato.ui.android.separators.ZSeparator seventhSeparator
        , com.zomato.ui.android.textviews.ZTextView countText
        , com.zomato.ui.android.textviews.ZTextView badgeText
    ) {
        // The base class receives the binding component, root view and count of locally observed
        // fields before any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        // Plain assignments with no checks, so each field holds exactly what the subclass passed,
        // null included.
        this.firstSeparator = firstSeparator;
        this.secondSeparator = secondSeparator;
        this.thirdSeparator = thirdSeparator;
        this.titleText = titleText;
        this.itemsRecycler = itemsRecycler;
        this.valueText = valueText;
        this.labelText = labelText;
        this.headerLayout = headerLayout;
        this.statusText = statusText;
        this.amountText = amountText;
        this.footerLayout = footerLayout;
        this.actionLayout = actionLayout;
        this.dateText = dateText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.totalText = totalText;
        this.discountText = discountText;
        this.taxText = taxText;
        this.deliveryText = deliveryText;
        this.paymentLayout = paymentLayout;
        this.noteText = noteText;
        this.timeText = timeText;
        this.infoText = infoText;
        // The fourth to sixth separators follow infoText in the argument list, not thirdSeparator,
        // so the argument order does not follow the numbering.
        this.fourthSeparator = fourthSeparator;
        this.fifthSeparator = fifthSeparator;
        this.sixthSeparator = sixthSeparator;
        this.quantityText = quantityText;
        this.priceText = priceText;
        this.summaryLayout = summaryLayout;
        this.codeText = codeText;
        this.typeText = typeText;
        // The seventh separator sits between typeText and countText; when adding a view, keep the
        // fields, parameters and assignments in the same order.
        this.seventhSeparator = seventhSeparator;
        this.countText = countText;
        this.badgeText = badgeText;
    }

    /**
     * Abstract: a concrete subclass decides how the order is kept and how it is written into the
     * views.
     */
    public abstract void setOrder(Order order);
}
