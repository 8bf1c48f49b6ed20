/*
 * Binds a BookSummaryViewModel onto a reservations analytics screen through Android data binding.
 * Construction maps the inflated layout into a 73-slot array, hands part of it to the superclass,
 * keeps the rest in private fields and schedules a first pass. setProfileBook and change
 * notifications from the observed model set bits in mDirtyFlags under a lock and request a rebind.
 * executeBindings then takes and clears those bits, reads each model getter once, turns the values
 * into strings and visibilities, and writes them to the views. The included progress-bar binding
 * is invalidated, checked and executed together with this one.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.profile.book.BookSummaryViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Fields used as this.itemsList, this.scrollView, profileBook and similar come from the
 * superclass. This class fills them from the mapped array and implements the binding steps.
 */
public class BookingAnalyticsBinding extends ProfileBookBinding {

  /**
   * Both tables depend only on the layout, not on an instance, and mapBindings reads them once per
   * construction.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    // 73 is the total slot count. It must match the count passed to mapBindings in the public
    // constructor, or slot indices used below would fall outside the array.
    sIncludes = new ViewDataBinding.IncludedLayouts(73);
    // The root at slot 0 includes the progress_bar_for_loading_boolean layout, and that layout's
    // binding object is placed at slot 35 and read back as progressBarForLoading.
    sIncludes.setIncludes(
        0,
        new String[] {"progress_bar_for_loading_boolean"},
        new int[] {35},
        new int[] {R.layout.progress_bar_for_loading_boolean});
    // Views found by resource id fill slots 36 to 72. Slots 1 to 34 are not listed here, so
    // mapBindings fills them from the layout's binding tags, which is why the constructor clears
    // those views' tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_container, 36);
    sViewsWithIds.put(R.id.time_period_container, 37);
    sViewsWithIds.put(R.id.time_period_header, 38);
    sViewsWithIds.put(R.id.start_date_container, 39);
    sViewsWithIds.put(R.id.date_selection_box_down_arrow, 40);
    sViewsWithIds.put(R.id.start_date_separator, 41);
    sViewsWithIds.put(R.id.shifts_container, 42);
    sViewsWithIds.put(R.id.shift_selection_box_down_arrow, 43);
    sViewsWithIds.put(R.id.message_container, 44);
    sViewsWithIds.put(R.id.bookings_managed_parent_container, 45);
    sViewsWithIds.put(R.id.bookings_managed_header, 46);
    sViewsWithIds.put(R.id.total_revenue_container, 47);
    sViewsWithIds.put(R.id.total_revenue_title, 48);
    sViewsWithIds.put(R.id.total_covers_container, 49);
    sViewsWithIds.put(R.id.total_parties_container, 50);
    sViewsWithIds.put(R.id.border_separator, 51);
    sViewsWithIds.put(R.id.see_more_bookings_managed, 52);
    sViewsWithIds.put(R.id.bookings_lost_parent_container, 53);
    sViewsWithIds.put(R.id.bookings_lost_header, 54);
    sViewsWithIds.put(R.id.lost_revenue_container, 55);
    sViewsWithIds.put(R.id.total_covers_lost_container, 56);
    sViewsWithIds.put(R.id.total_parties_lost_container, 57);
    sViewsWithIds.put(R.id.lost_bookings_border_separator, 58);
    sViewsWithIds.put(R.id.see_more_bookings_lost, 59);
    sViewsWithIds.put(R.id.parties_and_tables_parent_container, 60);
    sViewsWithIds.put(R.id.parties_and_tables_header, 61);
    sViewsWithIds.put(R.id.popular_party_size_container, 62);
    sViewsWithIds.put(R.id.avg_turns_container, 63);
    sViewsWithIds.put(R.id.parties_and_tables_border_separator, 64);
    sViewsWithIds.put(R.id.see_more_parties, 65);
    sViewsWithIds.put(R.id.customer_profile_parent_container, 66);
    sViewsWithIds.put(R.id.customer_profile_header, 67);
    sViewsWithIds.put(R.id.new_customers_container, 68);
    sViewsWithIds.put(R.id.returning_customers_container, 69);
    sViewsWithIds.put(R.id.communication_header, 70);
    sViewsWithIds.put(R.id.communication_table_header, 71);
    sViewsWithIds.put(R.id.communication_table_header_separator, 72);
  }

  /**
   * This included binding lives at slot 35 and is invalidated, queried for pending work and
   * executed in step with this binding.
   */
  private final ProgressBarForLoadingBinding progressBarForLoading;
  private final RelativeLayout rootLayout2;
  private final IconView bookingsManagedHelp;
  private final ZTextView bookingsManagedCount;
  private final ZTextView bookingsManagedRevenue;
  private final ZTextView totalBookings;
  private final ZTextView totalCovers;
  private final IconView bookingsLostHelp;
  private final ZTextView lostRevenue;
  private final ZTextView lostBookingsCount;
  private final ZTextView lostCovers;
  private final ZTextView lostParties;
  private final ZTextView partiesAndTablesValue;
  private final ZTextView popularPartySize;

