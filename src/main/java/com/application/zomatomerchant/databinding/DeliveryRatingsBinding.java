/*
 * Binds a delivery-ratings view model onto a fixed screen: the restaurant name and sub-zone, a
 * loading indicator, an analytics message, a disclaimer, a pie chart, a rating table and a reason
 * table. The constructor resolves every view once through mapBindings and the two static slot
 * tables, then invalidateAll schedules the first full pass. Later changes come in through
 * setViewModel or onFieldChange. Those methods only set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes the bits and pushes just the affected values to the views. The
 * included progress-bar binding is invalidated, checked and executed together with this one, so
 * the two stay in step.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.application.zomatomerchant.data.order.analytics.ratings.Data;
import com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel;

public class DeliveryRatingsBinding extends DeliveryRatingsBindingBase  {

    /**
     * One included layout sits under the root (slot 0): the progress-bar layout, whose binding
     * lands in slot 11 of the 24-slot array. The 24 here must match the count passed to
     * mapBindings.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"progress_bar_for_loading_boolean"},
            new int[] {11},
            new int[] {com.application.zomatomerchant.R.layout.progress_bar_for_loading_boolean});
        // Views looked up by resource id are placed at slots 12 to 23 of the array. They are only
        // handed to the parent constructor, and executeBindings never writes to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.application.zomatomerchant.R.id.parent_container, 12);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.header_container, 13);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.message_container, 14);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.revenue_parent_container, 15);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.lost_revenue_container, 16);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.split_by_rating, 17);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.rating_split_container, 18);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.rating_table_container, 19);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.number_of_customers, 20);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.header_separator, 21);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.split_of_ratings_header, 22);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.reason_header, 23);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Only this class binds these views, so they stay private. The other bound views are public
     * fields of the parent class.
     */
    private final com.application.zomatomerchant.utils.IconView ratingReasonHelpIcon;
    private final com.zomato.ui.android.textviews.ZTextView analyticsMessage;
    private final com.application.zomatomerchant.databinding.ProgressBarForLoadingBinding progressBar;
    private final android.widget.ScrollView scrollView;
    /**
     * Pending-change bits: 0x1 is the view-model reference or all of its properties, 0x2 is its
     * field id 6, 0x4 is its field id 4, and 0x8 is a full invalidation. The starting value of -1
     * marks everything dirty until the constructor's invalidateAll narrows it to 0x8. Every later
     * read and write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree once and fills a 24-element array, indexed by the
     * slot numbers used in the private constructor.
     */
    public DeliveryRatingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private DeliveryRatingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order exactly. Many arguments
        // share a type, so a swapped slot still compiles but binds the wrong view. The 1 is the
        // number of observable slots; only the view model, at slot 0, uses one.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[13]
            , (com.zomato.ui.android.separators.ZSeparator) bindings[21]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (com.github.mikephil.charting.charts.PieChart) bindings[6]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[19]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[2]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[17]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[22]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Each bound view, starting with the root, has its tag reset to null once it is held in a
        // field.
        this.rootLayout.setTag(null);
        this.progressBar = (com.application.zomatomerchant.databinding.ProgressBarForLoadingBinding) bindings[11];
        // Links the included progress-bar binding to this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.progressBar);
        this.scrollView = (android.widget.ScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.ratingReasonHelpIcon = (com.application.zomatomerchant.utils.IconView) bindings[10];
        this.ratingReasonHelpIcon.setTag(null);
        this.analyticsMessage = (com.zomato.ui.android.textviews.ZTextView) bindings[4];
        this.analyticsMessage.setTag(null);
        this.disclaimerText.setTag(null);
        this.pieChart.setTag(null);
        this.ratingTable.setTag(null);
        this.reasonTable.setTag(null);
        this.reasonContainer.setTag(null);
        this.restaurantSubZoneText.setTag(null);
        this.restaurantNameText.setTag(null);
        // setRootTag stores this binding on the root view so it can be found from that view again.
        // invalidateAll must come last, after every field is assigned, because it uses progressBar
        // and schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 alone is enough because every mask in
                // executeBindings (0xf, 0xd, 0xb, 0x9, 0x8) contains it, so a full pass also
                // reaches the help icon that only 0x8 triggers.
                mDirtyFlags = 0x8L;
        }
        progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work counts as pending if either this binding or the included progress bar still has
            // dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted. Any other id leaves the binding unchanged and returns
        // false, so the caller can tell it was not handled.
        if (24 == variableId) {
            setViewModel((com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel viewModel) {
        // Moves the change listener from any previous model to this one at local slot 0, so its
        // property changes arrive in onFieldChange. A null model just clears the registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 makes the next pass reread every property of the new model.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 24 changed, then schedules a pass.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable registered. A true result makes the library schedule a
        // rebind; false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel ViewModel, int fieldId) {
        // field id 0 means that every property of the view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the bits under the lock means a change that lands while the
        // views are being updated sets fresh bits and triggers another pass, instead of being
        // cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when viewModel is null: null texts and false
        // flags. That leaves the graph, disclaimer and reason container GONE and the scroll view
        // VISIBLE.
        java.lang.Boolean showReasonTable = null;
        boolean viewModelFetchingData = false;
        java.lang.Boolean fetchingData = null;
        java.lang.Boolean shouldShowDisclaimerText = null;
        DeliveryRatingsViewModel viewModel = this.viewModel;
        java.lang.CharSequence disclaimerText = null;
        int viewModelFetchingDataVisibility = 0;
        java.lang.Boolean showGraph = null;
        int viewModelShouldShowDisclaimerTextVisibility = 0;
        java.lang.String restaurantSubZone = null;
        int viewModelShowReasonTableVisibility = 0;
        int viewModelShowGraphVisibility = 0;
        java.lang.String restaurantName = null;
        boolean viewModelShouldShowDisclaimerText = false;
        boolean viewModelShowReasonTable = false;
        boolean viewModelShowGraph = false;

        // Each mask is the union of the bits that affect a value: 0xd is model, data field or full
        // pass; 0xb is model, fetching field or full pass; 0x9 is model or full pass. For example,
        // a field-6 change sets only 0x2. 0x2 & 0xb rereads fetchingData, while 0xd and 0x9 give
        // zero, so the name, chart and tables are left alone.
        if ((dirtyFlags & 0xfL) != 0) {
            if((dirtyFlags & 0xdL) != 0) {
                    Data data = null;

                    if(viewModel != null) {
                        // read viewModel.data
                        data = viewModel.getData();
                    }
                // data can be null even when a model is present. Both texts then stay null.
                if(data != null) {
                    // read viewModel.data.restaurantSubZone
                    restaurantSubZone = data.getRestaurantSubZone();
                    // read viewModel.data.restaurantName
                    restaurantName = data.getRestaurantName();
                }
            }
            if((dirtyFlags & 0xbL) != 0) {

                    if(viewModel != null) {
                        // read viewModel.fetchingData
                        fetchingData = viewModel.getFetchingData();
                    }

                    // safeUnbox turns a null Boolean into false, so an unknown fetching state
                    // shows the content and stops the loader.
                    viewModelFetchingData = androidx.databinding.ViewDataBinding.safeUnbox(fetchingData);
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelFetchingData) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // the content is hidden while data is being fetched
                    viewModelFetchingDataVisibility = ((viewModelFetchingData) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if((dirtyFlags & 0x9L) != 0) {

                    if(viewModel != null) {
                        // read viewModel.showReasonTable
                        showReasonTable = viewModel.getShowReasonTable();
                        // read viewModel.shouldShowDisclaimerText
                        shouldShowDisclaimerText = viewModel.getShouldShowDisclaimerText();
                        // read viewModel.showGraph
                        showGraph = viewModel.getShowGraph();
                        // read viewModel.disclaimerText
                        disclaimerText = viewModel.getDisclaimerText();
                    }

                    // The same null-to-false rule applies to all three display flags. For example,
                    // getShowGraph() returning null makes the pie chart GONE.
                    viewModelShowReasonTable = androidx.databinding.ViewDataBinding.safeUnbox(showReasonTable);
                    viewModelShouldShowDisclaimerText = androidx.databinding.ViewDataBinding.safeUnbox(shouldShowDisclaimerText);
                    viewModelShowGraph = androidx.databinding.ViewDataBinding.safeUnbox(showGraph);
                if((dirtyFlags & 0x9L) != 0) {
                    if(viewModelShowReasonTable) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(viewModelShouldShowDisclaimerText) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(viewModelShowGraph) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    viewModelShowReasonTableVisibility = ((viewModelShowReasonTable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    viewModelShouldShowDisclaimerTextVisibility = ((viewModelShouldShowDisclaimerText) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    viewModelShowGraphVisibility = ((viewModelShowGraph) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // One flag drives the progress bar and the scroll view in opposite ways. true shows
            // loading and hides the scroll view; false does the reverse.
            this.progressBar.setLoading(viewModelFetchingData);
            this.scrollView.setVisibility(viewModelFetchingDataVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full pass (0x8) because its inputs are string resources, not model
            // values. Setting a new view model does not redo it.
            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(this.ratingReasonHelpIcon, this.ratingReasonHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.rating_reason_help), this.ratingReasonHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.reasons_for_3_star_rating_or_below));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // On a new model or a full pass, the message, disclaimer, chart and both tables are
            // all fed again. The static helpers receive the whole model, which may be null.
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.setAnalyticsMessage(this.analyticsMessage, viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.disclaimerText, disclaimerText);
            this.disclaimerText.setVisibility(viewModelShouldShowDisclaimerTextVisibility);
            this.pieChart.setVisibility(viewModelShowGraphVisibility);
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.feedRatingsPieChart(this.pieChart, viewModel);
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.feedRatingTable(this.ratingTable, viewModel);
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.feedReasonTable(this.reasonTable, viewModel);
            this.reasonContainer.setVisibility(viewModelShowReasonTableVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The name and sub-zone texts update only when the model, its field id 4, or a full
            // pass is pending.
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.restaurantSubZoneText, restaurantSubZone);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.restaurantNameText, restaurantName);
        }
        // Runs the included progress bar's own pending bindings after the setLoading call above,
        // within the same pass.
        executeBindingsOn(progressBar);
    }
}
