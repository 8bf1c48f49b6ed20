/*
 * Declares the binding type for the delivery-ratings layout. It holds a public reference to each
 * laid-out view plus the view-model variable, and leaves setting that variable to a subclass. The
 * subclass reads the views from its mapped slot array and passes them to the constructor, which
 * stores each one once. Because the fields are final, the set of views never changes for the life
 * of a binding.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DeliveryRatingsBindingBase extends ViewDataBinding {
    // variables
    protected com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel viewModel;
    /**
     * These views are exposed so outside code can reach them without looking them up by id.
     * Several of them, such as pieChart, ratingTable, reasonTable and disclaimerText, are also
     * refreshed by the subclass on each binding pass.
     */
    public final android.widget.RelativeLayout headerContainer;
    public final com.zomato.ui.android.separators.ZSeparator headerSeparator;
    public final android.widget.RelativeLayout lostRevenueContainer;
    public final android.widget.RelativeLayout messageContainer;
    public final com.zomato.ui.android.textviews.ZTextView numberOfCustomers;
    public final android.widget.RelativeLayout parentContainer;
    public final android.widget.TextView disclaimerText;
    public final com.github.mikephil.charting.charts.PieChart pieChart;
    public final android.widget.RelativeLayout ratingSplitContainer;
    public final androidx.recyclerview.widget.RecyclerView ratingTable;
    public final android.widget.RelativeLayout ratingTableContainer;
    public final com.zomato.ui.android.textviews.ZTextView reasonHeader;
    public final androidx.recyclerview.widget.RecyclerView reasonTable;
    public final android.widget.RelativeLayout reasonContainer;
    public final com.zomato.ui.android.textviews.ZTextView restaurantSubZoneText;
    public final com.zomato.ui.android.textviews.ZTextView restaurantNameText;
    public final android.widget.RelativeLayout revenueParentContainer;
    public final com.zomato.ui.android.textviews.ZTextView splitByRatingText;
    public final com.zomato.ui.android.textviews.ZTextView splitOfRatingsHeaderText;

    /**
     * Arguments are positional, and many share a type, such as the several RelativeLayout and
     * text-view parameters. Their order must therefore match the casts in the subclass's super
     * call exactly, or views are silently swapped.
     */
    protected DeliveryRatingsBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.widget.RelativeLayout headerContainer
        , com.zomato.ui.android.separators.ZSeparator headerSeparator
        , android.widget.RelativeLayout lostRevenueContainer
        , android.widget.RelativeLayout messageContainer
        , com.zomato.ui.android.textviews.ZTextView numberOfCustomers
        , android.widget.RelativeLayout parentContainer
        , android.widget.TextView disclaimerText
        , com.github.mikephil.charting.charts.PieChart pieChart
        , android.widget.RelativeLayout ratingSplitContainer
        , androidx.recyclerview.widget.RecyclerView ratingTable
        , android.widget.RelativeLayout ratingTableContainer
        , com.zomato.ui.android.textviews.ZTextView reasonHeader
        , androidx.recyclerview.widget.RecyclerView reasonTable
        , android.widget.RelativeLayout reasonContainer
        , com.zomato.ui.android.textviews.ZTextView restaurantSubZoneText
        , com.zomato.ui.android.textviews.ZTextView restaurantNameText
        , android.widget.RelativeLayout revenueParentContainer
        , com.zomato.ui.android.textviews.ZTextView splitByRatingText
        , com.zomato.ui.android.textviews.ZTextView splitOfRatingsHeaderText
        ) {
        // localFieldCount sizes the table of observed objects kept by ViewDataBinding. Slot
        // numbers later passed to updateRegistration must stay below it; the subclass passes 1 and
        // uses slot 0.
        super(bindingComponent, root, localFieldCount);
        this.headerContainer = headerContainer;
        this.headerSeparator = headerSeparator;
        this.lostRevenueContainer = lostRevenueContainer;
        this.messageContainer = messageContainer;
        this.numberOfCustomers = numberOfCustomers;
        this.parentContainer = parentContainer;
        this.disclaimerText = disclaimerText;
        this.pieChart = pieChart;
        this.ratingSplitContainer = ratingSplitContainer;
        this.ratingTable = ratingTable;
        this.ratingTableContainer = ratingTableContainer;
        this.reasonHeader = reasonHeader;
        this.reasonTable = reasonTable;
        this.reasonContainer = reasonContainer;
        this.restaurantSubZoneText = restaurantSubZoneText;
        this.restaurantNameText = restaurantNameText;
        this.revenueParentContainer = revenueParentContainer;
        this.splitByRatingText = splitByRatingText;
        this.splitOfRatingsHeaderText = splitOfRatingsHeaderText;
    }
    /**
     * The subclass in this document implements this by registering the model for change callbacks,
     * storing it in viewModel, marking bit 0x1 so every property is reread, and requesting a
     * rebind.
     */
    public abstract void setViewModel(com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel viewModel);
}
