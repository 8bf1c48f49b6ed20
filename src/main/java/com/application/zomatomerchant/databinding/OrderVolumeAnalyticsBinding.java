/*
 * Declares the data-binding base for the order volume analytics layout: one final public field per
 * view, set once by the protected constructor, and a protected view model field. A concrete
 * subclass passes the views to the constructor and implements setModel, the only way the model is
 * handed in. Callers reach views through the fields and bind data through setModel.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Base of the order volume analytics binding (layout order_volume_analytics): the layout's views
 * that the binding fills or looks up by id, and the model it binds.
 */
public abstract class OrderVolumeAnalyticsBinding extends ViewDataBinding {
    /**
     * Final and public, so callers read the views directly; each is assigned once in the
     * constructor and never replaced.
     */
    public final ZTextView promoOrdersCount;
    public final RelativeLayout headerContainer;
    public final RelativeLayout messageContainer;
    /**
     * The one chart view here, a horizontal bar chart from the charting library; the other fields
     * are text views, layouts and lists.
     */
    public final HorizontalBarChart volumeBarChart;
    /**
     * The binding only holds the reference; a RecyclerView shows nothing until an adapter and
     * layout manager are set on it.
     */
    public final RecyclerView orderSplitRecycler;
    public final RelativeLayout parentContainer;
    public final ZTextView paymentSplitHeader;
    public final RecyclerView paymentSplitRecycler;
    public final ZTextView promoOrdersChange;
    public final ZTextView promoUsageHeader;
    public final RelativeLayout ratingSplitLayout;
    public final ZTextView reasonHeader;
    public final RecyclerView reasonTable;
    public final RelativeLayout ratingSplitContainer;
    public final ZTextView restaurantSubZoneText;
    public final ZTextView restaurantNameText;
    public final ZTextView revenueHeader;
    public final RelativeLayout revenueParentContainer;
    public final RelativeLayout rowContainer;
    public final ZTextView splitOfRatingsHeader;
    public final ZTextView title;
    public final ZTextView totalOrdersChange;
    public final ZTextView totalOrdersCount;
    public final RelativeLayout volumeContainer;
    public final ZTextView volumeTitle;

    /**
     * Protected and not final, unlike the view fields; it stays null until a subclass sets it, so
     * code in the binding must allow for no model yet.
     */
    protected OrderVolumeAnalyticsViewModel viewModel;

    /**
     * View arguments are matched by position, so a subclass must pass them in exactly this order.
     * Swapping two of the same type, such as totalOrdersCount and totalOrdersChange, would still
     * compile but put each value in the wrong view.
     */
    protected OrderVolumeAnalyticsBinding(Object bindingComponent, View root, int localFieldCount
            , ZTextView promoOrdersCount
            , RelativeLayout headerContainer
            , RelativeLayout messageContainer
            , HorizontalBarChart volumeBarChart
            , RecyclerView orderSplitRecycler
            , RelativeLayout parentContainer
            , ZTextView paymentSplitHeader
            , RecyclerView paymentSplitRecycler
            , ZTextView promoOrdersChange
            , ZTextView promoUsageHeader
            , RelativeLayout ratingSplitLayout
            , ZTextView reasonHeader
            , RecyclerView reasonTable
            , RelativeLayout ratingSplitContainer
            , ZTextView restaurantSubZoneText
            , ZTextView restaurantNameText
            , ZTextView revenueHeader
            , RelativeLayout revenueParentContainer
            , RelativeLayout rowContainer
            , ZTextView splitOfRatingsHeader
            , ZTextView title
            , ZTextView totalOrdersChange
            , ZTextView totalOrdersCount
            , RelativeLayout volumeContainer
            , ZTextView volumeTitle) {
        // Java requires super first; bindingComponent, root and localFieldCount go to
        // ViewDataBinding unchanged before any view field is set.
        super(bindingComponent, root, localFieldCount);
        this.promoOrdersCount = promoOrdersCount;
        this.headerContainer = headerContainer;
        this.messageContainer = messageContainer;
        this.volumeBarChart = volumeBarChart;
        this.orderSplitRecycler = orderSplitRecycler;
        this.parentContainer = parentContainer;
        this.paymentSplitHeader = paymentSplitHeader;
        this.paymentSplitRecycler = paymentSplitRecycler;
        this.promoOrdersChange = promoOrdersChange;
        this.promoUsageHeader = promoUsageHeader;
        this.ratingSplitLayout = ratingSplitLayout;
        this.reasonHeader = reasonHeader;
        this.reasonTable = reasonTable;
        this.ratingSplitContainer = ratingSplitContainer;
        this.restaurantSubZoneText = restaurantSubZoneText;
        this.restaurantNameText = restaurantNameText;
        this.revenueHeader = revenueHeader;
        this.revenueParentContainer = revenueParentContainer;
        this.rowContainer = rowContainer;
        this.splitOfRatingsHeader = splitOfRatingsHeader;
        this.title = title;
        this.totalOrdersChange = totalOrdersChange;
        this.totalOrdersCount = totalOrdersCount;
        this.volumeContainer = volumeContainer;
        this.volumeTitle = volumeTitle;
    }

    /**
     * Abstract, so each subclass decides how a new model reaches the views; calling it again
     * replaces the bound model.
     */
    public abstract void setModel(OrderVolumeAnalyticsViewModel model);
}
