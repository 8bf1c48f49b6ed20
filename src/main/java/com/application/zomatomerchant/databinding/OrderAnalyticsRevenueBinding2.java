/*
 * Binds an order-revenue analytics screen to an OrderAnalyticsRevenueViewModel. It maps the
 * inflated layout's views, listens for changes on the view model, and on each rebind copies
 * restaurant name, sub-zone and revenue figures into text views. Those figures are current and
 * change values, overall and split into online and cash on delivery, for both total and lost
 * revenue. A bit mask records what changed: setViewModel, onChangeViewModel and invalidateAll set
 * bits, and executeBindings snapshots and clears the mask, then refreshes only the view groups
 * whose masks overlap it. The past-customer flag shows or hides change values and a divider, and
 * the fetching flag drives the included loader and hides the scroll view.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.order.analytics.revenue.CodLostRevenue;
import com.application.zomatomerchant.data.order.analytics.revenue.CodTotalRevenue;
import com.application.zomatomerchant.data.order.analytics.revenue.Data;
import com.application.zomatomerchant.data.order.analytics.revenue.LostRevenue;
import com.application.zomatomerchant.data.order.analytics.revenue.LostRevenueData;
import com.application.zomatomerchant.data.order.analytics.revenue.OnlinePaymentLostRevenue;
import com.application.zomatomerchant.data.order.analytics.revenue.OnlinePaymentTotalRevenue;
import com.application.zomatomerchant.data.order.analytics.revenue.OrderAnalyticsRevenueViewModel;
import com.application.zomatomerchant.data.order.analytics.revenue.Revenue;
import com.application.zomatomerchant.data.order.analytics.revenue.TotalRevenue;
import com.application.zomatomerchant.data.order.analytics.revenue.TotalRevenueData;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Concrete binding for the revenue layout. Most view references and mViewModel are inherited from
 * the superclass, while this class keeps the few views that only it updates.
 */
public class OrderAnalyticsRevenueBinding2 extends OrderAnalyticsRevenueBinding {

    /**
     * Describes the single include: the root view at index 0 contains the loading-progress layout,
     * whose binding is stored at slot 20 of the view array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to their slots 21 to 45 in the view array so mapBindings can place views found
     * by id. The constructor reads these slots by index, so ids and indices must stay in step with
     * the layout.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Included loader binding. It keeps its own pending state, so invalidateAll,
     * hasPendingBindings and executeBindings all forward to it.
     */
    private final ProgressBarForLoadingBinding progressBar;

    // Bit 1: view model, bit 2: fetching state, bit 4: data, bit 8: static content
    private long mDirtyFlags;

    /**
     * Set to GONE while data is being fetched and VISIBLE otherwise.
     */
    private final ScrollView scrollView;

    private final RelativeLayout rootLayout;

    /**
     * Its help text is set only when bit 8 is dirty, that is, after invalidateAll.
     */
    private final IconView lostRevenueHelp;

    /**
     * Visible only when the view model reports a past customer.
     */
    private final View pastCustomerDivider;

    /**
     * Filled by OrderAnalyticsRevenueViewModel.setAnalyticsMessage whenever the view model itself
     * changes or on a full invalidation.
     */
    private final ZTextView analyticsMessage;

    private final IconView totalRevenueHelp;

