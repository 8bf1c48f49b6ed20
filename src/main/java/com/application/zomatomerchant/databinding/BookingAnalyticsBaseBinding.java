/*
 * Holds typed references to the views of a booking analytics layout for use with Android data
 * binding. A concrete binding hands the already-inflated views to the protected constructor, which
 * stores each one in a public final field, so the references never change after construction. The
 * bound data has a slot in the protected viewModel field of type BookingsManagedViewModel.
 * setManagedViewModel is abstract, so the concrete subclass decides how that model is stored,
 * observed and turned into a rebind.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.profile.book.managed.BookingsManagedViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.github.mikephil.charting.charts.PieChart;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Abstract because it only carries view references and the model slot. It cannot be instantiated
 * until a subclass implements setManagedViewModel and the abstract binding steps of
 * ViewDataBinding.
 */
public abstract class BookingAnalyticsBaseBinding extends ViewDataBinding {

  // views with ids start
  public final ZTextView bookingsLostHeader;
  public final RelativeLayout bookingsLostContainer;
  public final RelativeLayout bookingsManagedContainer;
  /**
   * Chart view from the MPAndroidChart library. Nothing in this class configures it, so callers
   * receive the view exactly as the subclass passed it in.
   */
  public final PieChart bookingsPieChart;
  public final ZTextView bookingsManagedHeader;
  public final ZSeparator bookingsManagedSeparator;
  /**
   * No adapter or layout manager is attached in this class, and a RecyclerView shows nothing until
   * a caller sets both.
   */
  public final RecyclerView partiesRecyclerView;
  public final ZTextView communicationHeader;
  public final LinearLayout communicationTableHeader;
  public final ZSeparator communicationTableSeparator;
  public final ZTextView customerProfileHeader;
  public final RelativeLayout headerContainer;
  public final RelativeLayout timePeriodContainer;
  public final RelativeLayout startDateContainer;
  public final RelativeLayout shiftsContainer;
  public final RelativeLayout messageContainer;
  public final RelativeLayout bookingsManagedParentContainer;

  /**
   * Like partiesRecyclerView, only the list view is held here, with no adapter attached.
   */
  public final RecyclerView customerProfileRecyclerView;
  public final ZTextView totalRevenueTitle;
  public final ZTextView totalCoversTitle;

  public final PieChart lostBookingsPieChart;
  public final ZSeparator lostBookingsSeparator;
  public final ZTextView lostRevenueTitle;
  public final ZTextView lostCoversTitle;
  public final RelativeLayout partiesAndTablesParentContainer;
  public final IconView partySizeHelp;
  public final RelativeLayout customerProfileParentContainer;
  public final ZTextView newCustomersTitle;
  public final ZTextView returningCustomersTitle;
  public final LinearLayout communicationContainer;
  public final ZSeparator communicationBorderSeparator;
  public final RelativeLayout communicationParentContainer;
  public final LinearLayout totalRevenueContainer;
  public final LinearLayout totalCoversContainer;
  public final ZTextView timePeriodTitle;
  public final LinearLayout lostRevenueContainer;
  public final LinearLayout lostCoversContainer;
  public final ZTextView seeMoreBookingsLost;
  public final LinearLayout partiesContainer;
  public final ZTextView seeMoreParties;
  // views with ids end

