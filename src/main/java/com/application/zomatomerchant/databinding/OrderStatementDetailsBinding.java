/*
 * Fills an order-statement screen from one OrderStatement. The constructor finds 32 views through
 * mapBindings, hands 31 to OrderStatementBinding and keeps the root ScrollView. setStatement sets
 * dirty bit 1 and invalidateAll sets bit 2; on either bit, executeBindings reads every statement
 * field and writes the texts and visibilities in one pass. No field is observed, so the screen
 * changes only through setStatement or invalidateAll.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.OrderStatement;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public class OrderStatementDetailsBinding extends OrderStatementBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView scrollView;

    static {
        // No included layouts, so mapBindings receives null here.
        sIncludes = null;
        // Slots 16 to 31 are found by id. Slots 0 to 15 are tagged views, which the constructor
        // later untags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hash_id_container, 16);
        sViewsWithIds.put(R.id.hash_id_header, 17);
        sViewsWithIds.put(R.id.payment_details_container, 18);
        sViewsWithIds.put(R.id.payment_details_header, 19);
        sViewsWithIds.put(R.id.payment_details_date_tag, 20);
        sViewsWithIds.put(R.id.date_separator, 21);
        sViewsWithIds.put(R.id.payment_detail_type_tag, 22);
        sViewsWithIds.put(R.id.type_separator, 23);
        sViewsWithIds.put(R.id.payment_breakdown_container, 24);
        sViewsWithIds.put(R.id.payment_breakdown_header, 25);
        sViewsWithIds.put(R.id.breakdown_details_separator, 26);
        sViewsWithIds.put(R.id.final_amount, 27);
        sViewsWithIds.put(R.id.balance_amount_separator, 28);
        sViewsWithIds.put(R.id.payment_status_header, 29);
        sViewsWithIds.put(R.id.neft_orders_header, 30);
        sViewsWithIds.put(R.id.neft_orders_recyclerview, 31);
    }

    private long mDirtyFlags = -1L;

    public OrderStatementDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the bindings-array size: the highest slot, 31, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private OrderStatementDetailsBinding(DataBindingComponent bindingComponent,
                                         View root, Object[] bindings) {
        // A local field count of 0 means nothing is registered for property callbacks, which is
        // why onFieldChange has no cases. The views are cast from their slots in the order
        // OrderStatementBinding's constructor declares.
        super(bindingComponent, root, 0
                , (ZSeparator) bindings[28]
                , (LinearLayout) bindings[7]
                , (ZSeparator) bindings[26]
                , (ZSeparator) bindings[21]
                , (ZTextView) bindings[9]
                , (ZTextView) bindings[8]
                , (ZTextView) bindings[10]
                , (ZTextView) bindings[11]
                , (ZTextView) bindings[27]
                , (ZTextView) bindings[12]
                , (RelativeLayout) bindings[16]
                , (ZTextView) bindings[17]
                , (ZTextView) bindings[1]
                , (RelativeLayout) bindings[15]
                , (ZTextView) bindings[30]
                , (RecyclerView) bindings[31]
                , (RelativeLayout) bindings[24]
                , (ZTextView) bindings[25]
                , (ZTextView) bindings[22]
                , (ZTextView) bindings[3]
                , (RelativeLayout) bindings[18]
                , (ZTextView) bindings[20]
                , (ZTextView) bindings[2]
                , (ZTextView) bindings[19]
                , (RelativeLayout) bindings[13]
                , (ZTextView) bindings[29]
                , (ZTextView) bindings[14]
                , (ZTextView) bindings[4]
                , (ZTextView) bindings[5]
                , (ZSeparator) bindings[23]
                , (ZSeparator) bindings[6]
        );
        // This and the calls below clear the tags on every view in slots 0 to 15, so binding
        // markers do not stay on them.
        this.paymentTypeContainer.setTag(null);
        this.commissionAmountText.setTag(null);
        this.netAmountText.setTag(null);
        this.taxAmountText.setTag(null);
        this.tdsAmountText.setTag(null);
        this.finalAmountText.setTag(null);
        this.hashIdText.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.paymentDetailsContainer.setTag(null);
        this.paymentChannelText.setTag(null);
        this.dateText.setTag(null);
        this.paymentStatusContainer.setTag(null);
        this.statusText.setTag(null);
        this.totalLabel.setTag(null);
        this.totalAmountText.setTag(null);
        this.statusSeparator.setTag(null);
        setRootTag(root);

        // Requests the first bind. With statement still null, executeBindings passes null to each
        // text helper and applies the isNeft()-false visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh. The only mask in executeBindings, 0x3, covers both it
            // and the setStatement bit 1.
            mDirtyFlags = 2;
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
    public void setStatement(@Nullable OrderStatement statement) {
        // The statement is not registered with updateRegistration, so changes inside the same
        // object show only after another setStatement or invalidateAll.
        this.statement = statement;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setStatement that arrives during the
        // pass leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statementPayoutStatus = null;
        java.lang.String statementPaymentChannel = null;
        java.lang.String statementTaxAmount = null;
        java.lang.String statementTdsAmount = null;
        java.lang.String statementFinalAmount = null;
        int statementIsNeftViewGONEViewVISIBLE = 0;
        java.lang.String statementCommissionAmount = null;
        java.lang.String statementTotalAmount = null;
        int statementIsNeftViewVISIBLEViewGONE = 0;
        com.application.zomatomerchant.data.OrderStatement statement = this.statement;
        java.lang.String statementDate = null;
        java.lang.String statementHashId = null;
        java.lang.String statementNetAmount = null;
        boolean statementIsNeft = false;
        int statementIsNeftViewGONEViewVISIBLEViewGONE = 0;
        java.lang.String statementPayoutStatusUpperCase = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null statement every value keeps its default: null strings and isNeft false.
            if (statement != null) {
                // read statement.payoutStatus
                statementPayoutStatus = statement.getPayoutStatus();
                // read statement.paymentChannel
                statementPaymentChannel = statement.getPaymentChannel();
                // read statement.taxAmount
                statementTaxAmount = statement.getTaxAmount();
                // read statement.tdsAmount
                statementTdsAmount = statement.getTdsAmount();
                // read statement.finalAmount
                statementFinalAmount = statement.getFinalAmount();
                // read statement.date
                statementDate = statement.getDate();
                // read statement.commissionAmount
                statementCommissionAmount = statement.getCommissionAmount();
                // read statement.totalAmount
                statementTotalAmount = statement.getTotalAmount();
                // read statement.hashId
                statementHashId = statement.getHashId();
                // read statement.netAmount
                statementNetAmount = statement.getNetAmount();
                // read statement.isNeft
                statementIsNeft = statement.isNeft();
            }
            // Bits 0x4 to 0x20 exist only in this local copy and record which branch each
            // conditional took. They never reach mDirtyFlags.
            if ((dirtyFlags & 0x3L) != 0) {
                if (statementIsNeft) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // Upper-casing is skipped for a null status, which then reaches statusText as null.
            // Example: a status of "paid" is shown as "PAID".
            if (statementPayoutStatus != null) {
                // read statement.payoutStatus.toUpperCase()
                statementPayoutStatusUpperCase = statementPayoutStatus.toUpperCase();
            }

            // read statement.isNeft ? View.GONE : View.VISIBLE
            statementIsNeftViewGONEViewVISIBLE = statementIsNeft ? View.GONE : View.VISIBLE;
            // read statement.isNeft ? View.VISIBLE : View.GONE
            statementIsNeftViewVISIBLEViewGONE = statementIsNeft ? View.VISIBLE : View.GONE;
            // read statement.isNeft ? View.GONE : View.VISIBLE
            statementIsNeftViewGONEViewVISIBLEViewGONE = statementIsNeft ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // paymentTypeContainer takes the GONE-when-isNeft value and paymentDetailsContainer
            // the inverse, so the two sections swap on that flag.
            this.paymentTypeContainer.setVisibility(statementIsNeftViewGONEViewVISIBLEViewGONE);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.commissionAmountText, statementCommissionAmount);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.netAmountText, statementNetAmount);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.taxAmountText, statementTaxAmount);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.tdsAmountText, statementTdsAmount);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.finalAmountText, statementFinalAmount);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.hashIdText, statementHashId);
            this.paymentDetailsContainer.setVisibility(statementIsNeftViewVISIBLEViewGONE);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.paymentChannelText, statementPaymentChannel);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.dateText, statementDate);
            this.paymentStatusContainer.setVisibility(statementIsNeftViewGONEViewVISIBLE);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.statusText, statementPayoutStatusUpperCase);
            // Runs after the status text is set and receives the whole statement, which may be
            // null.
            com.application.zomatomerchant.data.OrderStatement.setTextColorOnOrderStatusString(this.statusText, statement);
            // The total label, total amount and status separator hide together with
            // paymentStatusContainer when isNeft() is true.
            this.totalLabel.setVisibility(statementIsNeftViewGONEViewVISIBLE);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.totalAmountText, statementTotalAmount);
            this.totalAmountText.setVisibility(statementIsNeftViewGONEViewVISIBLE);
            this.statusSeparator.setVisibility(statementIsNeftViewGONEViewVISIBLE);
        }
    }
}