    static {
        // 46 is the total number of bound views and must equal the array size passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(46);
        String[] strArr = {"progress_bar_for_loading_boolean"};
        int[] iArr = {20};
        int[] iArr2 = {R.layout.progress_bar_for_loading_boolean};
        // Index 0 is the view holding the include, slot 20 receives its binding, and the layout id
        // tells mapBindings which binding class to create.
        sIncludes.setIncludes(0, strArr, iArr, iArr2);
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.parent_container, 21);
        sViewsWithIds.put(R.id.header_container, 22);
        sViewsWithIds.put(R.id.message_container, 23);
        sViewsWithIds.put(R.id.order_volume_parent_container, 24);
        sViewsWithIds.put(R.id.order_volume_header, 25);
        sViewsWithIds.put(R.id.volume_container, 26);
        sViewsWithIds.put(R.id.volume_title, 27);
        sViewsWithIds.put(R.id.split_revenue_container, 28);
        sViewsWithIds.put(R.id.revenue_split_header, 29);
        sViewsWithIds.put(R.id.total_revenue_container, 30);
        sViewsWithIds.put(R.id.title, 31);
        sViewsWithIds.put(R.id.total_revenue_separator, 32);
        sViewsWithIds.put(R.id.lost_revenue_container, 33);
        sViewsWithIds.put(R.id.lost_revenue_title, 34);
        sViewsWithIds.put(R.id.lost_revenue_parent_container, 35);
        sViewsWithIds.put(R.id.lost_revenue_header, 36);
        sViewsWithIds.put(R.id.lost_revenue, 37);
        sViewsWithIds.put(R.id.revenue_title, 38);
        sViewsWithIds.put(R.id.split_lost_revenue_container, 39);
        sViewsWithIds.put(R.id.lost_revenue_split_header, 40);
        sViewsWithIds.put(R.id.child_revenue_container, 41);
        sViewsWithIds.put(R.id.child_title, 42);
        sViewsWithIds.put(R.id.lost_revenue_separator, 43);
        sViewsWithIds.put(R.id.child_online_container, 44);
        sViewsWithIds.put(R.id.cash_title, 45);
    }

    public OrderAnalyticsRevenueBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and fills a 46-slot array, placing tagged views, the
        // include and the id-mapped views at their indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }

    private OrderAnalyticsRevenueBinding2(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // The 1 is the number of observable locals, matching the single registration slot 0 used
        // by setViewModel. Each cast assumes the view type the layout has at that slot; a mismatch
        // throws ClassCastException at construction.
        super(bindingComponent, root, 1, (ZTextView) objs[17], (ZTextView) objs[18], (ZTextView) objs[45], (ZTextView) objs[15], (RelativeLayout) objs[44], (ZTextView) objs[16], (RelativeLayout) objs[41], (ZTextView) objs[42], (RelativeLayout) objs[22], (RelativeLayout) objs[37], (RelativeLayout) objs[33], (ZTextView) objs[13], (ZTextView) objs[36], (RelativeLayout) objs[35], (ZSeparator) objs[43], (ZTextView) objs[40], (ZTextView) objs[34], (RelativeLayout) objs[23], (ZTextView) objs[25], (RelativeLayout) objs[24], (RelativeLayout) objs[21], (ZTextView) objs[3], (ZTextView) objs[2], (ZTextView) objs[14], (ZTextView) objs[29], (ZTextView) objs[38], (RelativeLayout) objs[39], (RelativeLayout) objs[28], (ZTextView) objs[31], (ZTextView) objs[8], (ZTextView) objs[11], (ZTextView) objs[10], (ZTextView) objs[9], (RelativeLayout) objs[30], (ZTextView) objs[7], (ZSeparator) objs[32], (ZTextView) objs[6], (RelativeLayout) objs[26], (ZTextView) objs[27]);
        this.mDirtyFlags = -1;
        // Clearing the tags left on the views during mapping, so views that are rebound do not
        // keep their binding tags.
        this.valueText1.setTag(null);
        this.valueText2.setTag(null);
        this.valueText4.setTag(null);
        this.valueText5.setTag(null);
        this.valueText7.setTag(null);
        this.progressBar = (ProgressBarForLoadingBinding) objs[20];
        // Registers the include as a child binding so it is tied to this binding's lifecycle.
        setContainedBinding(this.progressBar);
        this.rootLayout = (RelativeLayout) objs[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) objs[1];
        this.scrollView.setTag(null);
        this.lostRevenueHelp = (IconView) objs[12];
        this.lostRevenueHelp.setTag(null);
        this.pastCustomerDivider = (View) objs[19];
        this.pastCustomerDivider.setTag(null);
        this.analyticsMessage = (ZTextView) objs[4];
        this.analyticsMessage.setTag(null);
        this.totalRevenueHelp = (IconView) objs[5];
        this.totalRevenueHelp.setTag(null);
        this.valueText12.setTag(null);
        this.valueText13.setTag(null);
        this.valueText14.setTag(null);
        this.valueText18.setTag(null);
        this.valueText19.setTag(null);
        this.valueText20.setTag(null);
        this.valueText21.setTag(null);
        this.valueText22.setTag(null);
        this.valueText23.setTag(null);
        setRootTag(root);
        // Replaces the -1 set above with 8 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone recomputes everything, because the masks 9, 0xd and 0xb used in
            // executeBindings all contain it. For example, with flags 8, 8 & 9 = 8, so
            // past-customer visibility is computed, and the help icons, which need bit 8 exactly,
            // get their strings.
            this.mDirtyFlags = 8;
        }
        this.progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with no local changes, a pending change inside the included loader still counts.
        return this.progressBar.hasPendingBindings();
    }

    @Override
    public void setViewModel(OrderAnalyticsRevenueViewModel viewModel) {
        // Registering at slot 0 first means later property changes on this model arrive at
        // onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding's own property so anything bound to it updates, then
        // schedules a rebind.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Only slot 0 is ever registered, so other ids are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((OrderAnalyticsRevenueViewModel) obj, fieldId);
    }

    private boolean onChangeViewModel(OrderAnalyticsRevenueViewModel object, int fieldId) {
        // Field id 0 marks every dependency through bit 1, field 6 only the fetching parts through
        // bit 2, and field 4 only the data texts through bit 4. Returning true tells the framework
        // that a rebind is needed; returning false for unknown fields skips it.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 4) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing under the lock means any change that arrives during binding
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        OrderAnalyticsRevenueViewModel viewModel = this.mViewModel;
        String name = null;
        String lostCurrent;
        String totalChange;
        String onlineTotalCurrent;
        String codLostCurrent;
        String totalCurrent;
        String onlineTotalChange;
        String codTotalChange;
        String codLostChange;
        String onlineLostChange;
        int scrollViewVisibility;
        boolean fetchingData;
        String codTotalCurrent;
        String lostChange;
        String onlineLostCurrent;
        String subZone;
        int pastCustomerVisibility;
        // 0xf covers bits 1, 2, 4 and 8. If none is set, every later mask is also zero, so only
        // the included loader is executed.
        if ((dirtyFlags & 0xfL) != 0L) {
            long pastCustomerFlags = dirtyFlags & 9L;
            if (pastCustomerFlags != 0L) {
                // safeUnbox turns a null Boolean into false, so a missing view model or flag hides
                // the past-customer views.
                boolean pastCustomer = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getPastCustomer() : null);
                if (pastCustomerFlags != 0L) {
                    dirtyFlags |= pastCustomer ? 32L : 16L;
                }
                if (!pastCustomer) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    pastCustomerVisibility = 8;
                } else {
                    pastCustomerVisibility = 0;
                }
            } else {
                // This default is never applied, since the visibility block below runs only when
                // mask 9 overlaps.
                pastCustomerVisibility = 0;
            }
            // Walks view model, data, revenue, total and lost, then each payment split, falling
            // back to null at the first missing level. For example, a null getRevenue() yields
            // null for all twelve revenue strings while name and sub-zone are still read.
            if ((dirtyFlags & 0xdL) != 0L) {
                Data data;
                if (viewModel != null) {
                    data = viewModel.getData();
                } else {
                    data = null;
                }
                Revenue revenue;
                if (data != null) {
                    subZone = data.getRestaurantSubZone();
                    revenue = data.getRevenue();
                    name = data.getRestaurantName();
                } else {
                    name = null;
                    subZone = null;
                    revenue = null;
                }
                TotalRevenue total;
                LostRevenue lost;
                if (revenue != null) {
                    total = revenue.getTotalRevenue();
                    lost = revenue.getLostRevenue();
                } else {
                    lost = null;
                    total = null;
                }
                TotalRevenueData totalData;
                OnlinePaymentTotalRevenue onlineTotal;
                CodTotalRevenue codTotal;
                if (total != null) {
                    totalData = total.getRevenue();
                    onlineTotal = total.getOnlinePayment();
                    codTotal = total.getCashOnDelivery();
                } else {
                    codTotal = null;
                    totalData = null;
                    onlineTotal = null;
                }
                CodLostRevenue codLost;
                OnlinePaymentLostRevenue onlineLost;
                LostRevenueData lostData;
                if (lost != null) {
                    codLost = lost.getCashOnDelivery();
                    onlineLost = lost.getOnlinePayment();
                    lostData = lost.getRevenue();
                } else {
                    lostData = null;
                    codLost = null;
                    onlineLost = null;
                }
                if (totalData != null) {
                    totalCurrent = totalData.getCurrentRevenue();
                    totalChange = totalData.getChangeRevenue();
                } else {
                    totalChange = null;
                    totalCurrent = null;
                }
                if (onlineTotal != null) {
                    onlineTotalChange = onlineTotal.getChangeRevenue();
                    onlineTotalCurrent = onlineTotal.getCurrentRevenue();
                } else {
                    onlineTotalCurrent = null;
                    onlineTotalChange = null;
                }
                if (codTotal != null) {
                    codTotalChange = codTotal.getChangeRevenue();
                    codTotalCurrent = codTotal.getCurrentRevenue();
                } else {
                    codTotalCurrent = null;
                    codTotalChange = null;
                }
                if (codLost != null) {
                    codLostChange = codLost.getChangeRevenue();
                    codLostCurrent = codLost.getCurrentRevenue();
                } else {
                    codLostCurrent = null;
                    codLostChange = null;
                }
                if (onlineLost != null) {
                    onlineLostChange = onlineLost.getChangeRevenue();
                    onlineLostCurrent = onlineLost.getCurrentRevenue();
                } else {
                    onlineLostCurrent = null;
                    onlineLostChange = null;
                }
                if (lostData != null) {
                    lostChange = lostData.getChangeRevenue();
                    lostCurrent = lostData.getCurrentRevenue();
                } else {
                    lostCurrent = null;
                    lostChange = null;
                }
            } else {
                name = null;
                subZone = null;
                lostCurrent = null;
                codTotalCurrent = null;
                totalChange = null;
                onlineTotalCurrent = null;
                codLostCurrent = null;
                onlineLostCurrent = null;
                totalCurrent = null;
                onlineTotalChange = null;
                codTotalChange = null;
                codLostChange = null;
                onlineLostChange = null;
                lostChange = null;
            }
            // 0xb covers bits 1, 2 and 8, so a change reported only for data (bit 4) does not
            // touch the loader. For example, flags 4 give 4 & 0xb = 0.
            long fetchingFlags = dirtyFlags & 0xbL;
            if (fetchingFlags != 0L) {
                fetchingData = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getFetchingData() : null);
                if (fetchingFlags != 0L) {
                    dirtyFlags |= fetchingData ? 128L : 64L;
                }
                // The content scroll view is hidden while fetching, so the loader is shown in its
                // place.
                scrollViewVisibility = fetchingData ? 8 : 0;
            } else {
                scrollViewVisibility = 0;
                fetchingData = false;
            }
        } else {
            // Placeholders only; with no bit of 0xf set, none of the update blocks below run.
            lostChange = null;
            subZone = null;
            onlineLostCurrent = null;
            onlineLostChange = null;
            codLostCurrent = null;
            codLostChange = null;
            lostCurrent = null;
            codTotalCurrent = null;
            onlineTotalChange = null;
            onlineTotalCurrent = null;
            codTotalChange = null;
            totalChange = null;
            totalCurrent = null;
            scrollViewVisibility = 0;
            fetchingData = false;
            pastCustomerVisibility = 0;
        }
        // Text is rewritten when the view model, its data or everything is dirty. A change
        // reported only for fetching (flags 2) gives 2 & 0xd = 0 and leaves the text untouched.
        if ((0xdL & dirtyFlags) != 0L) {
            ItemData.setTextOnTextView(this.valueText1, onlineLostCurrent);
            ItemData.setTextOnTextView(this.valueText2, onlineLostChange);
            ItemData.setTextOnTextView(this.valueText4, codLostCurrent);
            ItemData.setTextOnTextView(this.valueText5, codLostChange);
            ItemData.setTextOnTextView(this.valueText7, lostCurrent);
            ItemData.setTextOnTextView(this.valueText12, subZone);
            ItemData.setTextOnTextView(this.valueText13, name);
            ItemData.setTextOnTextView(this.valueText14, lostChange);
            ItemData.setTextOnTextView(this.valueText18, codTotalCurrent);
            ItemData.setTextOnTextView(this.valueText19, onlineTotalChange);
            ItemData.setTextOnTextView(this.valueText20, onlineTotalCurrent);
            ItemData.setTextOnTextView(this.valueText21, codTotalChange);
            ItemData.setTextOnTextView(this.valueText22, totalChange);
            ItemData.setTextOnTextView(this.valueText23, totalCurrent);
        }
        // Every change-value view, plus the divider, shares one visibility, so past-customer
        // status decides whether any comparison figures appear.
        if ((9L & dirtyFlags) != 0L) {
            this.valueText2.setVisibility(pastCustomerVisibility);
            this.valueText5.setVisibility(pastCustomerVisibility);
            this.pastCustomerDivider.setVisibility(pastCustomerVisibility);
            // The message depends on the view model object and is refreshed with it, not on
            // data-only changes.
            OrderAnalyticsRevenueViewModel.setAnalyticsMessage(this.analyticsMessage, viewModel);
            this.valueText14.setVisibility(pastCustomerVisibility);
            this.valueText19.setVisibility(pastCustomerVisibility);
            this.valueText21.setVisibility(pastCustomerVisibility);
            this.valueText22.setVisibility(pastCustomerVisibility);
        }
        // The loader and scroll view are updated together so exactly one of them is visible for a
        // given fetching state.
        if ((dirtyFlags & 0xbL) != 0L) {
            this.progressBar.setLoading(fetchingData);
            this.scrollView.setVisibility(scrollViewVisibility);
        }
        // Help content comes only from string resources, so it is set on full invalidation and
        // never on view-model changes.
        if ((8L & dirtyFlags) != 0L) {
            OrderVolumeAnalyticsViewModel.customHelp(this.lostRevenueHelp, this.lostRevenueHelp.getResources().getString(R.string.order_lost_revenue_help), this.lostRevenueHelp.getResources().getString(R.string.lost_revenue));
            OrderVolumeAnalyticsViewModel.customHelp(this.totalRevenueHelp, this.totalRevenueHelp.getResources().getString(R.string.order_total_revenue_help), this.totalRevenueHelp.getResources().getString(R.string.total_revenue));
        }
        // Runs the included loader's own pending bindings, including the setLoading call made
        // above.
        executeBindingsOn(this.progressBar);
    }
}