  protected BookingAnalyticsBaseBinding(Object bindingComponent, View root, int localFieldCount, ZTextView bookingsLostHeader, RelativeLayout bookingsLostContainer, RelativeLayout bookingsManagedContainer, PieChart bookingsPieChart, ZTextView bookingsManagedHeader, ZSeparator bookingsManagedSeparator, RecyclerView partiesRecyclerView, ZTextView communicationHeader, LinearLayout communicationTableHeader, ZSeparator communicationTableSeparator, ZTextView customerProfileHeader, RelativeLayout headerContainer, RelativeLayout timePeriodContainer, RelativeLayout startDateContainer, RelativeLayout shiftsContainer, RelativeLayout messageContainer, RelativeLayout bookingsManagedParentContainer, RecyclerView customerProfileRecyclerView, ZTextView totalRevenueTitle, ZTextView totalCoversTitle, PieChart lostBookingsPieChart, ZSeparator lostBookingsSeparator, ZTextView lostRevenueTitle, ZTextView lostCoversTitle, RelativeLayout partiesAndTablesParentContainer, IconView partySizeHelp, RelativeLayout customerProfileParentContainer, ZTextView newCustomersTitle, ZTextView returningCustomersTitle, LinearLayout communicationContainer, ZSeparator communicationBorderSeparator, RelativeLayout communicationParentContainer, LinearLayout totalRevenueContainer, LinearLayout totalCoversContainer, ZTextView timePeriodTitle, LinearLayout lostRevenueContainer, LinearLayout lostCoversContainer, ZTextView seeMoreBookingsLost, LinearLayout partiesContainer, ZTextView seeMoreParties) {
    // localFieldCount sizes ViewDataBinding's table of observed objects, so it must equal the
    // number of observables the subclass registers. The views are not looked up here. The subclass
    // must pass them in the exact parameter order, because two views of the same type in swapped
    // slots would still compile but bind the wrong view.
    super(bindingComponent, root, localFieldCount);
    // These are plain assignments with no null check. A null view passed by the subclass stays
    // null and fails only when a caller uses that field.
    this.bookingsLostHeader = bookingsLostHeader;
    this.bookingsLostContainer = bookingsLostContainer;
    this.bookingsManagedContainer = bookingsManagedContainer;
    this.bookingsPieChart = bookingsPieChart;
    this.bookingsManagedHeader = bookingsManagedHeader;
    this.bookingsManagedSeparator = bookingsManagedSeparator;
    this.partiesRecyclerView = partiesRecyclerView;
    this.communicationHeader = communicationHeader;
    this.communicationTableHeader = communicationTableHeader;
    this.communicationTableSeparator = communicationTableSeparator;
    this.customerProfileHeader = customerProfileHeader;
    this.headerContainer = headerContainer;
    this.timePeriodContainer = timePeriodContainer;
    this.startDateContainer = startDateContainer;
    this.shiftsContainer = shiftsContainer;
    this.messageContainer = messageContainer;
    this.bookingsManagedParentContainer = bookingsManagedParentContainer;
    this.customerProfileRecyclerView = customerProfileRecyclerView;
    this.totalRevenueTitle = totalRevenueTitle;
    this.totalCoversTitle = totalCoversTitle;
    this.lostBookingsPieChart = lostBookingsPieChart;
    this.lostBookingsSeparator = lostBookingsSeparator;
    this.lostRevenueTitle = lostRevenueTitle;
    this.lostCoversTitle = lostCoversTitle;
    this.partiesAndTablesParentContainer = partiesAndTablesParentContainer;
    this.partySizeHelp = partySizeHelp;
    this.customerProfileParentContainer = customerProfileParentContainer;
    this.newCustomersTitle = newCustomersTitle;
    this.returningCustomersTitle = returningCustomersTitle;
    this.communicationContainer = communicationContainer;
    this.communicationBorderSeparator = communicationBorderSeparator;
    this.communicationParentContainer = communicationParentContainer;
    this.totalRevenueContainer = totalRevenueContainer;
    this.totalCoversContainer = totalCoversContainer;
    this.timePeriodTitle = timePeriodTitle;
    this.lostRevenueContainer = lostRevenueContainer;
    this.lostCoversContainer = lostCoversContainer;
    this.seeMoreBookingsLost = seeMoreBookingsLost;
    this.partiesContainer = partiesContainer;
    this.seeMoreParties = seeMoreParties;
  }

  /**
   * Implementations receive the model here. The protected viewModel field below is available to
   * them for keeping it between binding passes.
   */
  public abstract void setManagedViewModel(com.application.zomatomerchant.profile.book.managed.BookingsManagedViewModel viewModel);

  /**
   * The data the layout is bound to.
   */
  protected BookingsManagedViewModel viewModel;
}
