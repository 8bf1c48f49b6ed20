/*
 * Binds an OrderStatement and its Neft entry to a row layout. Each setter sets its own dirty bit
 * and requests a rebind. executeBindings recomputes only the views whose inputs changed: channel,
 * hash id, date and time depend on neft alone, while the amount text depends on both objects. The
 * four tag views and the container are located by id only and never written here.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;

public class OrderStatementBindingImpl extends OrderStatementBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Six id-only views (the container and five tag labels) take slots 6 to 11, so mapBindings
        // finds them by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.hash_id_tag, 7);
        sViewsWithIds.put(R.id.order_date_tag, 8);
        sViewsWithIds.put(R.id.order_time_tag, 9);
        sViewsWithIds.put(R.id.channel_tag, 10);
        sViewsWithIds.put(R.id.commission_tag, 11);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public OrderStatementBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at 0, hashId, orderDate, orderTime, channel and amount at 1 to 5,
        // and the id-only views at 6 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private OrderStatementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-parameter mapping follows the constructor order, for example channelTag gets
        // slot 10, channel gets 4 and amount gets 5.
        super(bindingComponent, root, 0
            , (com.zomato.ui.android.textviews.ZTextView) bindings[10]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[4]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[11]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[7]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[1]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[8]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[2]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[9]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[3]
            );
        this.channel.setTag(null);
        this.amount.setTag(null);
        this.hashId.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderDate.setTag(null);
        this.orderTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the rebind-everything bit. It is inside both the 0x6 and 0x7 masks below,
                // so it refreshes all five bound views.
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
    public void setOrderStatement(com.application.zomatomerchant.data.OrderStatement OrderStatement) {
        this.mOrderStatement = OrderStatement;
        synchronized(this) {
            // Bit 0x1 appears only in the 0x7 mask, so setting the statement alone recomputes just
            // the amount text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setNeft(com.application.zomatomerchant.data.OrderStatement.Neft Neft) {
        this.mNeft = Neft;
        synchronized(this) {
            // Bit 0x2 appears in both masks, so a new Neft refreshes all five bound views.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String neftHashId = null;
        java.lang.String neftChannel = null;
        com.application.zomatomerchant.data.OrderStatement orderStatement = mOrderStatement;
        java.lang.Double neftAmount = null;
        com.application.zomatomerchant.data.OrderStatement.Neft neft = mNeft;

        java.lang.String neftAmountString = null;
        java.lang.String orderStatementGetCorrectStringNeftAmountString = null;

        // The amount depends on both variables, so the mask 0x7 includes the statement bit, the
        // Neft bit and the invalidate bit.
        if ((dirtyFlags & 0x7L) != 0) {



                if (neft != null) {
                    // read neft.amount
                    neftAmount = neft.getAmount();
                }


                // read neft.amount.toString()
                neftAmountString = (neftAmount) != null ? (neftAmount).toString() : null;


                // If the statement is null, the amount view is bound to null even when the Neft
                // carries an amount.
                if (orderStatement != null) {
                    // read orderStatement.getCorrectString(neftAmount.toString())
                    orderStatementGetCorrectStringNeftAmountString = orderStatement.getCorrectString(neftAmountString);
                }
        }
        // Channel and hash id depend only on the Neft, so a change to the statement alone (0x1 &
        // 0x6 = 0) skips this block.
        if ((dirtyFlags & 0x6L) != 0) {



                if (neft != null) {
                    // read neft.channel
                    neftChannel = neft.getChannel();
                    // read neft.hashId
                    neftHashId = neft.getHashId();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.channel, neftChannel);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.hashId, neftHashId);
            // setDateOrTime receives the whole Neft for both the date view and the time view, and
            // is called even when neft is null.
            com.application.zomatomerchant.data.OrderStatement.Neft.setDateOrTime(this.orderDate, neft);
            com.application.zomatomerchant.data.OrderStatement.Neft.setDateOrTime(this.orderTime, neft);
        }
        // Example: after only setOrderStatement, dirtyFlags is 0x1. The 0x6 blocks are skipped,
        // and 0x1 & 0x7 is nonzero, so only the amount is rewritten.
        if ((dirtyFlags & 0x7L) != 0) {

            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.amount, orderStatementGetCorrectStringNeftAmountString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderStatement
        flag 1 (0x2L): neft
        flag 2 (0x4L): null
    flag mapping end*/
}
