/*
 * Holds typed references to the views of a line-graph layout that has no bound data. A concrete
 * subclass such as PageViewsBinding locates the views and passes them in; this class only stores
 * them so callers can use them directly.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.views.graph.LineGraphView;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class LineGraphBinding extends ViewDataBinding {

    @NonNull
    public final ZTextView emptyGraphText;
    @NonNull
    public final LineGraphView lineGraph;
    @NonNull
    public final IconView graphIcon;
    @NonNull
    public final ZTextView dailyMonthlyIconText;
    @NonNull
    public final ZTextView dateGraphText;
    @NonNull
    public final LinearLayout dateViewContainer;
    @NonNull
    public final LinearLayout graphNoDataContainer;
    @NonNull
    public final LinearLayout graphNoDataRetryContainer;
    @NonNull
    public final ZTextView graphNoDataText;
    @NonNull
    public final LinearLayout graphProgressContainer;
    @NonNull
    public final ZTextView headerSubtitle;
    /**
     * PageViewsBinding attaches help behaviour to this icon through
     * OrderVolumeAnalyticsViewModel.customHelp.
     */
    @NonNull
    public final IconView closeIcon;
    @NonNull
    public final ListView legendsListView;
    @NonNull
    public final ZTextView pageViewsText;
    @NonNull
    public final ZTextView pageViewsValue;

    /**
     * Arguments are assigned by position, so a subclass must pass the views in exactly this order.
     * Several share a type (ZTextView, LinearLayout, IconView), and swapping two of those would
     * compile yet hand callers the wrong view. localFieldCount goes to ViewDataBinding to size its
     * listener slots; PageViewsBinding passes 0.
     */
    protected LineGraphBinding(Object bindingComponent, View root, int localFieldCount
            , ZTextView emptyGraphText
            , LineGraphView lineGraph
            , IconView graphIcon
            , ZTextView dailyMonthlyIconText
            , ZTextView dateGraphText
            , LinearLayout dateViewContainer
            , LinearLayout graphNoDataContainer
            , LinearLayout graphNoDataRetryContainer
            , ZTextView graphNoDataText
            , LinearLayout graphProgressContainer
            , ZTextView headerSubtitle
            , IconView closeIcon
            , ListView legendsListView
            , ZTextView pageViewsText
            , ZTextView pageViewsValue
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyGraphText = emptyGraphText;
        this.lineGraph = lineGraph;
        this.graphIcon = graphIcon;
        this.dailyMonthlyIconText = dailyMonthlyIconText;
        this.dateGraphText = dateGraphText;
        this.dateViewContainer = dateViewContainer;
        this.graphNoDataContainer = graphNoDataContainer;
        this.graphNoDataRetryContainer = graphNoDataRetryContainer;
        this.graphNoDataText = graphNoDataText;
        this.graphProgressContainer = graphProgressContainer;
        this.headerSubtitle = headerSubtitle;
        this.closeIcon = closeIcon;
        this.legendsListView = legendsListView;
        this.pageViewsText = pageViewsText;
        this.pageViewsValue = pageViewsValue;
    }

}
