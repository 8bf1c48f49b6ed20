/*
 * Binds a GenericRowItem and a showDivider flag into an order volume row built on
 * OrderAnalyticsRowBinding. The two setters mark separate dirty bits, 0x1 for the row item and 0x2
 * for the divider flag, and invalidateAll marks 0x4. executeBindings takes and clears the flags.
 * It updates the text views from the item only when 0x1 or 0x4 is set, and the separator's
 * visibility only when 0x2 or 0x4 is set, so changing one input skips the other's work.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.order.analytics.GenericRowItem;
import com.application.zomatomerchant.data.order.analytics.ratings.RatingSplit;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;

public class VolumeRowBindingImpl extends OrderAnalyticsRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // delivery_rating_separator is the only view found by id, at slot 4; slots 0 to 3 are the
        // other views cast in the constructor.
        sViewsWithIds.put(R.id.delivery_rating_separator, 4);
    }

    private long mDirtyFlags = -1L;

    public VolumeRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots are mapped, one for each view handed to the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VolumeRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go in the order the superclass constructor's parameters expect (2, 4, 3, 0,
        // 1), not index order; reordering them would attach views to the wrong inherited fields.
        super(bindingComponent, root, 0
                , (com.zomato.ui.android.textviews.ZTextView) bindings[2]
                , (com.zomato.ui.android.separators.ZSeparator) bindings[4]
                , (com.zomato.ui.android.textviews.ZTextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.zomato.ui.android.textviews.ZTextView) bindings[1]
        );
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        this.rowContainer.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone satisfies both the 0x5 and 0x6 masks, so a full invalidation rebinds the
            // texts and the divider visibility together.
            mDirtyFlags = 0x4L;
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
    public void setRowItem(GenericRowItem RowItem) {
        // The field is written before its bit is set, so the triggered pass reads the new item.
        this.mRowItem = RowItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setShowDivider(boolean ShowDivider) {
        // Same ordering as setRowItem; bit 0x2 leaves the row item's texts alone on the next pass.
        this.mShowDivider = ShowDivider;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps a setter that runs during binding from
            // being lost; its bit schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String rowItemMetric = null;
        com.application.zomatomerchant.data.order.analytics.GenericRowItem rowItem = this.mRowItem;
        java.lang.String stringValueOfRowItemChangeOrders = null;
        boolean showDivider = this.mShowDivider;
        java.lang.String colorCode = null;
        java.lang.String stringValueOfRowItemCurrentOrders = null;
        java.lang.Integer rowItemCurrentOrders = null;
        java.lang.String rowItemChangeOrders = null;

        // Mask 0x5 is the row-item bit plus the invalidation bit; setShowDivider(true) alone
        // leaves flags 0x2, and 0x2 & 0x5 = 0, so the getters are skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null item leaves metric, both counts and the colour code null. The conversions
            // below keep null as null: changeOrders is already a String, and an Integer
            // currentOrders of 12 becomes "12".
            if (rowItem != null) {
                // read rowItem.metric
                rowItemMetric = rowItem.getMetric();
                // read rowItem.changeOrders
                rowItemChangeOrders = rowItem.getChangeOrders();
                // read rowItem.currentOrders
                rowItemCurrentOrders = rowItem.getCurrentOrders();
                // read rowItem.colorCode
                colorCode = rowItem.getColorCode();
            }
            // read (rowItem.changeOrders).toString()
            stringValueOfRowItemChangeOrders = (rowItemChangeOrders) != null ? (rowItemChangeOrders).toString() : null;
            // read (rowItem.currentOrders).toString()
            stringValueOfRowItemCurrentOrders = (rowItemCurrentOrders) != null ? (rowItemCurrentOrders).toString() : null;
        }
        int viewVISIBLEViewGONE = 0;

        // Continuing the example, 0x2 & 0x6 = 2, so this branch computes VISIBLE for true or GONE
        // for false.
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= showDivider ? 0x10L : 0x8L;
            }


            // read showDivider ? View.VISIBLE : View.GONE
            viewVISIBLEViewGONE = (showDivider) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // titleView shows currentOrders and valueView shows changeOrders; subtitleView gets
            // the colour code first and then the metric through
            // OrderVolumeAnalyticsViewModel.parseText.
            ItemData.setTextOnTextView(this.titleView, stringValueOfRowItemCurrentOrders);
            ItemData.setTextOnTextView(this.valueView, stringValueOfRowItemChangeOrders);
            RatingSplit.setCorrectColorInside(this.subtitleView, colorCode);
            OrderVolumeAnalyticsViewModel.parseText(this.subtitleView, rowItemMetric);
        }
        // The separator is found by id on the root during each such pass, not read through a
        // stored field.
        if ((dirtyFlags & 0x6L) != 0) {

            // showDivider drives the visibility of the separator.
            this.getRoot().findViewById(R.id.delivery_rating_separator).setVisibility(viewVISIBLEViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }

}
