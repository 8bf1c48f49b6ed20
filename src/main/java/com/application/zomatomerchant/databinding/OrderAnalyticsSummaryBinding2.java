/*
 * Binds the order analytics summary screen to an OrderAnalyticsSummaryViewModel: revenue, order
 * volume, rating and general information texts, the loading state, a message line, a list and six
 * help icons. setViewModel registers the view model as observed slot 0, so its property changes
 * come back through onFieldChange and onChangeViewModel as dirty bits. executeBindings takes those
 * bits and refreshes only the matching groups of views. Bit 1 is the view model itself, bit 2 its
 * fetching state, bit 4 its data and bit 8 a full invalidation. An included progress-bar binding
 * shows loading, and it is invalidated, checked and executed together with this binding.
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
import com.application.zomatomerchant.data.order.analytics.summary.Data;
import com.application.zomatomerchant.data.order.analytics.summary.GeneralInfo;
import com.application.zomatomerchant.data.order.analytics.summary.OrderAnalyticsSummaryViewModel;
import com.application.zomatomerchant.data.order.analytics.summary.OrderVolume;
import com.application.zomatomerchant.data.order.analytics.summary.Revenue;
import com.application.zomatomerchant.data.order.analytics.summary.UserRatings;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public class OrderAnalyticsSummaryBinding2 extends OrderAnalyticsSummaryBinding {

    /**
     * Describes the single included layout, the progress bar, which sits under the root and is
     * stored in slot 24.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids of views with no bound expression, mapped to slots 25 to 62. Slots 0 to 23 hold the root
     * and the views with expressions, and slot 24 holds the include.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Views kept here rather than passed to the parent constructor; only this class writes to
     * them.
     */
    private final RelativeLayout rootContainer;
    private final ScrollView scrollView;
    private final IconView orderVolumeHelpIcon;
    private final IconView userRatingsHelpIcon;
    private final IconView generalInfoHelpIcon;
    private final IconView generalInfoHelpIconAlt;
    private final ZTextView timePeriodText;
    private final IconView timePeriodHelpIcon;
    private final ZTextView messageText;
    private final IconView revenueHelpIcon;
    /**
     * Child binding for the included progress bar; executeBindings drives it through setLoading
     * and executeBindingsOn.
     */
    private final ProgressBarForLoadingBinding progressBarBinding;
    /**
     * All bits set until the constructor's invalidateAll replaces them with bit 8.
     */
    private long mDirtyFlags = -1L;

    static {
        // The 63 matches the size of the bindings array. Index 0 is the root holding the include,
        // which is given with its tag name, its slot 24 and its layout resource.
        sIncludes = new ViewDataBinding.IncludedLayouts(63);
        sIncludes.setIncludes(0, new String[]{"progress_bar_for_loading_boolean"}, new int[]{24}, new int[]{R.layout.progress_bar_for_loading_boolean});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent_container, 25);
        sViewsWithIds.put(R.id.header_container, 26);
        sViewsWithIds.put(R.id.time_period_container, 27);
        sViewsWithIds.put(R.id.time_period_header, 28);
        sViewsWithIds.put(R.id.start_date_container, 29);
        sViewsWithIds.put(R.id.date_selection_box_down_arrow, 30);
        sViewsWithIds.put(R.id.start_date_separator, 31);
        sViewsWithIds.put(R.id.end_date_separator, 32);
        sViewsWithIds.put(R.id.message_container, 33);
        sViewsWithIds.put(R.id.revenue_parent_container, 34);
        sViewsWithIds.put(R.id.revenue_header, 35);
        sViewsWithIds.put(R.id.total_revenue_container, 36);
        sViewsWithIds.put(R.id.title, 37);
        sViewsWithIds.put(R.id.total_revenue_separator, 38);
        sViewsWithIds.put(R.id.lost_revenue_container, 39);
        sViewsWithIds.put(R.id.lost_revenue_title, 40);
        sViewsWithIds.put(R.id.see_more_revenue, 41);
        sViewsWithIds.put(R.id.border_separator, 42);
        sViewsWithIds.put(R.id.order_volume_parent_container, 43);
        sViewsWithIds.put(R.id.volume_container, 44);
        sViewsWithIds.put(R.id.order_volume_header, 45);
        sViewsWithIds.put(R.id.volume_title, 46);
        sViewsWithIds.put(R.id.see_more_order_volume, 47);
        sViewsWithIds.put(R.id.volume_border_separator, 48);
        sViewsWithIds.put(R.id.user_ratings_parent_container, 49);
        sViewsWithIds.put(R.id.user_ratings_header, 50);
        sViewsWithIds.put(R.id.rating_border_container, 51);
        sViewsWithIds.put(R.id.rating_title, 52);
        sViewsWithIds.put(R.id.see_more_user_ratings, 53);
        sViewsWithIds.put(R.id.rating_border_separator, 54);
        sViewsWithIds.put(R.id.general_information_parent, 55);
        sViewsWithIds.put(R.id.general_information_header, 56);
        sViewsWithIds.put(R.id.avg_order_value_tag, 57);
        sViewsWithIds.put(R.id.avg_value_separator, 58);
        sViewsWithIds.put(R.id.delivery_information_header, 59);
        sViewsWithIds.put(R.id.current_commission_tag, 60);
        sViewsWithIds.put(R.id.commission_separator, 61);
        sViewsWithIds.put(R.id.delivery_time_tag, 62);
    }

    public OrderAnalyticsSummaryBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and fills 63 slots with views and the child binding,
        // which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }

    private OrderAnalyticsSummaryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields: the single slot that updateRegistration uses for
        // the view model. Each cast must match the view type in its slot and the parent
        // constructor's parameter order.
        super(bindingComponent, root, 1, (ZTextView) bindings[19], (ZTextView) bindings[57], (ZSeparator) bindings[58], (ZSeparator) bindings[42], (ZSeparator) bindings[61], (ZTextView) bindings[22], (ZTextView) bindings[60], (IconView) bindings[30], (ZTextView) bindings[17], (ZTextView) bindings[59], (ZTextView) bindings[23], (ZTextView) bindings[62], (ZTextView) bindings[6], (ZTextView) bindings[32], (ZTextView) bindings[56], (RelativeLayout) bindings[55], (RelativeLayout) bindings[26], (RelativeLayout) bindings[39], (ZTextView) bindings[11], (ZTextView) bindings[12], (ZTextView) bindings[40], (RelativeLayout) bindings[33], (RecyclerView) bindings[20], (ZTextView) bindings[14], (ZTextView) bindings[45], (RelativeLayout) bindings[43], (RelativeLayout) bindings[25], (ZTextView) bindings[10], (RelativeLayout) bindings[51], (ZSeparator) bindings[54], (ZTextView) bindings[52], (ZTextView) bindings[2], (ZTextView) bindings[35], (RelativeLayout) bindings[34], (RelativeLayout) bindings[47], (RelativeLayout) bindings[41], (RelativeLayout) bindings[53], (ZTextView) bindings[4], (RelativeLayout) bindings[29], (ZSeparator) bindings[31], (RelativeLayout) bindings[27], (ZTextView) bindings[28], (ZTextView) bindings[37], (RelativeLayout) bindings[36], (ZTextView) bindings[9], (ZSeparator) bindings[38], (ZTextView) bindings[50], (RelativeLayout) bindings[49], (ZSeparator) bindings[48], (RelativeLayout) bindings[44], (ZTextView) bindings[15], (ZTextView) bindings[46]);
        // Clears the tags that mapBindings used to find the views bound by expressions.
        summaryTitleText.setTag(null);
        valueText1.setTag(null);
        labelText1.setTag(null);
        labelText3.setTag(null);
        labelText5.setTag(null);
        valueText3.setTag(null);
        valueText4.setTag(null);
        // The include slot holds the child binding, not a view. setContainedBinding records this
        // binding as its container.
        progressBarBinding = (ProgressBarForLoadingBinding) bindings[24];
        setContainedBinding(progressBarBinding);
        rootContainer = (RelativeLayout) bindings[0];
        rootContainer.setTag(null);
        scrollView = (ScrollView) bindings[1];
        scrollView.setTag(null);
        orderVolumeHelpIcon = (IconView) bindings[13];
        orderVolumeHelpIcon.setTag(null);
        userRatingsHelpIcon = (IconView) bindings[16];
        userRatingsHelpIcon.setTag(null);
        generalInfoHelpIcon = (IconView) bindings[18];
        generalInfoHelpIcon.setTag(null);
        generalInfoHelpIconAlt = (IconView) bindings[21];
        generalInfoHelpIconAlt.setTag(null);
        timePeriodText = (ZTextView) bindings[3];
        timePeriodText.setTag(null);
        timePeriodHelpIcon = (IconView) bindings[5];
        timePeriodHelpIcon.setTag(null);
        messageText = (ZTextView) bindings[7];
        messageText.setTag(null);
        revenueHelpIcon = (IconView) bindings[8];
        revenueHelpIcon.setTag(null);
        itemsRecyclerView.setTag(null);
        valueText6.setTag(null);
        valueText8.setTag(null);
        valueText10.setTag(null);
        valueText12.setTag(null);
        valueText15.setTag(null);
        valueText17.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in every mask used later (15, 11, 9, 13 and 8). One invalidation therefore
            // refreshes every group, including the help icons that only bit 8 reaches.
            mDirtyFlags = 8L;
        }
        // The child is invalidated too, so executeBindingsOn redraws its views in the next pass.
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included progress bar also counts, even when this binding's own
        // flags are clear.
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;

    }

    @Override
    public void setViewModel(OrderAnalyticsSummaryViewModel viewModel) {
        // Stops observing any previous view model and observes this one in slot 0. Passing null
        // just drops the observation.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 reaches every group except the help icons (mask 8), so a new view model
            // redraws all data-driven views.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, the view model from setViewModel; other slots
        // return false. A true result makes the binding schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((OrderAnalyticsSummaryViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(OrderAnalyticsSummaryViewModel viewModel, int fieldId) {
        // Turns the view model's changed property id into a dirty bit: 0 gives bit 1, 6 gives bit
        // 2 and 4 gives bit 4. Any other id returns false, setting no bit and scheduling no
        // rebind.
        if (fieldId == 0) {
            // whole view model changed
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 6) {
            // fetchingData changed
            synchronized (this) {
                // Bit 2 reaches only the mask-11 group, so a change of the fetching flag only
                // swaps the progress bar and the scroll view.
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 4) {
            // data changed
            synchronized (this) {
                // Bit 4 reaches only the mask-13 group, the texts read from data. Visibility, the
                // message and the list are not redrawn for it.
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelFetchingDataViewGONEViewVISIBLE = 0;
        boolean viewModelFetchingData = false;
        String viewModelCurrentTotalRevenue = null;
        String viewModelAverageOrderValue = null;
        int viewModelPastCustomerViewVISIBLEViewGONE = 0;
        boolean viewModelPastCustomer = false;
        String viewModelChangeTotalOrders = null;
        String dataRestaurantName = null;
        String viewModelChangeTotalRevenue = null;
        String viewModelCurrentCommission = null;
        String viewModelCurrentLostRevenue = null;
        Integer viewModelCurrentTotalOrders = null;
        String viewModelCurrentTotalOrdersToString = null;
        UserRatings dataUserRatings = null;
        Double viewModelCurrentDeliveryRating = null;
        String viewModelCurrentDeliveryRatingToString = null;
        String viewModelDeliveryTime = null;
        String dataRestaurantSubZone = null;
        String viewModelChangeLostRevenue = null;
        String dataCurrentDuration = null;
        String dataPastDuration = null;
        OrderVolume dataOrderVolume = null;
        GeneralInfo dataGeneralInfo = null;
        Data dataData = null;
        Revenue dataRevenue = null;
        // Reads and resets the flags in one locked step, so a change arriving during this pass
        // sets a new bit and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every group in this pass works from the same view model.
        OrderAnalyticsSummaryViewModel viewModel = this.mViewModel;

        // Mask 15 is bits 1, 2, 4 and 8, so values are read whenever anything is dirty.
        if ((dirtyFlags & 15) != 0) {


            // Mask 11 is bits 1, 2 and 8. safeUnbox turns a null Boolean into false, so a null
            // view model or null flag counts as not fetching.
            if ((dirtyFlags & 11) != 0) {
                if (viewModel != null) {
                    // read viewModel.fetchingData
                    viewModelFetchingData = ViewDataBinding.safeUnbox(viewModel.getFetchingData());
                }
                if ((dirtyFlags & 11) != 0) {
                    if (viewModelFetchingData) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }


                // While fetching, the scroll view is GONE and only the progress bar shows;
                // otherwise the content is VISIBLE.
                viewModelFetchingDataViewGONEViewVISIBLE = viewModelFetchingData ? View.GONE : View.VISIBLE;
            }
            // Mask 9 is bits 1 and 8, so pastCustomer is reread only when the view model is
            // replaced or everything is invalidated. A data or fetching change does not reread it.
            if ((dirtyFlags & 9) != 0) {
                if (viewModel != null) {
                    // read viewModel.pastCustomer
                    viewModelPastCustomer = ViewDataBinding.safeUnbox(viewModel.getPastCustomer());
                }
                if ((dirtyFlags & 9) != 0) {
                    if (viewModelPastCustomer) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }


                // A null or false pastCustomer gives GONE, which removes the comparison views from
                // the layout entirely.
                viewModelPastCustomerViewVISIBLEViewGONE = viewModelPastCustomer ? View.VISIBLE : View.GONE;
            }
            // Mask 13 is bits 1, 4 and 8. Each level of the data tree is null-checked, so a
            // missing object only leaves its own strings null. For example, data with revenue but
            // no generalInfo fills the four revenue strings, while deliveryTime, averageOrderValue
            // and currentCommission stay null.
            if ((dirtyFlags & 13) != 0) {

                if (viewModel != null) {
                    // read viewModel.data
                    dataData = viewModel.getData();
                }


                if (dataData != null) {
                    // read data.revenue
                    dataRevenue = dataData.getRevenue();
                    // read data.userRatings
                    dataUserRatings = dataData.getUserRatings();
                    // read data.currentDuration
                    dataCurrentDuration = dataData.getCurrentDuration();
                    // read data.restaurantName
                    dataRestaurantName = dataData.getRestaurantName();
                    // read data.orderVolume
                    dataOrderVolume = dataData.getOrderVolume();
                    // read data.pastDuration
                    dataPastDuration = dataData.getPastDuration();
                    // read data.generalInfo
                    dataGeneralInfo = dataData.getGeneralInfo();
                    // read data.restaurantSubZone
                    dataRestaurantSubZone = dataData.getRestaurantSubZone();
                }


                if (dataRevenue != null) {
                    // read data.revenue.changeTotalRevenue
                    viewModelChangeTotalRevenue = dataRevenue.getChangeTotalRevenue();
                    // read data.revenue.currentLostRevenue
                    viewModelCurrentLostRevenue = dataRevenue.getCurrentLostRevenue();
                    // read data.revenue.changeLostRevenue
                    viewModelChangeLostRevenue = dataRevenue.getChangeLostRevenue();
                    // read data.revenue.currentTotalRevenue
                    viewModelCurrentTotalRevenue = dataRevenue.getCurrentTotalRevenue();
                }

                if (dataUserRatings != null) {
                    // read data.userRatings.currentDeliveryRating
                    viewModelCurrentDeliveryRating = dataUserRatings.getCurrentDeliveryRating();
                }
                if (dataOrderVolume != null) {
                    // read data.orderVolume.changeTotalOrders
                    viewModelChangeTotalOrders = dataOrderVolume.getChangeTotalOrders();
                    // read data.orderVolume.currentTotalOrders
                    viewModelCurrentTotalOrders = dataOrderVolume.getCurrentTotalOrders();
                }
                if (dataGeneralInfo != null) {
                    // read data.generalInfo.deliveryTime
                    viewModelDeliveryTime = dataGeneralInfo.getDeliveryTime();
                    // read data.generalInfo.averageOrderValue
                    viewModelAverageOrderValue = dataGeneralInfo.getAverageOrderValue();
                    // read data.generalInfo.currentCommission
                    viewModelCurrentCommission = dataGeneralInfo.getCurrentCommission();
                }


                // read Double.toString() : null
                viewModelCurrentDeliveryRatingToString = viewModelCurrentDeliveryRating != null ? viewModelCurrentDeliveryRating.toString() : null;

                // read Integer.toString() : null
                viewModelCurrentTotalOrdersToString = viewModelCurrentTotalOrders != null ? viewModelCurrentTotalOrders.toString() : null;
            }
        }
        // Views get values by slot, not by their names: summaryTitleText shows the average order
        // value, timePeriodText the restaurant sub zone and valueText10 the restaurant name.
        // labelText1 shows the delivery rating as a string, so 4.2 becomes "4.2".
        if ((dirtyFlags & 13) != 0) {

            ItemData.setTextOnTextView(this.summaryTitleText, viewModelAverageOrderValue);
            ItemData.setTextOnTextView(this.valueText1, viewModelCurrentCommission);
            ItemData.setTextOnTextView(this.labelText1, viewModelCurrentDeliveryRatingToString);
            ItemData.setTextOnTextView(this.labelText3, viewModelDeliveryTime);
            ItemData.setTextOnTextView(this.labelText5, dataPastDuration);
            ItemData.setTextOnTextView(this.valueText3, viewModelCurrentLostRevenue);
            ItemData.setTextOnTextView(this.valueText4, viewModelChangeLostRevenue);
            ItemData.setTextOnTextView(this.timePeriodText, dataRestaurantSubZone);
            ItemData.setTextOnTextView(this.valueText6, viewModelCurrentTotalOrdersToString);
            ItemData.setTextOnTextView(this.valueText8, viewModelChangeTotalRevenue);
            ItemData.setTextOnTextView(this.valueText10, dataRestaurantName);
            ItemData.setTextOnTextView(this.valueText12, dataCurrentDuration);
            ItemData.setTextOnTextView(this.valueText15, viewModelCurrentTotalRevenue);
            ItemData.setTextOnTextView(this.valueText17, viewModelChangeTotalOrders);
        }
        // Runs on bits 1 or 8. labelText5, valueText4, valueText8 and valueText17 show only for a
        // past customer. The message and the list are rebuilt from the whole view model here, so a
        // data-only change (bit 4) does not refresh them.
        if ((dirtyFlags & 9) != 0) {

            this.labelText5.setVisibility(viewModelPastCustomerViewVISIBLEViewGONE);
            this.valueText4.setVisibility(viewModelPastCustomerViewVISIBLEViewGONE);
            OrderAnalyticsSummaryViewModel.setAnalyticsMessage(this.messageText, viewModel);
            OrderAnalyticsSummaryViewModel.feedDataToRecyclerView(this.itemsRecyclerView, viewModel);
            this.valueText8.setVisibility(viewModelPastCustomerViewVISIBLEViewGONE);
            this.valueText17.setVisibility(viewModelPastCustomerViewVISIBLEViewGONE);
        }
        // Runs on bits 1, 2 or 8. setLoading hands the same boolean to the child binding, which
        // applies it when executeBindingsOn runs below.
        if ((dirtyFlags & 11) != 0) {

            this.progressBarBinding.setLoading(viewModelFetchingData);
            this.scrollView.setVisibility(viewModelFetchingDataViewGONEViewVISIBLE);
        }
        // Only bit 8 reaches here, because the help texts and titles come from string resources,
        // not from the view model. generalInfoHelpIcon and generalInfoHelpIconAlt receive the same
        // pair of strings.
        if ((dirtyFlags & 8) != 0) {

            OrderVolumeAnalyticsViewModel.customHelp(this.orderVolumeHelpIcon, this.orderVolumeHelpIcon.getResources().getString(R.string.order_volume_help), this.orderVolumeHelpIcon.getResources().getString(R.string.order_volume));
            OrderVolumeAnalyticsViewModel.customHelp(this.userRatingsHelpIcon, this.userRatingsHelpIcon.getResources().getString(R.string.order_user_rating_help), this.userRatingsHelpIcon.getResources().getString(R.string.user_ratings));
            OrderVolumeAnalyticsViewModel.customHelp(this.generalInfoHelpIcon, this.generalInfoHelpIcon.getResources().getString(R.string.general_info_help), this.generalInfoHelpIcon.getResources().getString(R.string.general_information));
            OrderVolumeAnalyticsViewModel.customHelp(this.generalInfoHelpIconAlt, this.generalInfoHelpIconAlt.getResources().getString(R.string.general_info_help), this.generalInfoHelpIconAlt.getResources().getString(R.string.general_information));
            OrderVolumeAnalyticsViewModel.customHelp(this.timePeriodHelpIcon, this.timePeriodHelpIcon.getResources().getString(R.string.time_period_help), this.timePeriodHelpIcon.getResources().getString(R.string.selected_time_period));
            OrderVolumeAnalyticsViewModel.customHelp(this.revenueHelpIcon, this.revenueHelpIcon.getResources().getString(R.string.order_revenue_help), this.revenueHelpIcon.getResources().getString(R.string.revenue_on_zomato));
        }
        // Runs the child's pending bindings in this same pass, after setLoading above, so the
        // progress bar matches the fetching state just read.
        executeBindingsOn(this.progressBarBinding);
    }
}
