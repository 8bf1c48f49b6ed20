/*
 * Binds an Order to the order-details layout. The constructor looks up 38 views, clears the tags
 * of the 14 bound ones and schedules a first pass; setOrder stores the order and marks it dirty;
 * executeBindings later reads the order and pushes text and visibility into the views. The
 * mDirtyFlags field is the state shared between these steps and is guarded by the instance lock:
 * bit 0x1 means the order changed and bit 0x2 means everything must be rebound. Views that only
 * have an id are handed to the superclass and are never written here.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.Order;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public class OrderDetailsBindingImpl extends OrderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id that has no binding expression to its slot in the bindings array, slots 14
     * to 37; the views that receive values occupy slots 0 to 13 and are found by their layout tags
     * instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hash_id_container, 14);
        sViewsWithIds.put(R.id.hash_id_header, 15);
        sViewsWithIds.put(R.id.payment_details_container, 16);
        sViewsWithIds.put(R.id.payment_details_header, 17);
        sViewsWithIds.put(R.id.payment_details_date_tag, 18);
        sViewsWithIds.put(R.id.date_separator, 19);
        sViewsWithIds.put(R.id.payment_detail_amount_tag, 20);
        sViewsWithIds.put(R.id.amount_separator, 21);
        sViewsWithIds.put(R.id.payment_detail_type_tag, 22);
        sViewsWithIds.put(R.id.type_separator, 23);
        sViewsWithIds.put(R.id.payment_detail_status_tag, 24);
        sViewsWithIds.put(R.id.fulfilled_by_tag, 25);
        sViewsWithIds.put(R.id.fulfilled_by_value, 26);
        sViewsWithIds.put(R.id.status_separtor, 27);
        sViewsWithIds.put(R.id.order_rejected_header, 28);
        sViewsWithIds.put(R.id.user_details_container, 29);
        sViewsWithIds.put(R.id.user_details_header, 30);
        sViewsWithIds.put(R.id.user_name_tag, 31);
        sViewsWithIds.put(R.id.user_name_separator, 32);
        sViewsWithIds.put(R.id.user_address_tag, 33);
        sViewsWithIds.put(R.id.delivery_instructions_separator, 34);
        sViewsWithIds.put(R.id.order_items_container, 35);
        sViewsWithIds.put(R.id.order_summary_header, 36);
        sViewsWithIds.put(R.id.dishes_and_payment_items, 37);
    }
    // views
    private final ScrollView scrollContainer;
    private final ZTextView headerText;
    private final ZTextView rejectMessageText;

    public OrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Creates a 38-slot array, one slot per view in the layout, and fills it from
        // sViewsWithIds and the view tags before delegating to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the superclass expects. The argument order must match the
     * superclass parameter list, since swapping two ZTextView slots still compiles.
     */
    private OrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ZSeparator) bindings[21]
            , (ZSeparator) bindings[19]
            , (ZSeparator) bindings[34]
            , (ZTextView) bindings[12]
            , (RecyclerView) bindings[37]
            , (ZTextView) bindings[25]
            , (ZTextView) bindings[26]
            , (RelativeLayout) bindings[14]
            , (ZTextView) bindings[15]
            , (ZTextView) bindings[1]
            , (RelativeLayout) bindings[35]
            , (RelativeLayout) bindings[7]
            , (ZTextView) bindings[28]
            , (ZTextView) bindings[36]
            , (ZTextView) bindings[20]
            , (ZTextView) bindings[4]
            , (ZTextView) bindings[24]
            , (ZTextView) bindings[6]
            , (ZTextView) bindings[22]
            , (ZTextView) bindings[5]
            , (RelativeLayout) bindings[16]
            , (ZTextView) bindings[18]
            , (ZTextView) bindings[3]
            , (ZTextView) bindings[17]
            , (ZSeparator) bindings[27]
            , (ZSeparator) bindings[23]
            , (ZSeparator) bindings[11]
            , (ZTextView) bindings[33]
            , (ZTextView) bindings[10]
            , (RelativeLayout) bindings[29]
            , (ZTextView) bindings[30]
            , (ZTextView) bindings[13]
            , (ZSeparator) bindings[32]
            , (ZTextView) bindings[31]
            , (ZTextView) bindings[9]
            );
        // The views in slots 0 to 13 carry binding tags only so they could be found, so each tag
        // is reset to null once the reference is kept.
        this.titleText.setTag(null);
        this.amountText.setTag(null);
        // Slot 0 holds the root ScrollView; slots 2 and 8 hold the header and reject-message
        // texts, which are kept as private fields of this class.
        this.scrollContainer = (ScrollView) bindings[0];
        this.scrollContainer.setTag(null);
        this.headerText = (ZTextView) bindings[2];
        this.headerText.setTag(null);
        this.rejectMessageText = (ZTextView) bindings[8];
        this.rejectMessageText.setTag(null);
        this.actionLayout.setTag(null);
        this.addressText.setTag(null);
        this.discountText.setTag(null);
        this.deliveryText.setTag(null);
        this.timeText.setTag(null);
        this.sixthSeparator.setTag(null);
        this.priceText.setTag(null);
        this.typeText.setTag(null);
        this.badgeText.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll queues the first full
        // bind, so the views show their empty-order state until an order is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than OR-ing it is enough, because executeBindings tests the
                // mask 0x3 and either bit triggers a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether from setOrder or invalidateAll, means executeBindings still has
        // work; the read is taken under the same lock as the writes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOrder(Order Order) {
        // The reference is stored before bit 0x1 is raised, so the pass that sees the bit also
        // reads the new order. Listeners are notified with id 8, and a rebind is requested rather
        // than run at once.
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the superclass was given a local field count of 0, so there are no
        // observed fields whose change could require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setOrder arriving during this pass
        // raises a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String OrderUserName = null;
        java.lang.Boolean OrderIsDeliveredByZomato = null;
        java.lang.String OrderAmount = null;
        java.lang.String OrderHashId = null;
        boolean OrderHasDeliveryInstructions = false;
        boolean OrderBooleanIsRejected = false;
        java.lang.String OrderDeliveryInstructions = null;
        java.lang.Integer OrderTimestamp = null;
        java.lang.String OrderRejectMessage = null;
        java.lang.String OrderPaymentStatus = null;
        java.lang.String OrderStatusMsg = null;
        java.lang.String OrderDeliveryAddress = null;
        int OrderBooleanIsRejectedViewVISIBLEViewGONE = 0;
        int OrderIsDeliveredByZomatoBooleanVISIBLEViewINVISIBLE = 0;
        int OrderHasDeliveryInstructionsViewVISIBLEViewGONE = 0;
        java.lang.String orderTimestampFormatDateTimeOrderTimestamp = null;
        java.lang.String OrderStatusMsgToUpperCase = null;
        boolean safeUnboxOrderIsDeliveredByZomato = false;
        int safeUnboxOrderTimestamp = 0;

        // Reading mOrder once keeps every value in this pass from the same order, even if setOrder
        // replaces it meanwhile.
        final Order order = mOrder;

        // Bit 0x1 (order set) and bit 0x2 (full invalidate) both require recomputing every value,
        // since each one comes from the order.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null order every string stays null and both booleans stay false, so the
                // instruction and rejection views end up GONE and the header INVISIBLE.
                if (order != null) {
                    OrderUserName = order.getUserName();
                    OrderIsDeliveredByZomato = order.getIsDeliveredByZomato();
                    OrderAmount = order.getAmount();
                    OrderHashId = order.getHashId();
                    OrderHasDeliveryInstructions = order.hasDeliveryInstructions();
                    OrderBooleanIsRejected = order.isRejected();
                    OrderDeliveryInstructions = order.getDeliveryInstructions();
                    OrderTimestamp = order.getTimestamp();
                    OrderRejectMessage = order.getRejectMessage();
                    OrderPaymentStatus = order.getPaymentStatus();
                    OrderStatusMsg = order.getStatusMsg();
                    OrderDeliveryAddress = order.getDeliveryAddress();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(OrderHasDeliveryInstructions) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(OrderBooleanIsRejected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // safeUnbox turns a null Boolean into false and, a few lines below, a null Integer
                // into 0, so a missing flag hides the header and a missing timestamp is formatted
                // as 0.
                safeUnboxOrderIsDeliveredByZomato = ViewDataBinding.safeUnbox(OrderIsDeliveredByZomato);

                OrderHasDeliveryInstructionsViewVISIBLEViewGONE = ((OrderHasDeliveryInstructions) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                OrderBooleanIsRejectedViewVISIBLEViewGONE = ((OrderBooleanIsRejected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                safeUnboxOrderTimestamp = ViewDataBinding.safeUnbox(OrderTimestamp);
            if((dirtyFlags & 0x3L) != 0) {
                if(safeUnboxOrderIsDeliveredByZomato) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // The null check keeps toUpperCase from throwing, and a null status is passed on
                // as null. For example, "delivered" becomes "DELIVERED".
                if(OrderStatusMsg != null) {
                    OrderStatusMsgToUpperCase = OrderStatusMsg.toUpperCase();
                }

                // INVISIBLE rather than GONE keeps the header's space in the layout when the
                // delivered-by flag is false, so neighbouring views do not shift; the other two
                // toggles use GONE and collapse.
                OrderIsDeliveredByZomatoBooleanVISIBLEViewINVISIBLE = ((safeUnboxOrderIsDeliveredByZomato) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));

                // The unboxed int is widened to long before formatting; a stored 1500 is passed as
                // 1500L.
                orderTimestampFormatDateTimeOrderTimestamp = com.application.zomatomerchant.AppUtils.formatDateTime((long) safeUnboxOrderTimestamp);
        }
        // The view writes sit under the same mask as the computation, so views are only touched on
        // a pass in which their source values were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            // The single hasDeliveryInstructions result drives three views: titleText,
            // sixthSeparator and typeText are shown or removed together.
            this.titleText.setVisibility(OrderHasDeliveryInstructionsViewVISIBLEViewGONE);
            ItemData.setTextOnTextView(this.amountText, OrderHashId);
            this.headerText.setVisibility(OrderIsDeliveredByZomatoBooleanVISIBLEViewINVISIBLE);
            ItemData.setTextOnTextView(this.rejectMessageText, OrderRejectMessage);
            this.actionLayout.setVisibility(OrderBooleanIsRejectedViewVISIBLEViewGONE);
            ItemData.setTextOnTextView(this.addressText, OrderAmount);
            ItemData.setTextOnTextView(this.discountText, OrderStatusMsgToUpperCase);
            // The status colour is applied right after the status text and receives the whole
            // order, possibly null, rather than the derived string.
            Order.setTextColorOnOrderStatusString(this.discountText, order);
            ItemData.setTextOnTextView(this.deliveryText, OrderPaymentStatus);
            ItemData.setTextOnTextView(this.timeText, orderTimestampFormatDateTimeOrderTimestamp);
            this.sixthSeparator.setVisibility(OrderHasDeliveryInstructionsViewVISIBLEViewGONE);
            ItemData.setTextOnTextView(this.priceText, OrderDeliveryAddress);
            ItemData.setTextOnTextView(this.typeText, OrderDeliveryInstructions);
            this.typeText.setVisibility(OrderHasDeliveryInstructionsViewVISIBLEViewGONE);
            ItemData.setTextOnTextView(this.badgeText, OrderUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