  private final IconView partiesAndTablesHelp;

  /**
   * This view is a plain TextView rather than a ZTextView. It is filled by
   * BookSummaryViewModel.bindLost instead of ItemData.setTextOnTextView.
   */
  private final TextView avgTurns;
  private final ZTextView avgTurnsValue;
  private final ZTextView newCustomers;
  private final IconView customerProfileHelp;
  private final ZTextView returningCustomers;
  private final ZTextView communicationValue;
  private final ZTextView communicationTableTitle;
  private final ZTextView customerProfileValue;
  private final ZTextView tableReservationValue;
  private final IconView communicationHelp;
  private final IconView timePeriodHelp;
  private final ZTextView timePeriodLabel;
  private final ZTextView shiftsLabel;

  /**
   * Pending-work bits: 0x1 marks a new or changed model, and 0x2 marks a full invalidation that
   * also redoes the help popups. Every read and write happens under synchronized(this), so a
   * change arriving during executeBindings is not lost.
   */
  private long mDirtyFlags = -1L;

  public BookingAnalyticsBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the inflated tree once and returns an Object[73] that holds the views and
    // the included binding by slot, which the private constructor then casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 73, sIncludes, sViewsWithIds));
  }

  /**
   * localFieldCount is 1 because only one observable, the BookSummaryViewModel at local field 0,
   * is registered. Each cast reads a fixed slot, so a layout change that moves a view to another
   * slot or type makes construction fail with ClassCastException.
   */
  private BookingAnalyticsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[63]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[54]
        , (android.widget.RelativeLayout) bindings[53]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[46]
        , (android.widget.RelativeLayout) bindings[45]
        , (com.zomato.ui.android.separators.ZSeparator) bindings[51]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[70]
        , (androidx.recyclerview.widget.RecyclerView) bindings[34]
        , (android.widget.LinearLayout) bindings[71]
        , (com.zomato.ui.android.separators.ZSeparator) bindings[72]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[8]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[67]
        , (android.widget.RelativeLayout) bindings[66]
        , (com.application.zomatomerchant.utils.IconView) bindings[40]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[6]
        , (android.widget.RelativeLayout) bindings[36]
        , (com.zomato.ui.android.separators.ZSeparator) bindings[58]
        , (android.widget.LinearLayout) bindings[55]
        , (android.widget.RelativeLayout) bindings[44]
        , (android.widget.LinearLayout) bindings[68]
        , (com.zomato.ui.android.separators.ZSeparator) bindings[64]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[61]
        , (android.widget.RelativeLayout) bindings[60]
        , (android.widget.LinearLayout) bindings[62]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[2]
        , (android.widget.LinearLayout) bindings[69]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[59]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[52]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[65]
        , (com.application.zomatomerchant.utils.IconView) bindings[43]
        , (android.widget.RelativeLayout) bindings[42]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[39]
        , (com.zomato.ui.android.separators.ZSeparator) bindings[41]
        , (android.widget.ScrollView) bindings[1]
        , (android.widget.RelativeLayout) bindings[37]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[38]
        , (android.widget.LinearLayout) bindings[49]
        , (android.widget.LinearLayout) bindings[56]
        , (android.widget.LinearLayout) bindings[50]
        , (android.widget.LinearLayout) bindings[57]
        , (android.widget.RelativeLayout) bindings[47]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[11]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[12]
        , (com.zomato.ui.android.textviews.ZTextView) bindings[48]
    );
    // Clearing the binding tags after mapping frees each view's tag for other use. This covers the
    // bound views held by the superclass as well as the private ones.
    this.itemsList.setTag(null);
    this.priceText.setTag(null);
    this.statusText.setTag(null);
    this.progressBarForLoading = (com.application.zomatomerchant.databinding.ProgressBarForLoadingBinding) bindings[35];
    // Registers the included binding as contained by this one, so the two are tied together as
    // parent and child bindings.
    setContainedBinding(this.progressBarForLoading);
    this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout2.setTag(null);
    this.bookingsManagedHelp = (com.application.zomatomerchant.utils.IconView) bindings[10];
    this.bookingsManagedHelp.setTag(null);
    this.bookingsManagedCount = (com.zomato.ui.android.textviews.ZTextView) bindings[13];
    this.bookingsManagedCount.setTag(null);
    this.bookingsManagedRevenue = (com.zomato.ui.android.textviews.ZTextView) bindings[14];
    this.bookingsManagedRevenue.setTag(null);
    this.totalBookings = (com.zomato.ui.android.textviews.ZTextView) bindings[15];
    this.totalBookings.setTag(null);
    this.totalCovers = (com.zomato.ui.android.textviews.ZTextView) bindings[16];
    this.totalCovers.setTag(null);
    this.bookingsLostHelp = (com.application.zomatomerchant.utils.IconView) bindings[17];
    this.bookingsLostHelp.setTag(null);
    this.lostRevenue = (com.zomato.ui.android.textviews.ZTextView) bindings[18];
    this.lostRevenue.setTag(null);
    this.lostBookingsCount = (com.zomato.ui.android.textviews.ZTextView) bindings[19];
    this.lostBookingsCount.setTag(null);
    this.lostCovers = (com.zomato.ui.android.textviews.ZTextView) bindings[20];
    this.lostCovers.setTag(null);
    this.lostParties = (com.zomato.ui.android.textviews.ZTextView) bindings[21];
    this.lostParties.setTag(null);
    partiesAndTablesValue = (ZTextView) bindings[22];
    partiesAndTablesValue.setTag(null);
    popularPartySize = (ZTextView) bindings[23];
    popularPartySize.setTag(null);
    partiesAndTablesHelp = (IconView) bindings[24];
    partiesAndTablesHelp.setTag(null);
    // The cast targets TextView to match the declared field type of avgTurns.
    avgTurns = (TextView) bindings[25];
    avgTurns.setTag(null);
    avgTurnsValue = (ZTextView) bindings[26];
    avgTurnsValue.setTag(null);
    newCustomers = (ZTextView) bindings[27];
    newCustomers.setTag(null);
    customerProfileHelp = (IconView) bindings[28];
    customerProfileHelp.setTag(null);
    returningCustomers = (ZTextView) bindings[29];
    returningCustomers.setTag(null);
    communicationValue = (ZTextView) bindings[3];
    communicationValue.setTag(null);
    communicationTableTitle = (ZTextView) bindings[30];
    communicationTableTitle.setTag(null);
    customerProfileValue = (ZTextView) bindings[31];
    customerProfileValue.setTag(null);
    tableReservationValue = (ZTextView) bindings[32];
    tableReservationValue.setTag(null);
    communicationHelp = (IconView) bindings[33];
    communicationHelp.setTag(null);
    timePeriodHelp = (IconView) bindings[5];
    timePeriodHelp.setTag(null);
    timePeriodLabel = (ZTextView) bindings[7];
    timePeriodLabel.setTag(null);
    shiftsLabel = (ZTextView) bindings[9];
    shiftsLabel.setTag(null);
    this.notesText.setTag(null);
    this.reviewCountText.setTag(null);
    this.scrollView.setTag(null);
    this.actionText.setTag(null);
    this.secondaryText.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding(root) can find it later.
    setRootTag(root);
    // This must come last, because the scheduled pass reads every field assigned above.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs: the -1L start value and any earlier bits are replaced by
        // 0x2. That still makes executeBindings run both its data block (mask 0x3) and its help
        // block (mask 0x2).
        mDirtyFlags = 0x2L;
    }
    // The included binding is invalidated too. Otherwise the progress bar would keep stale state
    // until its own loading value changed.
    progressBarForLoading.invalidateAll();
    // This schedules executeBindings instead of running it now, so several invalidations before
    // the next pass collapse into one.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Non-zero bits mean this binding still has work. Otherwise the answer depends on the
      // included binding, so pending work there alone makes this return true.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (progressBarForLoading.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setProfileBook(BookSummaryViewModel ProfileBook) {
    // Registers the new model as observed field 0, which also stops listening to the previously
    // registered model. onFieldChange then receives its changes.
    updateRegistration(0, ProfileBook);
    this.profileBook = ProfileBook;
    synchronized(this) {
      // Only bit 0x1 is set, so replacing the model rebinds the data views but not the help
      // popups, which need 0x2.
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that the property changed, then requests the rebind that
    // runs executeBindings.
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the model registered in setProfileBook. No other field is registered, so
    // every other id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((BookSummaryViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(BookSummaryViewModel ProfileBook, int fieldId) {
    // Only a change reported with fieldId 0 marks the model dirty and returns true. Any other id
    // is ignored and triggers no rebind, so a model property change reaches the views only when
    // reported with id 0.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are copied and cleared inside one lock. A change arriving while the views are
      // being updated sets fresh bits and leads to another pass instead of being erased.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The model is read once into a local, so a setProfileBook call made during this pass cannot
    // mix values from two models.
    BookSummaryViewModel viewModel = this.profileBook;
    java.lang.String viewModelManagedCoversTotalString = null;
    java.lang.String viewModelManagedCoversChange = null;
    java.lang.String viewModelManagedPartiesTotalString = null;
    java.lang.String viewModelManagedPartiesChange = null;
    java.lang.String viewModelManagedRevenueTotal = null;
    java.lang.String viewModelManagedRevenueChange = null;
    java.lang.String viewModelLostRevenueTotal = null;
    java.lang.String viewModelLostRevenueChange = null;
    java.lang.String viewModelLostCoversTotalString = null;
    java.lang.String viewModelLostCoversChange = null;
    java.lang.String viewModelLostPartiesTotalString = null;
    java.lang.String viewModelLostPartiesChange = null;
    java.lang.String viewModelTableTurnsPerDayString = null;
    java.lang.String viewModelSummary = null;
    java.lang.String viewModelNewCustomersValue = null;
    java.lang.String viewModelNewCustomersChange = null;
    java.lang.String viewModelOldCustomersValue = null;
    java.lang.String viewModelOldCustomersChange = null;
    java.lang.String viewModelResName = null;
    java.lang.String viewModelAddress = null;
    java.lang.String viewModelCurrentDuration = null;
    java.lang.String viewModelPastDuration = null;
    java.lang.String viewModelCurrentShift = null;
    boolean progressBarForLoadingLoadingViewISLOADINGCased = false;
    int viewModelIsPastViewVISIBLEViewGONE = 0;
    int viewModelIsLoadingViewGONEViewVISIBLE = 0;

    // Mask 0x3 matches a model change (0x1) or a full invalidation (0x2), so the first pass after
    // construction always reads the model.
    if ((dirtyFlags & 0x3L) != 0) {
        java.lang.Integer viewModelManagedPartiesTotal = null;
        java.lang.Integer viewModelLostPartiesTotal = null;
        java.lang.Integer viewModelManagedCoversTotal = null;
        java.lang.Integer viewModelLostCoversTotal = null;
        java.lang.String viewModelTableTurnsPerDay = null;
        java.lang.Boolean viewModelIsLoading = null;
        boolean viewModelIsPast = false;

        // With a null model every string stays null, isPast stays false and isLoading stays null.
        // The code below then yields GONE for the isPast-driven views and, through safeUnbox,
        // VISIBLE for the scroll view.
        if (viewModel != null) {
          // read viewModel.managedPartiesTotal
          viewModelManagedPartiesTotal = viewModel.getManagedPartiesTotal();
          // read viewModel.lostPartiesTotal
          viewModelLostPartiesTotal = viewModel.getLostPartiesTotal();
          // read viewModel.managedPartiesChange
          viewModelManagedPartiesChange = viewModel.getManagedPartiesChange();
          // read viewModel.summary
          viewModelSummary = viewModel.getSummary();
          // read viewModel.lostPartiesChange
          viewModelLostPartiesChange = viewModel.getLostPartiesChange();
          // read viewModel.oldCustomersValue
          viewModelOldCustomersValue = viewModel.getOldCustomersValue();
          // read viewModel.isPast
          viewModelIsPast = viewModel.isPast();
          // read viewModel.managedCoversChange
          viewModelManagedCoversChange = viewModel.getManagedCoversChange();
          // read viewModel.managedCoversTotal
          viewModelManagedCoversTotal = viewModel.getManagedCoversTotal();
          // read viewModel.lostRevenueChange
          viewModelLostRevenueChange = viewModel.getLostRevenueChange();
          // read viewModel.resName
          viewModelResName = viewModel.getResName();
          // read viewModel.address
          viewModelAddress = viewModel.getAddress();
          // read viewModel.managedRevenueChange
          viewModelManagedRevenueChange = viewModel.getManagedRevenueChange();
          // read viewModel.managedRevenueTotal
          viewModelManagedRevenueTotal = viewModel.getManagedRevenueTotal();
          // read viewModel.lostCoversChange
          viewModelLostCoversChange = viewModel.getLostCoversChange();
          // read viewModel.lostCoversTotal
          viewModelLostCoversTotal = viewModel.getLostCoversTotal();
          // read viewModel.isLoading
          viewModelIsLoading = viewModel.isLoading();
          // read viewModel.newCustomersValue
          viewModelNewCustomersValue = viewModel.getNewCustomersValue();
          // read viewModel.currentDuration
          viewModelCurrentDuration = viewModel.getCurrentDuration();
          // read viewModel.tableTurnsPerDay
          viewModelTableTurnsPerDay = viewModel.getTableTurnsPerDay();
          // read viewModel.pastDuration
          viewModelPastDuration = viewModel.getPastDuration();
          // read viewModel.lostRevenueTotal
          viewModelLostRevenueTotal = viewModel.getLostRevenueTotal();
          // read viewModel.newCustomersChange
          viewModelNewCustomersChange = viewModel.getNewCustomersChange();
          // read viewModel.oldCustomersChange
          viewModelOldCustomersChange = viewModel.getOldCustomersChange();
          // read viewModel.currentShift
          viewModelCurrentShift = viewModel.getCurrentShift();
        }
        // Records the isPast branch in the local flag copy: 0x20 for true, 0x10 for false.
        if ((dirtyFlags & 0x3L) != 0) {
          if (viewModelIsPast) {
              dirtyFlags |= 0x20L;
          }
          else {
              dirtyFlags |= 0x10L;
          }
        }

        // read viewModel.managedPartiesTotal.toString()
        viewModelManagedPartiesTotalString = viewModelManagedPartiesTotal != null ? viewModelManagedPartiesTotal.toString() : null;
        // read viewModel.lostPartiesTotal.toString()
        viewModelLostPartiesTotalString = viewModelLostPartiesTotal != null ? viewModelLostPartiesTotal.toString() : null;
        // read viewModel.isPast ? View.VISIBLE : View.GONE
        viewModelIsPastViewVISIBLEViewGONE = ((viewModelIsPast) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read safeUnbox(viewModel.isLoading)
        progressBarForLoadingLoadingViewISLOADINGCased = ViewDataBinding.safeUnbox(viewModelIsLoading);
        // The loading state is recorded the same way: 0x8 when loading, 0x4 otherwise. For
        // example, Boolean.TRUE unboxes to true, sets 0x8, hides the scroll view and sends
        // setLoading(true) to the progress bar. A null unboxes to false and leaves the scroll view
        // visible.
        if ((dirtyFlags & 0x3L) != 0) {
          if (progressBarForLoadingLoadingViewISLOADINGCased) {
              dirtyFlags |= 0x8L;
          }
          else {
              dirtyFlags |= 0x4L;
          }
        }

        // read viewModel.managedCoversTotal.toString()
        viewModelManagedCoversTotalString = viewModelManagedCoversTotal != null ? viewModelManagedCoversTotal.toString() : null;
        // read viewModel.lostCoversTotal.toString()
        viewModelLostCoversTotalString = viewModelLostCoversTotal != null ? viewModelLostCoversTotal.toString() : null;
        // read viewModel.tableTurnsPerDay.toString()
        if (viewModelTableTurnsPerDay != null) {
            // tableTurnsPerDay is already a String, so toString returns the same text. The null
            // check keeps the result null instead of throwing.
            viewModelTableTurnsPerDayString = viewModelTableTurnsPerDay.toString();
        }
        // read viewModel.isLoading ? View.GONE : View.VISIBLE
        viewModelIsLoadingViewGONEViewVISIBLE = ((progressBarForLoadingLoadingViewISLOADINGCased) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // Every view in this block is rewritten on each pass matching 0x3, even if only one model
    // value changed. A null text goes straight to ItemData.setTextOnTextView.
    if ((dirtyFlags & 0x3L) != 0) {
        // The static helpers on BookSummaryViewModel receive the whole model, which may be null,
        // and fill itemsList, avgTurns and shiftsLabel themselves.
        BookSummaryViewModel.bindCommunications(this.itemsList, viewModel);
        ItemData.setTextOnTextView(this.priceText, viewModelCurrentShift);
        ItemData.setTextOnTextView(this.statusText, viewModelPastDuration);
        // Every view that takes this visibility is shown only when isPast is true and is GONE
        // otherwise. With isPast false, statusText is hidden even though it still receives
        // pastDuration.
        this.statusText.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        // The loading flag goes to the included binding here. Its views update when
        // executeBindingsOn runs at the end of this method.
        this.progressBarForLoading.setLoading(progressBarForLoadingLoadingViewISLOADINGCased);
        ItemData.setTextOnTextView(this.bookingsManagedCount, viewModelManagedCoversTotalString);
        ItemData.setTextOnTextView(this.bookingsManagedRevenue, viewModelManagedCoversChange);
        this.bookingsManagedRevenue.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        ItemData.setTextOnTextView(this.totalBookings, viewModelManagedPartiesTotalString);
        ItemData.setTextOnTextView(this.totalCovers, viewModelManagedPartiesChange);
        this.totalCovers.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        ItemData.setTextOnTextView(this.lostRevenue, viewModelLostRevenueTotal);
        ItemData.setTextOnTextView(this.lostBookingsCount, viewModelLostRevenueChange);
        this.lostBookingsCount.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        ItemData.setTextOnTextView(this.lostCovers, viewModelLostCoversTotalString);
        ItemData.setTextOnTextView(this.lostParties, viewModelLostCoversChange);
        this.lostParties.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        ItemData.setTextOnTextView(this.partiesAndTablesValue, viewModelLostPartiesTotalString);
        ItemData.setTextOnTextView(this.popularPartySize, viewModelLostPartiesChange);
        this.popularPartySize.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        BookSummaryViewModel.bindLost(this.avgTurns, viewModel);
        ItemData.setTextOnTextView(this.avgTurnsValue, viewModelTableTurnsPerDayString);
        ItemData.setTextOnTextView(this.newCustomers, viewModelSummary);
        this.newCustomers.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        ItemData.setTextOnTextView(this.returningCustomers, viewModelNewCustomersValue);
        ItemData.setTextOnTextView(this.communicationValue, viewModelAddress);
        ItemData.setTextOnTextView(this.communicationTableTitle, viewModelNewCustomersChange);
        this.communicationTableTitle.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        ItemData.setTextOnTextView(this.customerProfileValue, viewModelOldCustomersValue);
        ItemData.setTextOnTextView(this.tableReservationValue, viewModelOldCustomersChange);
        this.tableReservationValue.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        // timePeriodLabel receives only a visibility here, no text.
        this.timePeriodLabel.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
        BookSummaryViewModel.bindSummary(this.shiftsLabel, viewModel);
        ItemData.setTextOnTextView(this.notesText, viewModelResName);
        ItemData.setTextOnTextView(this.reviewCountText, viewModelCurrentDuration);
        // The scroll view uses the inverse of the flag sent to the progress bar, so this binding
        // never asks for both to be shown.
        this.scrollView.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
        ItemData.setTextOnTextView(this.actionText, viewModelManagedRevenueTotal);
        ItemData.setTextOnTextView(this.secondaryText, viewModelManagedRevenueChange);
        this.secondaryText.setVisibility(viewModelIsPastViewVISIBLEViewGONE);
    }
    // Bit 0x2 comes only from invalidateAll, never from setProfileBook or onChangeViewModel.
    if ((dirtyFlags & 0x2L) != 0) {
      // help popups are bound only once, on full invalidation
      OrderVolumeAnalyticsViewModel.customHelp(this.bookingsManagedHelp,
          this.bookingsManagedHelp.getResources().getString(R.string.bookings_managed_help),
          this.bookingsManagedHelp.getResources().getString(R.string.bookings_managed));
      // Each icon gets its ..._help string first and the matching title string second. Both are
      // read through that view's own Resources, so they follow its configuration.
      OrderVolumeAnalyticsViewModel.customHelp(this.bookingsLostHelp,
          this.bookingsLostHelp.getResources().getString(R.string.bookings_lost_help),
          this.bookingsLostHelp.getResources().getString(R.string.bookings_lost));
      OrderVolumeAnalyticsViewModel.customHelp(this.partiesAndTablesHelp,
          this.partiesAndTablesHelp.getResources().getString(R.string.party_size_help),
          this.partiesAndTablesHelp.getResources().getString(R.string.parties_and_tables));
      OrderVolumeAnalyticsViewModel.customHelp(this.customerProfileHelp,
          this.customerProfileHelp.getResources().getString(R.string.customer_profile_help),
          this.customerProfileHelp.getResources().getString(R.string.customer_profile));
      OrderVolumeAnalyticsViewModel.customHelp(this.communicationHelp,
          this.communicationHelp.getResources().getString(R.string.communication_on_reservations_help),
          this.communicationHelp.getResources().getString(R.string.communication_on_reservations));
      OrderVolumeAnalyticsViewModel.customHelp(this.timePeriodHelp,
          this.timePeriodHelp.getResources().getString(R.string.table_reservation_time_period_help),
          this.timePeriodHelp.getResources().getString(R.string.selected_time_period));
    }
    // Runs the included binding's pending work after setLoading above, so the progress bar
    // reflects this pass's loading state in the same pass.
    executeBindingsOn(progressBarForLoading);
  }
}
