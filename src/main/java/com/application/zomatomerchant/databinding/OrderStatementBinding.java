/*
 * Declares the views of an order-statement layout and the OrderStatement they display.
 * OrderStatementDetailsBinding locates the views, passes them to the constructor and implements
 * setStatement. Its executeBindings fills the amount and status texts and switches sections on
 * statement.isNeft().
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.data.OrderStatement;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class OrderStatementBinding extends ViewDataBinding {

    @NonNull
    public final ZSeparator balanceAmountSeparator;
    /**
     * Visible only when isNeft() is false, as set by OrderStatementDetailsBinding.
     */
    @NonNull
    public final LinearLayout paymentTypeContainer;
    @NonNull
    public final ZSeparator breakdownSeparator;
    @NonNull
    public final ZSeparator dateSeparator;
    @NonNull
    public final ZTextView commissionAmountText;
    @NonNull
    public final ZTextView netAmountText;
    @NonNull
    public final ZTextView taxAmountText;
    @NonNull
    public final ZTextView tdsAmountText;
    @NonNull
    public final ZTextView finalAmountLabel;
    @NonNull
    public final ZTextView finalAmountText;
    @NonNull
    public final RelativeLayout hashIdContainer;
    @NonNull
    public final ZTextView hashIdHeader;
    @NonNull
    public final ZTextView hashIdText;
    /**
     * Shown only when isNeft() is true, the reverse of paymentTypeContainer, so exactly one of the
     * two is visible.
     */
    @NonNull
    public final RelativeLayout paymentDetailsContainer;
    @NonNull
    public final ZTextView neftOrdersHeader;
    @NonNull
    public final RecyclerView neftOrdersRecycler;
    @NonNull
    public final RelativeLayout paymentBreakdownContainer;
    @NonNull
    public final ZTextView paymentBreakdownHeader;
    @NonNull
    public final ZTextView paymentDetailTypeTag;
    @NonNull
    public final ZTextView paymentChannelText;
    @NonNull
    public final RelativeLayout paymentDetailsLayout;
    @NonNull
    public final ZTextView dateTag;
    @NonNull
    public final ZTextView dateText;
    @NonNull
    public final ZTextView paymentDetailsHeader;
    /**
     * Hidden when isNeft() is true, together with totalLabel, totalAmountText and statusSeparator.
     */
    @NonNull
    public final RelativeLayout paymentStatusContainer;
    @NonNull
    public final ZTextView paymentStatusHeader;
    /**
     * Receives the payout status in upper case. It is then passed, with the statement, to
     * OrderStatement.setTextColorOnOrderStatusString.
     */
    @NonNull
    public final ZTextView statusText;
    @NonNull
    public final ZTextView totalLabel;
    @NonNull
    public final ZTextView totalAmountText;
    @NonNull
    public final ZSeparator typeSeparator;
    @NonNull
    public final ZSeparator statusSeparator;
    /**
     * The last value given to setStatement, read once per binding pass.
     * OrderStatementDetailsBinding does not register it for callbacks, so changing the object does
     * not by itself trigger a rebind.
     */
    @Nullable
    protected OrderStatement statement;

    /**
     * Fields are assigned by position, so OrderStatementDetailsBinding must cast and pass the
     * views in exactly this order. Many parameters share ZTextView, ZSeparator or RelativeLayout,
     * and a swap among them compiles but binds the wrong view.
     */
    protected OrderStatementBinding(Object bindingComponent, View root, int localFieldCount
            , ZSeparator balanceAmountSeparator
            , LinearLayout paymentTypeContainer
            , ZSeparator breakdownSeparator
            , ZSeparator dateSeparator
            , ZTextView commissionAmountText
            , ZTextView netAmountText
            , ZTextView taxAmountText
            , ZTextView tdsAmountText
            , ZTextView finalAmountLabel
            , ZTextView finalAmountText
            , RelativeLayout hashIdContainer
            , ZTextView hashIdHeader
            , ZTextView hashIdText
            , RelativeLayout paymentDetailsContainer
            , ZTextView neftOrdersHeader
            , RecyclerView neftOrdersRecycler
            , RelativeLayout paymentBreakdownContainer
            , ZTextView paymentBreakdownHeader
            , ZTextView paymentDetailTypeTag
            , ZTextView paymentChannelText
            , RelativeLayout paymentDetailsLayout
            , ZTextView dateTag
            , ZTextView dateText
            , ZTextView paymentDetailsHeader
            , RelativeLayout paymentStatusContainer
            , ZTextView paymentStatusHeader
            , ZTextView statusText
            , ZTextView totalLabel
            , ZTextView totalAmountText
            , ZSeparator typeSeparator
            , ZSeparator statusSeparator
    ) {
        super(bindingComponent, root, localFieldCount);
        this.balanceAmountSeparator = balanceAmountSeparator;
        this.paymentTypeContainer = paymentTypeContainer;
        this.breakdownSeparator = breakdownSeparator;
        this.dateSeparator = dateSeparator;
        this.commissionAmountText = commissionAmountText;
        this.netAmountText = netAmountText;
        this.taxAmountText = taxAmountText;
        this.tdsAmountText = tdsAmountText;
        this.finalAmountLabel = finalAmountLabel;
        this.finalAmountText = finalAmountText;
        this.hashIdContainer = hashIdContainer;
        this.hashIdHeader = hashIdHeader;
        this.hashIdText = hashIdText;
        this.paymentDetailsContainer = paymentDetailsContainer;
        this.neftOrdersHeader = neftOrdersHeader;
        this.neftOrdersRecycler = neftOrdersRecycler;
        this.paymentBreakdownContainer = paymentBreakdownContainer;
        this.paymentBreakdownHeader = paymentBreakdownHeader;
        this.paymentDetailTypeTag = paymentDetailTypeTag;
        this.paymentChannelText = paymentChannelText;
        this.paymentDetailsLayout = paymentDetailsLayout;
        this.dateTag = dateTag;
        this.dateText = dateText;
        this.paymentDetailsHeader = paymentDetailsHeader;
        this.paymentStatusContainer = paymentStatusContainer;
        this.paymentStatusHeader = paymentStatusHeader;
        this.statusText = statusText;
        this.totalLabel = totalLabel;
        this.totalAmountText = totalAmountText;
        this.typeSeparator = typeSeparator;
        this.statusSeparator = statusSeparator;
    }

    /**
     * OrderStatementDetailsBinding stores the statement here and schedules a rebind. Null is
     * accepted and is bound as if isNeft() were false.
     */
    public abstract void setStatement(@Nullable OrderStatement statement);

}
