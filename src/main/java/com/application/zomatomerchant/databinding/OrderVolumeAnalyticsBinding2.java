/*
 * Binds an order-volume analytics screen to an OrderVolumeAnalyticsViewModel. It captures the
 * layout's views and watches the model as an observable, recording what changed as bits in
 * mDirtyFlags. setModel and onChangeModel only set bits and request a rebind. executeBindings
 * later takes and clears those bits under the lock, reads the model, and pushes texts,
 * visibilities, padding, chart and list data into the views. Each group of views is gated by its
 * own bit mask, so a change to one model property refreshes only the views that depend on it, and
 * the included progress-bar binding is driven from here.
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
import com.application.zomatomerchant.data.order.analytics.volume.Data;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.data.order.analytics.volume.OrdersPromoUsage;
import com.application.zomatomerchant.data.order.analytics.volume.TotalOrders;
import com.application.zomatomerchant.utils.IconView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.zomato.ui.android.textviews.ZTextView;

public class OrderVolumeAnalyticsBinding2 extends OrderVolumeAnalyticsBinding {

    /**
     * Describes the layouts included in this one; 31 is the total number of binding slots
     * mapBindings fills, the same count the constructor passes in.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(31);
    /**
     * Maps the ids of views found by id, not by expression, to binding slots 17 to 30; these views
     * get no values set here and are only handed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Pending-work bits, guarded by synchronizing on this; the constructor's invalidateAll
     * replaces the initial all-ones value with 0x8.
     */
    private long mDirtyFlags = -1L;

    // views
    private final ProgressBarForLoadingBinding progressBar;
    private final RelativeLayout rootContainer;
    private final ScrollView scrollView;
    private final IconView reasonHelp;
    private final ZTextView analyticsMessage;
    private final IconView totalOrdersHelp;

    static {
        // Records that view slot 0 includes the progress-bar layout and that its binding goes in
        // slot 16, which the constructor casts to ProgressBarForLoadingBinding.
        includes.setIncludes(0, new String[] {"progress_bar_for_loading_boolean"}, new int[] {16}, new int[] {R.layout.progress_bar_for_loading_boolean});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent_container, 17);
        sViewsWithIds.put(R.id.header_container, 18);
        sViewsWithIds.put(R.id.message_container, 19);
        sViewsWithIds.put(R.id.revenue_parent_container, 20);
        sViewsWithIds.put(R.id.revenue_header, 21);
        sViewsWithIds.put(R.id.volume_container, 22);
        sViewsWithIds.put(R.id.volume_title, 23);
        sViewsWithIds.put(R.id.rating_split_container, 24);
        sViewsWithIds.put(R.id.split_of_ratings_header, 25);
        sViewsWithIds.put(R.id.payment_split_header, 26);
        sViewsWithIds.put(R.id.promo_usage_header, 27);
        sViewsWithIds.put(R.id.row_container, 28);
        sViewsWithIds.put(R.id.title, 29);
        sViewsWithIds.put(R.id.reason_header, 30);
    }

    public OrderVolumeAnalyticsBinding2(DataBindingComponent dataBindingComponent, View viewRoot) {
        // mapBindings walks viewRoot once and returns an array of views and bindings indexed by
        // slot, which the private constructor then hands out.
        this(dataBindingComponent, viewRoot, mapBindings(dataBindingComponent, viewRoot, 31, includes, sViewsWithIds));
    }

    private OrderVolumeAnalyticsBinding2(DataBindingComponent dataBindingComponent, View viewRoot, Object[] bindings) {
        // The 1 declares one observable local field, the model registered at index 0 in setModel;
        // the remaining arguments become public view fields of the superclass, each taken from a
        // fixed slot.
        super(dataBindingComponent, viewRoot, 1,
                (ZTextView) bindings[11],
                (RelativeLayout) bindings[18],
                (RelativeLayout) bindings[19],
                (HorizontalBarChart) bindings[8],
                (RecyclerView) bindings[9],
                (RelativeLayout) bindings[17],
                (ZTextView) bindings[26],
                (RecyclerView) bindings[10],
                (ZTextView) bindings[12],
                (ZTextView) bindings[27],
                (RelativeLayout) bindings[24],
                (ZTextView) bindings[30],
                (RecyclerView) bindings[15],
                (RelativeLayout) bindings[13],
                (ZTextView) bindings[3],
                (ZTextView) bindings[2],
                (ZTextView) bindings[21],
                (RelativeLayout) bindings[20],
                (RelativeLayout) bindings[28],
                (ZTextView) bindings[25],
                (ZTextView) bindings[29],
                (ZTextView) bindings[7],
                (ZTextView) bindings[6],
                (RelativeLayout) bindings[22],
                (ZTextView) bindings[23]);

        // Each captured view has its tag cleared after lookup, so the tags mapBindings used to
        // find views are not left on them.
        promoOrdersCount.setTag(null);

        progressBar = (ProgressBarForLoadingBinding) bindings[16];
        // Ties the included binding to this one so it is rebound and executed together with it.
        setContainedBinding(progressBar);

        rootContainer = (RelativeLayout) bindings[0];
        rootContainer.setTag(null);

        scrollView = (ScrollView) bindings[1];
        scrollView.setTag(null);

        reasonHelp = (IconView) bindings[14];
        reasonHelp.setTag(null);

        analyticsMessage = (ZTextView) bindings[4];
        analyticsMessage.setTag(null);

        totalOrdersHelp = (IconView) bindings[5];
        totalOrdersHelp.setTag(null);

        volumeBarChart.setTag(null);
        orderSplitRecycler.setTag(null);
        paymentSplitRecycler.setTag(null);
        promoOrdersChange.setTag(null);
        reasonTable.setTag(null);
        ratingSplitContainer.setTag(null);
        restaurantSubZoneText.setTag(null);
        restaurantNameText.setTag(null);
        totalOrdersChange.setTag(null);
        totalOrdersCount.setTag(null);
        setRootTag(viewRoot);
        // Marks everything dirty so the first executeBindings fills every view, including the help
        // icons that are only set on full invalidation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs because every mask checked in executeBindings contains 0x8,
            // so this single bit already re-evaluates everything.
            mDirtyFlags = 0x8L;
        }
        // Invalidates the included binding too, so its container visibility is also re-applied on
        // the next pass.
        progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included progress-bar binding also counts, since it runs as part of
        // this binding's pass.
        if (progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setModel(OrderVolumeAnalyticsViewModel model) {
        // Registers the model as observable local field 0, replacing any earlier one, so its
        // property changes come back through onFieldChange with localFieldId 0.
        updateRegistration(0, model);
        this.viewModel = model;
        synchronized(this) {
            // Bit 0x1 is in every group mask except the help-icon mask 0x8, so a new model
            // refreshes texts, visibilities, charts and loading state but not the help icons.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that its property id 25 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is observed; any other field is reported as not handled.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModel((OrderVolumeAnalyticsViewModel) object, fieldId);
    }

    /**
     * Turns a model property change into a dirty bit and returns true so a rebind is scheduled;
     * fieldId 0 means the whole model changed. Example: fieldId 6 sets 0x2, which only mask 0xb
     * checks, so just the loading state and scroll view refresh; fieldId 4 sets 0x4, which only
     * mask 0xd checks, so just the six texts are re-read.
     */
    private boolean onChangeModel(OrderVolumeAnalyticsViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 6) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 4) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        // Other property ids do not affect this layout and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshots and clears the flags inside the lock, so changes that arrive during this
            // pass set fresh bits and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The model is read once; a null model gives null texts and false for every boolean below.
        OrderVolumeAnalyticsViewModel model = this.viewModel;
        float reasonsPadding = 0.0F;
        int totalOrdersChangeVisibility;
        boolean fetchingData;
        String changePromoOrders;
        String currentOrdersUsingPromoText;
        String restaurantName;
        String currentTotalOrdersText;
        int promoOrdersChangeVisibility;
        String changeTotalOrdersText;
        int scrollViewVisibility;
        int volumeBarChartVisibility;
        int reasonsVisibility;
        String restaurantSubZone;

        // 0xf is the union of all four bits; with none set, every value takes the defaults in the
        // final else branch and none of the view updates below run.
        if ((dirtyFlags & 0xfL) != 0) {
            // The texts depend on the model itself, property id 4 and full invalidation (0x1, 0x4
            // and 0x8).
            if ((dirtyFlags & 0xdL) != 0) {
                Data modelData;
                // Each level of the chain from Data to OrdersPromoUsage or TotalOrders to the
                // count is null-checked, so a missing level leaves the related texts null instead
                // of throwing.
                if (model != null) {
                    modelData = model.getData();
                } else {
                    modelData = null;
                }

                OrdersPromoUsage modelOrdersPromoUsage;
                TotalOrders modelTotalOrders;
                if (modelData != null) {
                    restaurantName = modelData.getRestaurantName();
                    modelOrdersPromoUsage = modelData.getOrdersPromoUsage();
                    restaurantSubZone = modelData.getRestaurantSubZone();
                    modelTotalOrders = modelData.getTotalOrders();
                } else {
                    modelTotalOrders = null;
                    restaurantName = null;
                    modelOrdersPromoUsage = null;
                    restaurantSubZone = null;
                }

                Integer currentOrdersUsingPromo;
                if (modelOrdersPromoUsage != null) {
                    currentOrdersUsingPromo = modelOrdersPromoUsage.getCurrentOrdersUsingPromo();
                    changePromoOrders = modelOrdersPromoUsage.getChangePromoOrders();
                } else {
                    changePromoOrders = null;
                    currentOrdersUsingPromo = null;
                }

                Integer currentTotalOrders;
                String changeTotalOrders;
                if (modelTotalOrders != null) {
                    currentTotalOrders = modelTotalOrders.getCurrentTotalOrders();
                    changeTotalOrders = modelTotalOrders.getChangeTotalOrders();
                } else {
                    changeTotalOrders = null;
                    currentTotalOrders = null;
                }

                // The counts are Integers; converting them only when present keeps a missing count
                // as a null text rather than showing a number.
                if (currentOrdersUsingPromo != null) {
                    currentOrdersUsingPromoText = currentOrdersUsingPromo.toString();
                } else {
                    currentOrdersUsingPromoText = null;
                }
                if (currentTotalOrders != null) {
                    currentTotalOrdersText = currentTotalOrders.toString();
                } else {
                    currentTotalOrdersText = null;
                }
                if (changeTotalOrders != null) {
                    changeTotalOrdersText = changeTotalOrders.toString();
                } else {
                    changeTotalOrdersText = null;
                }
            } else {
                // Values set here are never used, because the text updates below are gated by the
                // same 0xd mask.
                changeTotalOrdersText = null;
                restaurantName = null;
                changePromoOrders = null;
                restaurantSubZone = null;
                currentOrdersUsingPromoText = null;
                currentTotalOrdersText = null;
            }

            // Visibilities, padding and the chart, list and message updates depend only on the
            // model itself or full invalidation (0x9).
            if ((dirtyFlags & 0x9L) != 0) {
                Boolean modelHasReasons;
                Boolean modelPastCustomer;
                Boolean modelShowGraph;
                if (model != null) {
                    modelHasReasons = model.getHasReasons();
                    modelPastCustomer = model.getPastCustomer();
                    modelShowGraph = model.getShowGraph();
                } else {
                    modelHasReasons = null;
                    modelPastCustomer = null;
                    modelShowGraph = null;
                }
                // safeUnbox turns a null Boolean into false, so a model without these values hides
                // the reasons section, both change texts and the chart.
                boolean hasReasons = ViewDataBinding.safeUnbox(modelHasReasons);
                boolean pastCustomer = ViewDataBinding.safeUnbox(modelPastCustomer);
                boolean showGraph = ViewDataBinding.safeUnbox(modelShowGraph);

                if ((dirtyFlags & 0x9L) != 0) {
                    if (hasReasons) {
                        dirtyFlags |= 0x2000L | 0x8000L;
                    } else {
                        dirtyFlags |= 0x1000L | 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (pastCustomer) {
                        dirtyFlags |= 0x20L | 0x80L;
                    } else {
                        dirtyFlags |= 0x10L | 0x40L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= showGraph ? 0x200L : 0x100L;
                }

                // The rating-split container gets padding_material_default when there are reasons
                // and the bottomsheet_default_sheet_width dimension otherwise, both read from
                // resources as pixel values.
                reasonsPadding = hasReasons
                        ? ratingSplitContainer.getResources().getDimension(R.dimen.padding_material_default)
                        : ratingSplitContainer.getResources().getDimension(R.dimen.bottomsheet_default_sheet_width);
                reasonsVisibility = hasReasons ? View.VISIBLE : View.GONE;
                promoOrdersChangeVisibility = pastCustomer ? View.VISIBLE : View.GONE;
                // The promo change text becomes GONE, but the total-orders change text becomes
                // INVISIBLE and keeps its space in the layout when pastCustomer is false.
                totalOrdersChangeVisibility = pastCustomer ? View.VISIBLE : View.INVISIBLE;
                volumeBarChartVisibility = showGraph ? View.VISIBLE : View.GONE;
            } else {
                // These zeros equal View.VISIBLE but are never applied, since the matching
                // setVisibility calls use the same 0x9 mask.
                reasonsVisibility = 0;
                promoOrdersChangeVisibility = 0;
                totalOrdersChangeVisibility = 0;
                volumeBarChartVisibility = 0;
            }

            // The loading state depends on the model, property id 6 and full invalidation (0xb).
            if ((dirtyFlags & 0xbL) != 0) {
                fetchingData = ViewDataBinding.safeUnbox(model != null ? model.getFetchingData() : null);
                if ((dirtyFlags & 0xbL) != 0) {
                    dirtyFlags |= fetchingData ? 0x800L : 0x400L;
                }
                // The content and the loader are opposites: while fetchingData is true the scroll
                // view is GONE and the progress bar is told to load.
                scrollViewVisibility = fetchingData ? View.GONE : View.VISIBLE;
            } else {
                fetchingData = false;
                scrollViewVisibility = 0;
            }
        } else {
            restaurantName = null;
            currentTotalOrdersText = null;
            currentOrdersUsingPromoText = null;
            changePromoOrders = null;
            restaurantSubZone = null;
            changeTotalOrdersText = null;
            scrollViewVisibility = 0;
            fetchingData = false;
            reasonsVisibility = 0;
            reasonsPadding = 0.0F;
            promoOrdersChangeVisibility = 0;
            volumeBarChartVisibility = 0;
            totalOrdersChangeVisibility = 0;
        }

        if ((dirtyFlags & 0xdL) != 0) {
            ItemData.setTextOnTextView(this.promoOrdersCount, currentOrdersUsingPromoText);
            ItemData.setTextOnTextView(this.promoOrdersChange, changePromoOrders);
            ItemData.setTextOnTextView(this.restaurantSubZoneText, restaurantSubZone);
            ItemData.setTextOnTextView(this.restaurantNameText, restaurantName);
            ItemData.setTextOnTextView(this.totalOrdersChange, changeTotalOrdersText);
            ItemData.setTextOnTextView(this.totalOrdersCount, currentTotalOrdersText);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Only queues the change in the included binding; executeBindingsOn at the end of this
            // method applies it.
            progressBar.setLoading(fetchingData);
            this.scrollView.setVisibility(scrollViewVisibility);
        }
        // Help icons use fixed string resources and no model data, so they are set only on full
        // invalidation, for example after construction.
        if ((dirtyFlags & 0x8L) != 0) {
            OrderVolumeAnalyticsViewModel.customHelp(this.reasonHelp,
                    this.reasonHelp.getResources().getString(R.string.rejection_reason_help),
                    this.reasonHelp.getResources().getString(R.string.top_reasons_for_rejecting_an_order));
            OrderVolumeAnalyticsViewModel.customHelp(this.totalOrdersHelp,
                    this.totalOrdersHelp.getResources().getString(R.string.total_orders_help),
                    this.totalOrdersHelp.getResources().getString(R.string.total_orders));
        }
        // These static adapters receive the whole model, possibly null, and re-run whenever the
        // model is replaced or everything is invalidated, but not on property id 4 or 6 changes.
        if ((dirtyFlags & 0x9L) != 0) {
            OrderVolumeAnalyticsViewModel.setAnalyticsMessage(this.analyticsMessage, model);
            // The chart is fed whether or not showGraph made it visible.
            this.volumeBarChart.setVisibility(volumeBarChartVisibility);
            OrderVolumeAnalyticsViewModel.feedVolumeBarchart(this.volumeBarChart, model);
            OrderVolumeAnalyticsViewModel.feedOrderSplit(this.orderSplitRecycler, model);
            OrderVolumeAnalyticsViewModel.feedPaymentSplit(this.paymentSplitRecycler, model);
            this.promoOrdersChange.setVisibility(promoOrdersChangeVisibility);
            OrderVolumeAnalyticsViewModel.feedVolumeReasonTable(this.reasonTable, model);
            // Applies the chosen dimension as padding on all four sides.
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.ratingSplitContainer, reasonsPadding);
            this.ratingSplitContainer.setVisibility(reasonsVisibility);
            this.totalOrdersChange.setVisibility(totalOrdersChangeVisibility);
        }
        // Runs the included progress-bar binding's pending work now, so the setLoading value
        // queued above takes effect in this same pass.
        executeBindingsOn(progressBar);
    }

    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model, property id 6
        flag 2 (0x4L): model, property id 4
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
