/*
 * Shows table-reservation analytics for one restaurant over a chosen date range. After onAttach
 * sets the host, onCreate reads the restaurant from the arguments and injects SharedPreferences
 * and Retrofit through Injector. onCreateView then binds the views and starts loadSummary, whose
 * result is turned into a BookSummaryViewModel and bound to the data-binding layout. The preset
 * dialog and the custom date picker rewrite startDate, endDate and periodKey and then reload. The
 * see-more links add a detail fragment over this one, which is hidden and kept on the back stack,
 * and report the new title to the title listener.
 */
package com.application.zomatomerchant.profile.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.book.analytics.summary.BookSummaryData;
import com.application.zomatomerchant.databinding.ProfileBookBinding;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.book.lost.BookingsLostFragment;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedFragment;
import com.application.zomatomerchant.profile.book.tables.PartiesTablesFragment;
import com.application.zomatomerchant.profile.order.BaseOrderListFragment;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.views.DateRangePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

 public class BookAnalyticsSummaryFragment extends Fragment implements View.OnClickListener {

     public static final String TAG = BookAnalyticsSummaryFragment.class.getName();
     /**
      * The static field holds the last instance given to newInstance, so it is shared by every
      * instance until replaced. A restored fragment takes its host as the title listener.
      */
     private BookAnalyticsSummaryFragment.TitleListener titleListener;
     private static BookAnalyticsSummaryFragment currentSummaryFragment;
     /**
      * Supplied by Injector; passed to ResponseCache.getAuthParams for every request.
      */
     protected SharedPreferences preferences;
     protected View rootView;
     ProfileBookBinding binding;
     IconView dropdownArrow;
     /**
      * Package-visible so the generated view binder can write them; onCreateView and bindViews
      * also fill them directly.
      */
     View progressBarContainer;
     View emptyContainer;
     View retryView;
     protected View shiftsContainer;
     protected View seeMoreBookingsManaged;
     protected View seeMoreBookingsLost;
     protected View seeMoreParties;
     /**
      * Public so BookActivity can make it clickable again once the summary is back on top.
      */
     public View summaryContainer;

     /**
      * Set in onAttach, which runs before onCreate, so readArguments can call it.
      */
     private BaseOrderListFragment.OrderListCallbacks host;
     private Restaurant restaurant;
     /**
      * Set only by a successful load; the see-more handlers take each detail's data from it.
      */
     private BookSummaryData summaryData;
     /**
      * Starts as an empty model so the layout has one to bind before any response; onSummaryLoaded
      * replaces it.
      */
     private BookSummaryViewModel viewModel = new BookSummaryViewModel();
     private Retrofit retrofit;
     /**
      * The newest request; loadSummary ignores responses from any other call.
      */
     private Call<BookSummaryData> summaryCall;
     private RelativeLayout startDateContainer;
     private RecyclerView communicationRecycler;
     /**
      * Filled by setDateRange and turned into strings by updateDateStrings.
      */
     private Calendar startCalendar, endCalendar;
     /**
      * These hold a single space until the user picks a range, and that is what the first request
      * sends.
      */
     private String startDate = " ";
     private String endDate = " ";
     private String periodKey = " ";

     /**
      * The restaurant goes into the arguments, which the framework keeps across recreation; the
      * listener is a plain field, which a recreated instance lacks until onAttach takes the host.
      */
     public static BookAnalyticsSummaryFragment newInstance(Restaurant restaurant, BookAnalyticsSummaryFragment.TitleListener listener) {
         final BookAnalyticsSummaryFragment fragment = new BookAnalyticsSummaryFragment();
         final Bundle bundle = new Bundle(1);
         bundle.putSerializable("restaurant", restaurant);
         fragment.setArguments(bundle);
         // Holds the most recently created summary fragment; detail transactions hide the instance
         // that opens them.
         currentSummaryFragment = fragment;
         fragment.titleListener = listener;
         return fragment;
     }

     /**
      * The context must implement OrderListCallbacks, or a ClassCastException with a clearer
      * message is thrown. When no listener came from newInstance, the context is cast to
      * TitleListener, which also throws if the context does not implement it.
      */
     @Override public void onAttach(Context context) {
         super.onAttach(context);
         try {
             this.host = (BaseOrderListFragment.OrderListCallbacks) context;
         } catch (ClassCastException e) {
             throw new ClassCastException(
                     context + " must implement " + BaseOrderListFragment.OrderListCallbacks.class.getName());
         }
         if (titleListener == null) titleListener = (BookAnalyticsSummaryFragment.TitleListener) context;
     }

     /**
      * readArguments must come after onAttach because it may call host; injection must come before
      * onCreateView, since loadSummary needs retrofit and preferences.
      */
     @Override public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         readArguments(getArguments());
         injectDependencies();
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

         // Inflated unattached; the fragment manager adds the returned root to the container.
         binding = DataBindingUtil.inflate(inflater, R.layout.book_analytics_summary, container, false);
         rootView = binding.getRoot();
         bindViews(rootView);
         // The casts require these ids to be LinearLayout and RecyclerView views in this layout,
         // or a ClassCastException follows.
         emptyContainer = (LinearLayout) rootView.findViewById(R.id.empty_view_container);
         progressBarContainer = (LinearLayout) rootView.findViewById(R.id.progress_bar_container);
         summaryContainer = (View) ButterKnife.findById(rootView, R.id.summary_container);
         communicationRecycler = (RecyclerView) ButterKnife.findById(rootView, R.id.communication_table);
         // The recycler needs a layout manager before bindCommunications gives it an adapter.
         communicationRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

         // Starts the request while the empty model is bound; the next line binds the same model
         // again after loadSummary has set loading on it.
         loadSummary();
         binding.setProfileBook(viewModel);

         return rootView;
     }

     public void bindViewModel(BookSummaryViewModel viewModel) {
         this.binding.setProfileBook(viewModel);
     }

     /**
      * A response can arrive after the fragment has left its activity, when getString would throw,
      * so such results are dropped.
      */
     public void onSummaryLoaded(BookSummaryData data) {
         if (!isAdded()) {
             return;
         }

         // The shift text is replaced before copying, so the model shows the selection-option
         // string instead of the server's shift. The new model has loading false, so binding it
         // ends the loading state.
         data.getData().setCurrentShift(getString(R.string.selection_option));
         viewModel = new BookSummaryViewModel(data.getData());
         viewModel.setResName(restaurant.getResName());
         viewModel.setAddress(restaurant.getAddress());
         bindViewModel(viewModel);
     }

     /**
      * Only builds the call; nothing is sent until loadSummary enqueues it.
      */
     public Call<BookSummaryData> fetchSummary(int resId, String startDate, String endDate, String periodKey) {
         return retrofit.create(BookSummaryApi.class).getBookSummary(resId, startDate, endDate, periodKey,
                 ResponseCache.getAuthParams(preferences));
     }

     /**
      * Each call hides the empty view, shows loading and cancels the previous request, so after
      * quick range changes only the last request is still running.
      */
     public void loadSummary() {
         emptyContainer.setVisibility(View.GONE);
         viewModel.setLoading(true);
         bindViewModel(viewModel);
         if (summaryCall != null) {
             summaryCall.cancel();
         }
         final Call<BookSummaryData> call = fetchSummary(restaurant.getResId(), startDate, endDate, periodKey);
         summaryCall = call;

         summaryCall.enqueue(new ApiCallback<BookSummaryData>() {
             @Override public void onResult(BookSummaryData result, Response<BookSummaryData> response) {
                 // The callback compares its own call with the current one; if a newer request has
                 // replaced it, an older callback that still runs changes nothing.
                 if (call != summaryCall) {
                     return;
                 }
                 if (result != null) {
                     summaryData = result;
                     onSummaryLoaded(summaryData);
                 } else {
                     // A null result hides the progress container and shows the empty container,
                     // whose retry view calls loadSummary again.
                     progressBarContainer.setVisibility(View.GONE);
                     emptyContainer.setVisibility(View.VISIBLE);
                 }
             }
         });
     }

     /**
      * Each interactive view sends its clicks to this fragment's onClick, which dispatches on the
      * view id.
      */
     private void bindViews(View rootView) {
         dropdownArrow = (IconView) ButterKnife.findById(rootView, R.id.date_selection_box_down_arrow);
         startDateContainer = (RelativeLayout) ButterKnife.findById(rootView, R.id.start_date_container);
         retryView = (View) ButterKnife.findById(rootView, R.id.empty_view_retry_container);
         shiftsContainer = ButterKnife.findById(rootView, R.id.shifts_container);
         seeMoreBookingsManaged = ButterKnife.findById(rootView, R.id.see_more_bookings_managed);
         seeMoreBookingsLost = ButterKnife.findById(rootView, R.id.see_more_bookings_lost);
         seeMoreParties = ButterKnife.findById(rootView, R.id.see_more_parties);

         retryView.setOnClickListener(this);
         dropdownArrow.setOnClickListener(this);
         startDateContainer.setOnClickListener(this);
         shiftsContainer.setOnClickListener(this);
         seeMoreBookingsManaged.setOnClickListener(this);
         seeMoreBookingsLost.setOnClickListener(this);
         seeMoreParties.setOnClickListener(this);
     }

     @Override public void onClick(View view) {
         switch (view.getId()) {
             case R.id.empty_view_retry_container:
                 loadSummary();
                 break;
             case R.id.start_date_container:
                 showDatePresetDialog();
                 break;
             case R.id.see_more_bookings_managed:
             case R.id.see_more_bookings_lost:
             case R.id.see_more_parties:
                 showSeeMore(view.getId());
                 break;
         }
     }

     /**
      * Each detail fragment gets the restaurant and its own part of the last loaded summary, for
      * example getLostData for the lost-bookings screen.
      */
     private void showSeeMore(Integer id) {
         switch (id) {
             case R.id.see_more_bookings_managed:
                 replaceWithDetail(
                         BookingsManagedFragment.newInstance(restaurant, summaryData.getManagedData()),
                         "book_managed_fragment", getContext().getString(R.string.bookings_managed));
                 break;
             case R.id.see_more_bookings_lost:
                 replaceWithDetail(
                         BookingsLostFragment.newInstance(restaurant, summaryData.getLostData()),
                         "book_lost_fragment", getContext().getString(R.string.bookings_lost));
                 break;
             case R.id.see_more_parties:
                 replaceWithDetail(
                         PartiesTablesFragment.newInstance(restaurant, summaryData.getPartiesTableData()),
                         "parties_tables_fragment",
                         getContext().getString(R.string.parties_and_tables));
                 break;
         }
     }

     /**
      * The summary is hidden, not removed, so its view and loaded data are kept for when back pops
      * the entry; the last two animations play on that pop. Its container is made unclickable
      * until BookActivity.onBackStackChanged restores it.
      */
     private void replaceWithDetail(Fragment fragmentToReplaceWith, String tag, String title) {
         summaryContainer.setClickable(false);
         getActivity().getSupportFragmentManager().beginTransaction()
                 .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                         R.anim.slide_out_right)
                 .hide(this)
                 .add(R.id.fragment_container, fragmentToReplaceWith, tag)
                 .addToBackStack(null)
                 .commit();

         // The title changes at once, while the committed transaction runs later on the main
         // thread.
         titleListener.onTitleChanged(title);
     }

     /**
      * Both calendars start at now, and each named range then moves them. For example, "default"
      * runs from 31 days ago to yesterday, and "month" runs from the first to the last day of the
      * previous month. Any other name, including the "today" passed for the first preset, leaves
      * start and end at now.
      */
     private void setDateRange(String dateRange) {
         startCalendar = Calendar.getInstance();
         endCalendar = Calendar.getInstance();
         endCalendar.setTime(new Date());

         if (dateRange.equals("default")) {
             startCalendar.add(Calendar.DAY_OF_YEAR, -31);
             endCalendar.add(Calendar.DAY_OF_YEAR, -1);
         } else if (dateRange.equals("yesterday")) {
             startCalendar.add(Calendar.DAY_OF_YEAR, -1);
             endCalendar.add(Calendar.DAY_OF_YEAR, -1);
         } else if (dateRange.equals("week")) {
             startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
             endCalendar.add(Calendar.WEEK_OF_YEAR, -1);
             // The week is anchored on Saturday and starts on the Sunday after it (the minimum
             // day of week); the end date is six days after the start date.
             startCalendar.setFirstDayOfWeek(Calendar.SATURDAY);
             startCalendar.set(Calendar.DAY_OF_WEEK, startCalendar.getActualMinimum(Calendar.DAY_OF_WEEK));
             endCalendar.setTime(startCalendar.getTime());
             // Adding six days gives a seven-day range, start and end inclusive.
             endCalendar.add(Calendar.DAY_OF_YEAR, 6);
         } else if (dateRange.equals("month")) {
             startCalendar.add(Calendar.MONTH, -1);
             endCalendar.add(Calendar.MONTH, -1);
             startCalendar.set(Calendar.DATE, 1);
             // add(MONTH, -1) keeps the day within the shorter month, and getActualMaximum then
             // picks that month's own last day, 28 to 31.
             endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DATE));
         }
     }

     /**
      * Must run after setDateRange, because it formats the calendars that call fills.
      */
     private void updateDateStrings() {
         startDate = formatDate(startCalendar);
         endDate = formatDate(endCalendar);
     }

     /**
      * The entry order is the index order onDatePresetSelected switches on; reordering one
      * requires reordering the other.
      */
     public void showDatePresetDialog() {
         AlertDialog.Builder daterangeBuilder = new AlertDialog.Builder(getActivity());
         String[] daterangeSelectionEntries = {
                 getString(R.string.Live_Now), getString(R.string.yesterday),
                 getString(R.string.this_week), getString(R.string.this_month),
                 getString(R.string.Custom)
         };
         daterangeBuilder.setTitle(R.string.Select_dates).setItems(daterangeSelectionEntries, this::onDatePresetSelected);
         daterangeBuilder.create().show();
     }

     /**
      * The period keys sent differ from the names given to setDateRange, for example "week"
      * becomes "this_week". Custom only opens the picker; its reload happens in onCustomDateSet.
      */
     private void onDatePresetSelected(DialogInterface dialog, int which) {
         switch (which) {
             case 0:
                 setDateRange("today");
                 updateDateStrings();
                 periodKey = "today";
                 loadSummary();
                 break;
             case 1:
                 setDateRange("yesterday");
                 updateDateStrings();
                 periodKey = "yesterday";
                 loadSummary();
                 break;
             case 2:
                 setDateRange("week");
                 updateDateStrings();
                 periodKey = "this_week";
                 loadSummary();
                 break;
             case 3:
                 setDateRange("month");
                 updateDateStrings();
                 periodKey = "this_month";
                 loadSummary();
                 break;
             case 4:
                 dialog.dismiss();
                 showCustomDatePicker();
                 break;
         }
     }

     /**
      * SimpleDateFormat is built on each call in the default locale; the pattern gives a
      * four-digit year, two-digit month and two-digit day joined by hyphens.
      */
     private String formatDate(Calendar calendar) {
         SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
         return simpleFormat.format(calendar.getTime());
     }

     /**
      * The picker allows dates from three years ago up to now, and opens with today as both start
      * and end.
      */
     private void showCustomDatePicker() {
         final DateRangePickerDialog.DateSelectionListener callback = this::onCustomDateSet;
         final DateRangePickerDialog picker = new DateRangePickerDialog(getActivity(), callback);
         final Calendar calendar = Calendar.getInstance();

         final Date today = calendar.getTime();

         picker.setMaxDate(today.getTime());
         calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 3);
         picker.setMinDate(calendar.getTimeInMillis());
         picker.setStartDate(new Date());
         picker.setEndDate(new Date());
         picker.showDialog();
     }

     /**
      * The month values go straight into Calendar.set, whose months count from zero. One calendar
      * is reused: it is formatted for the start before being moved to the end date.
      */
     private void onCustomDateSet(int startYear, int startMonth, int startDay, int endYear,
                                  int endMonth,
                                  int endDay) {
         periodKey = "custom";
         GregorianCalendar selectionCalendar = new GregorianCalendar(Locale.getDefault());
         selectionCalendar.set(startYear, startMonth, startDay);
         startDate = formatDate(selectionCalendar);
         selectionCalendar.set(endYear, endMonth, endDay);
         endDate = formatDate(selectionCalendar);
         loadSummary();
     }

     /**
      * Needs the hosting activity's ActivityComponent, reached through the context's
      * getSystemService; injectInto then copies preferences and retrofit into this fragment.
      */
     public void injectDependencies() {
         new Injector().inject(getContext()).injectInto(this);
     }

     /**
      * Null arguments, as for the bare fragment BookActivity adds without the analytics flag,
      * leave restaurant null. A restaurant with hasTableReservation 0 makes the host show the
      * tour.
      */
     public void readArguments(Bundle arguments) {
         if (arguments != null) {
             restaurant = (Restaurant) arguments.getSerializable("restaurant");
             if (restaurant.getHasTableReservation() == 0) {
                 host.showTourFragment();
             }
         }
     }

     /**
      * Collects dependencies from ActivityComponent and copies them into a fragment in one step.
      */
     public static class Injector {

         SharedPreferences preferences;
         Retrofit retrofit;

         /**
          * The component fills this injector's fields, and the same injector is returned so that
          * inject and injectInto chain.
          */
         @SuppressWarnings("ConstantConditions")
         BookAnalyticsSummaryFragment.Injector inject(Context context) {
             ServiceLocator.getSystemService(context, ActivityComponent.class).injectBookAnalytics(this);
             return this;
         }

         public void injectInto(BookAnalyticsSummaryFragment fragment) {
             fragment.preferences = this.preferences;
             fragment.retrofit = this.retrofit;
         }
     }

     /**
      * Implemented by BookActivity, which puts the given title on its toolbar; called when a
      * detail screen opens.
      */
     public interface TitleListener {
         void onTitleChanged(String title);
     }

}
