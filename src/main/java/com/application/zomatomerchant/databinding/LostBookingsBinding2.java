/*
 * Binds a bookings-lost view model onto a screen of current totals and change values for parties,
 * covers, cancellations, no-shows, not-seated bookings and revenue, along with a loading indicator
 * and five help icons. The constructor resolves 51 view slots once and schedules a first full
 * pass. setViewModel and onFieldChange only record bits in mDirtyFlags. executeBindings later
 * reads the model's getters and pushes text and visibility to the views whose bits are dirty. The
 * included progress-bar binding is invalidated, checked and executed alongside this one.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel;

public class LostBookingsBinding2 extends LostBookingsBinding  {

    /**
     * One included layout sits under the root: the progress-bar layout, whose binding goes to slot
     * 31 of the 51-slot array. The 51 must match the count given to mapBindings.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(51);
        sIncludes.setIncludes(0, 
            new String[] {"progress_bar_for_loading_boolean"},
            new int[] {31},
            new int[] {com.application.zomatomerchant.R.layout.progress_bar_for_loading_boolean});
        // Views found by resource id fill slots 32 to 50. They are passed to the parent
        // constructor only.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.application.zomatomerchant.R.id.header_container, 32);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.message_container, 33);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.shifts_container, 34);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.shift_selection_box_down_arrow, 35);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.revenue_container, 36);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.total_revenue_header, 37);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.total_covers_container, 38);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.tabs_container, 39);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.parties_tab, 40);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.covers_tab, 41);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.parties_managed_container, 42);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.total_parties_lost, 43);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.parties_lost_container, 44);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.total_parties, 45);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.split_parties_header, 46);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.covers_managed_container, 47);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.total_covers_lost, 48);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.covers_lost_container, 49);
        sViewsWithIds.put(com.application.zomatomerchant.R.id.split_covers_header, 50);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Most of these private views come in pairs. The first of each pair receives a current-total
     * string and the second receives the matching change string, whose visibility follows isPast.
     * The icons get their help text once per full pass.
     */
    private final android.widget.ScrollView scrollView;
    private final com.application.zomatomerchant.utils.IconView bookingsHelpIcon;
    private final com.zomato.ui.android.textviews.ZTextView lostBookingsTitle;
    private final com.zomato.ui.android.textviews.ZTextView lostBookingsSubtitle;
    private final com.application.zomatomerchant.utils.IconView splitBookingsHelpIcon;
    private final com.zomato.ui.android.textviews.ZTextView lostCoversLabel;
    private final com.zomato.ui.android.textviews.ZTextView lostCoversCount;
    private final com.zomato.ui.android.textviews.ZTextView lostPartiesLabel;
    private final com.zomato.ui.android.textviews.ZTextView lostPartiesCount;
    private final com.zomato.ui.android.textviews.ZTextView lostRevenueLabel;
    private final com.zomato.ui.android.textviews.ZTextView lostRevenueValue;
    private final com.application.zomatomerchant.utils.IconView lostPartiesHelpIcon;
    private final com.zomato.ui.android.textviews.ZTextView totalCoversLabel;
    private final com.zomato.ui.android.textviews.ZTextView totalCoversValue;
    private final com.application.zomatomerchant.utils.IconView splitPartiesHelpIcon;
    private final com.zomato.ui.android.textviews.ZTextView totalPartiesLabel;
    private final com.zomato.ui.android.textviews.ZTextView totalPartiesValue;
    private final com.zomato.ui.android.textviews.ZTextView coversLostLabel;
    private final com.zomato.ui.android.textviews.ZTextView coversLostValue;
    private final com.zomato.ui.android.textviews.ZTextView partiesLostLabel;
    private final com.zomato.ui.android.textviews.ZTextView partiesLostValue;
    private final com.application.zomatomerchant.utils.IconView lostRevenueHelpIcon;
    private final com.zomato.ui.android.textviews.ZTextView revenueValue;
    private final com.zomato.ui.android.textviews.ZTextView revenueSubtitle;
    private final com.application.zomatomerchant.databinding.ProgressBarForLoadingBinding progressBar;
    /**
     * Pending-change bits: 0x1 is the view-model reference or all of its properties, 0x2 is its
     * field id 10, and 0x4 is a full invalidation. The starting value of -1 marks everything dirty
     * until the constructor's invalidateAll sets it to 0x4. Every later read and write happens
     * under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree once and returns the 51-slot array that the private
     * constructor reads from.
     */
    public LostBookingsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private LostBookingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, since several arguments
        // share a type. The 1 reserves one observable slot, which the view model uses.
        super(bindingComponent, root, 1
            , (com.zomato.ui.android.textviews.ZTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[41]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[40]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[2]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[36]
            , (com.application.zomatomerchant.utils.IconView) bindings[35]
            , (android.widget.RelativeLayout) bindings[34]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[50]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[46]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[38]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[48]
            , (android.widget.LinearLayout) bindings[45]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[43]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[37]
            );
        // Views held by the parent class that executeBindings writes to get their tags reset, like
        // every private view below.
        this.lostAmount.setTag(null);
        this.lostBody.setTag(null);
        this.lostCount.setTag(null);
        this.progressBar = (com.application.zomatomerchant.databinding.ProgressBarForLoadingBinding) bindings[31];
        // Links the included progress-bar binding to this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.progressBar);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[1];
        this.scrollView.setTag(null);
        // Slots 10 to 30, then 6 to 8, are read into private fields, and each view's tag is reset
        // after it is stored.
        this.bookingsHelpIcon = (com.application.zomatomerchant.utils.IconView) bindings[10];
        this.bookingsHelpIcon.setTag(null);
        this.lostBookingsTitle = (com.zomato.ui.android.textviews.ZTextView) bindings[11];
        this.lostBookingsTitle.setTag(null);
        this.lostBookingsSubtitle = (com.zomato.ui.android.textviews.ZTextView) bindings[12];
        this.lostBookingsSubtitle.setTag(null);
        this.splitBookingsHelpIcon = (com.application.zomatomerchant.utils.IconView) bindings[13];
        this.splitBookingsHelpIcon.setTag(null);
        this.lostCoversLabel = (com.zomato.ui.android.textviews.ZTextView) bindings[14];
        this.lostCoversLabel.setTag(null);
        this.lostCoversCount = (com.zomato.ui.android.textviews.ZTextView) bindings[15];
        this.lostCoversCount.setTag(null);
        this.lostPartiesLabel = (com.zomato.ui.android.textviews.ZTextView) bindings[16];
        this.lostPartiesLabel.setTag(null);
        this.lostPartiesCount = (com.zomato.ui.android.textviews.ZTextView) bindings[17];
        this.lostPartiesCount.setTag(null);
        this.lostRevenueLabel = (com.zomato.ui.android.textviews.ZTextView) bindings[18];
        this.lostRevenueLabel.setTag(null);
        this.lostRevenueValue = (com.zomato.ui.android.textviews.ZTextView) bindings[19];
        this.lostRevenueValue.setTag(null);
        this.lostPartiesHelpIcon = (com.application.zomatomerchant.utils.IconView) bindings[21];
        this.lostPartiesHelpIcon.setTag(null);
        this.totalCoversLabel = (com.zomato.ui.android.textviews.ZTextView) bindings[22];
        this.totalCoversLabel.setTag(null);
        this.totalCoversValue = (com.zomato.ui.android.textviews.ZTextView) bindings[23];
        this.totalCoversValue.setTag(null);
        this.splitPartiesHelpIcon = (com.application.zomatomerchant.utils.IconView) bindings[24];
        this.splitPartiesHelpIcon.setTag(null);
        this.totalPartiesLabel = (com.zomato.ui.android.textviews.ZTextView) bindings[25];
        this.totalPartiesLabel.setTag(null);
        this.totalPartiesValue = (com.zomato.ui.android.textviews.ZTextView) bindings[26];
        this.totalPartiesValue.setTag(null);
        this.coversLostLabel = (com.zomato.ui.android.textviews.ZTextView) bindings[27];
        this.coversLostLabel.setTag(null);
        this.coversLostValue = (com.zomato.ui.android.textviews.ZTextView) bindings[28];
        this.coversLostValue.setTag(null);
        this.partiesLostLabel = (com.zomato.ui.android.textviews.ZTextView) bindings[29];
        this.partiesLostLabel.setTag(null);
        this.partiesLostValue = (com.zomato.ui.android.textviews.ZTextView) bindings[30];
        this.partiesLostValue.setTag(null);
        this.lostRevenueHelpIcon = (com.application.zomatomerchant.utils.IconView) bindings[6];
        this.lostRevenueHelpIcon.setTag(null);
        this.revenueValue = (com.zomato.ui.android.textviews.ZTextView) bindings[7];
        this.revenueValue.setTag(null);
        this.revenueSubtitle = (com.zomato.ui.android.textviews.ZTextView) bindings[8];
        this.revenueSubtitle.setTag(null);
        this.lostDetailsValue.setTag(null);
        this.lostGroup.setTag(null);
        this.lostHeader.setTag(null);
        // setRootTag lets the binding be found from the root view. invalidateAll comes last
        // because it uses progressBar and schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask in executeBindings (0x7, 0x5, 0x4) contains
                // 0x4, so this one bit triggers a full pass, including the help icons.
                mDirtyFlags = 0x4L;
        }
        progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work counts as pending if either this binding or the included progress bar is dirty.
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
        // Only variable id 2 is accepted. Other ids return false and change nothing.
        if (2 == variableId) {
            setViewModel((com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel viewModel) {
        // Moves the change listener to the new model at local slot 0, so its property changes
        // arrive in onFieldChange. A null model just clears the registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 makes the next pass reread every property of the model.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 2 changed, then schedules a pass.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result makes the library schedule a rebind. Slot 0 is the only one ever
        // registered.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel ViewModel, int fieldId) {
        // field id 0 means that every property of the view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the bits under the lock means a change arriving mid-pass sets
        // new bits and schedules another pass, instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookingsLostViewModel viewModel = this.viewModel;
        // Every value defaults to null text or false, which is what the views get when viewModel
        // is null. The change views are then GONE, the scroll view VISIBLE, lostBody VISIBLE and
        // lostDetailsValue GONE.
        java.lang.String viewModelNotSeatedPartiesChange = null;
        java.lang.String viewModelShift2 = null;
        java.lang.String viewModelCoversCurrentTotal = null;
        java.lang.String viewModelNoShowPartiesChange = null;
        java.lang.String viewModelNoShowCoversCurrentTotal = null;
        java.lang.String viewModelPartiesCurrentTotal = null;
        java.lang.String viewModelNotSeatedCoversChange = null;
        java.lang.String viewModelAddress = null;
        boolean viewModelIsPast = false;
        int viewModelIsPastVisibility = 0;
        int lostBodyVisibility = 0;
        java.lang.String viewModelRevenueChange = null;
        int lostRowBodyVisibility = 0;
        java.lang.String viewModelNoShowCoversChange = null;
        java.lang.String viewModelCancelledCoversCurrentTotal = null;
        java.lang.String viewModelResName = null;
        java.lang.String viewModelCoversChange = null;
        java.lang.String viewModelRevenueCurrentTotal = null;
        boolean viewModelIsEnabled = false;
        java.lang.String viewModelNotSeatedPartiesCurrentTotal = null;
        int viewModelIsLoadingVisibility = 0;
        boolean viewModelIsLoading = false;
        java.lang.String viewModelCancelledPartiesChange = null;
        java.lang.String viewModelNoShowPartiesCurrentTotal = null;
        java.lang.String viewModelPartiesChange = null;
        java.lang.String viewModelCancelledCoversChange = null;
        java.lang.String viewModelNotSeatedCoversCurrentTotal = null;
        java.lang.String viewModelCancelledPartiesCurrentTotal = null;

        // 0x7 is any pending bit. The many text reads are guarded by 0x5 (model or full pass)
        // because no single-field bit feeds them.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.notSeatedPartiesChange
                        viewModelNotSeatedPartiesChange = viewModel.getNotSeatedPartiesChange();
                        // read viewModel.shift2
                        viewModelShift2 = viewModel.getShift2();
                        // read viewModel.coversCurrentTotal
                        viewModelCoversCurrentTotal = viewModel.getCoversCurrentTotal();
                        // read viewModel.noShowPartiesChange
                        viewModelNoShowPartiesChange = viewModel.getNoShowPartiesChange();
                        // read viewModel.noShowCoversCurrentTotal
                        viewModelNoShowCoversCurrentTotal = viewModel.getNoShowCoversCurrentTotal();
                        // read viewModel.partiesCurrentTotal
                        viewModelPartiesCurrentTotal = viewModel.getPartiesCurrentTotal();
                        // read viewModel.notSeatedCoversChange
                        viewModelNotSeatedCoversChange = viewModel.getNotSeatedCoversChange();
                        // read viewModel.address
                        viewModelAddress = viewModel.getAddress();
                        // read viewModel.revenueChange
                        viewModelRevenueChange = viewModel.getRevenueChange();
                        // read viewModel.isPast
                        viewModelIsPast = viewModel.isPast();
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                        // read viewModel.noShowCoversChange
                        viewModelNoShowCoversChange = viewModel.getNoShowCoversChange();
                        // read viewModel.cancelledCoversCurrentTotal
                        viewModelCancelledCoversCurrentTotal = viewModel.getCancelledCoversCurrentTotal();
                        // read viewModel.resName
                        viewModelResName = viewModel.getResName();
                        // read viewModel.coversChange
                        viewModelCoversChange = viewModel.getCoversChange();
                        // read viewModel.revenueCurrentTotal
                        viewModelRevenueCurrentTotal = viewModel.getRevenueCurrentTotal();
                        // read viewModel.notSeatedPartiesCurrentTotal
                        viewModelNotSeatedPartiesCurrentTotal = viewModel.getNotSeatedPartiesCurrentTotal();
                        // read viewModel.cancelledPartiesChange
                        viewModelCancelledPartiesChange = viewModel.getCancelledPartiesChange();
                        // read viewModel.noShowPartiesCurrentTotal
                        viewModelNoShowPartiesCurrentTotal = viewModel.getNoShowPartiesCurrentTotal();
                        // read viewModel.partiesChange
                        viewModelPartiesChange = viewModel.getPartiesChange();
                        // read viewModel.cancelledCoversChange
                        viewModelCancelledCoversChange = viewModel.getCancelledCoversChange();
                        // read viewModel.notSeatedCoversCurrentTotal
                        viewModelNotSeatedCoversCurrentTotal = viewModel.getNotSeatedCoversCurrentTotal();
                        // read viewModel.cancelledPartiesCurrentTotal
                        viewModelCancelledPartiesCurrentTotal = viewModel.getCancelledPartiesCurrentTotal();
                    }
                if((dirtyFlags & 0x5L) != 0) {
                    if(viewModelIsPast) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(viewModelIsLoading) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // the change values are only shown for past periods
                    viewModelIsPastVisibility = ((viewModelIsPast) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // Loading hides the content. For example, a model with isLoading true and
                    // isPast false leaves the scroll view GONE, calls setLoading(true), and hides
                    // every change view.
                    viewModelIsLoadingVisibility = ((viewModelIsLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        // isEnabled is read whenever any bit is pending, including a pass caused only by field id
        // 10, the bit it depends on.
        if(viewModel != null) {
            // read viewModel.isEnabled
            viewModelIsEnabled = viewModel.isEnabled();
        }
        if((dirtyFlags & 0x7L) != 0) {
            if(viewModelIsEnabled) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x200L;
            }
        }

            // lostBody and lostDetailsValue are always opposite. isEnabled true shows
            // lostDetailsValue and hides lostBody; false, or no model, does the reverse.
            lostBodyVisibility = ((viewModelIsEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            lostRowBodyVisibility = ((viewModelIsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs on a new model or a full pass. bindSummary receives the whole model and lostCount
        // gets shift2. Each metric is then split over two views: the first gets its current total,
        // and the second gets its change text and the isPast visibility.
        if ((dirtyFlags & 0x5L) != 0) {
            com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel.bindSummary(this.lostAmount, viewModel);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostCount, viewModelShift2);
            // The included binding's pending work, including this loading flag, is run by
            // executeBindingsOn at the end of this method.
            this.progressBar.setLoading(viewModelIsLoading);
            this.scrollView.setVisibility(viewModelIsLoadingVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostBookingsTitle, viewModelPartiesCurrentTotal);
            this.lostBookingsSubtitle.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostBookingsSubtitle, viewModelPartiesChange);
            // Views receive values by position, not by their names.
            // lostCoversLabel/lostCoversCount show cancelled parties,
            // lostPartiesLabel/lostPartiesCount show no-show parties, and
            // lostRevenueLabel/lostRevenueValue show not-seated parties.
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostCoversLabel, viewModelCancelledPartiesCurrentTotal);
            this.lostCoversCount.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostCoversCount, viewModelCancelledPartiesChange);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostPartiesLabel, viewModelNoShowPartiesCurrentTotal);
            this.lostPartiesCount.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostPartiesCount, viewModelNoShowPartiesChange);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostRevenueLabel, viewModelNotSeatedPartiesCurrentTotal);
            this.lostRevenueValue.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostRevenueValue, viewModelNotSeatedPartiesChange);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.totalCoversLabel, viewModelCoversCurrentTotal);
            this.totalCoversValue.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.totalCoversValue, viewModelCoversChange);
            // Again by position: totalPartiesLabel/totalPartiesValue show cancelled covers,
            // coversLostLabel/coversLostValue show no-show covers, and
            // partiesLostLabel/partiesLostValue show not-seated covers.
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.totalPartiesLabel, viewModelCancelledCoversCurrentTotal);
            this.totalPartiesValue.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.totalPartiesValue, viewModelCancelledCoversChange);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.coversLostLabel, viewModelNoShowCoversCurrentTotal);
            this.coversLostValue.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.coversLostValue, viewModelNoShowCoversChange);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.partiesLostLabel, viewModelNotSeatedCoversCurrentTotal);
            this.partiesLostValue.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.partiesLostValue, viewModelNotSeatedCoversChange);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.revenueValue, viewModelRevenueCurrentTotal);
            this.revenueSubtitle.setVisibility(viewModelIsPastVisibility);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.revenueSubtitle, viewModelRevenueChange);
            // The restaurant name goes to lostGroup and the address to lostHeader.
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostGroup, viewModelResName);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.lostHeader, viewModelAddress);
        }
        // Uses the widest mask, so a field-10 change alone still updates these two visibilities.
        if ((dirtyFlags & 0x7L) != 0) {
            this.lostBody.setVisibility(lostBodyVisibility);
            this.lostDetailsValue.setVisibility(lostRowBodyVisibility);
        }
        // The help icons depend only on string resources, so they are set only on a full pass
        // (0x4), not when the model is replaced. lostPartiesHelpIcon reuses the bookings-lost pair
        // and splitPartiesHelpIcon reuses the split-of-bookings-lost pair.
        if ((dirtyFlags & 0x4L) != 0) {
            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(this.bookingsHelpIcon, this.bookingsHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.bookings_lost_help), this.bookingsHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.bookings_lost));
            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(this.splitBookingsHelpIcon, this.splitBookingsHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.split_of_bookings_lost_help), this.splitBookingsHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.split_of_bookings_lost));
            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(this.lostPartiesHelpIcon, this.lostPartiesHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.bookings_lost_help), this.lostPartiesHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.bookings_lost));
            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(this.splitPartiesHelpIcon, this.splitPartiesHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.split_of_bookings_lost_help), this.splitPartiesHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.split_of_bookings_lost));
            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(this.lostRevenueHelpIcon, this.lostRevenueHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.bookings_lost_split_help), this.lostRevenueHelpIcon.getResources().getString(com.application.zomatomerchant.R.string.lost_revenue));
        }
        // Runs the included progress bar's pending bindings in the same pass, after the setLoading
        // call above.
        executeBindingsOn(progressBar);
    }
}
