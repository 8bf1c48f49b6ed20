/*
 * Declares the data-binding base for the parties and tables layout: one final public field per
 * view, set once by the protected constructor, and a protected view model field named tableData. A
 * concrete subclass passes the views in and implements setTableData, the only way the model is
 * handed in. Callers reach views through the fields and bind data through setTableData.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.profile.book.tables.PartiesTablesViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.github.mikephil.charting.charts.PieChart;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Base of the parties and tables binding (layout parties_tables_fragment): the layout's views
 * that the binding fills or looks up by id, and the view model it binds.
 */
public abstract class PartiesTablesFragmentBinding extends ViewDataBinding {
    /**
     * Named after its type, not its role; go by the layout to know which text it shows.
     */
    public final ZTextView zTextView;
    public final LinearLayout tableShiftContainer;
    public final LinearLayout partyShiftContainer;
    public final ZTextView shiftText;
    public final LinearLayout headerContainer;
    public final LinearLayout averageTurnsContainer;
    /**
     * A pie chart from the charting library, the one chart view in this binding.
     */
    public final PieChart partySizeChart;
    public final ZTextView partySizeHeader;
    /**
     * The binding only holds the reference; the list shows nothing until an adapter and layout
     * manager are set on it.
     */
    public final RecyclerView partySizeRecycler;
    public final ZSeparator partySizeSeparator;
    public final ZTextView popularPartySizeText;
    public final RelativeLayout popularPartySizeContainer;
    public final ZTextView shiftTitleText;
    /**
     * The arrow icon inside shiftSelectionBox, kept as its own field so it can be changed apart
     * from the box.
     */
    public final IconView shiftSelectionBoxDownArrow;
    public final RelativeLayout shiftsContainer;
    public final RelativeLayout shiftSelectionBox;
    public final ZTextView splitPartySizeHeader;
    public final RelativeLayout tableTurnsContainer;
    public final ZTextView tableTurnsHeader;
    public final LinearLayout mostPopularContainer;
    public final LinearLayout partyTurnsContainer;

    /**
     * Protected and not final, unlike the view fields; it stays null until setTableData runs in a
     * subclass, so binding code must allow for no data yet.
     */
    protected PartiesTablesViewModel tableData;

    /**
     * View arguments are matched by position, so a subclass must pass them in exactly this order.
     * Swapping two of the same type, such as tableShiftContainer and partyShiftContainer, would
     * still compile but bind the wrong view.
     */
    protected PartiesTablesFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , ZTextView zTextView
            , LinearLayout tableShiftContainer
            , LinearLayout partyShiftContainer
            , ZTextView shiftText
            , LinearLayout headerContainer
            , LinearLayout averageTurnsContainer
            , PieChart partySizeChart
            , ZTextView partySizeHeader
            , RecyclerView partySizeRecycler
            , ZSeparator partySizeSeparator
            , ZTextView popularPartySizeText
            , RelativeLayout popularPartySizeContainer
            , ZTextView shiftTitleText
            , IconView shiftSelectionBoxDownArrow
            , RelativeLayout shiftsContainer
            , RelativeLayout shiftSelectionBox
            , ZTextView splitPartySizeHeader
            , RelativeLayout tableTurnsContainer
            , ZTextView tableTurnsHeader
            , LinearLayout mostPopularContainer
            , LinearLayout partyTurnsContainer) {
        // Java requires super first; bindingComponent, root and localFieldCount go to
        // ViewDataBinding unchanged before the view fields are set.
        super(bindingComponent, root, localFieldCount);
        this.zTextView = zTextView;
        this.tableShiftContainer = tableShiftContainer;
        this.partyShiftContainer = partyShiftContainer;
        this.shiftText = shiftText;
        this.headerContainer = headerContainer;
        this.averageTurnsContainer = averageTurnsContainer;
        this.partySizeChart = partySizeChart;
        this.partySizeHeader = partySizeHeader;
        this.partySizeRecycler = partySizeRecycler;
        this.partySizeSeparator = partySizeSeparator;
        this.popularPartySizeText = popularPartySizeText;
        this.popularPartySizeContainer = popularPartySizeContainer;
        this.shiftTitleText = shiftTitleText;
        this.shiftSelectionBoxDownArrow = shiftSelectionBoxDownArrow;
        this.shiftsContainer = shiftsContainer;
        this.shiftSelectionBox = shiftSelectionBox;
        this.splitPartySizeHeader = splitPartySizeHeader;
        this.tableTurnsContainer = tableTurnsContainer;
        this.tableTurnsHeader = tableTurnsHeader;
        this.mostPopularContainer = mostPopularContainer;
        this.partyTurnsContainer = partyTurnsContainer;
    }

    /**
     * Abstract, so each subclass decides how the table data reaches the views; calling it again
     * replaces the bound data.
     */
    public abstract void setTableData(PartiesTablesViewModel tableData);
}
