/*
 * Shows the online-ordering analytics summary for one restaurant and opens revenue, order volume
 * and delivery rating detail screens on top of it. The restaurant arrives serialized in the
 * arguments. The host activity supplies list callbacks and, when none was given, the title
 * listener. A FragmentInjector copies Retrofit and SharedPreferences in once the activity exists.
 * Each resume, retry tap or newly picked date range calls fetchSummary, which marks the data-bound
 * model as loading and requests the summary for the current start and end dates. The response
 * fills the layout, switches the host to its tour screen for an inactive restaurant, or reveals
 * the empty view with its retry control.
 */
package com.application.zomatomerchant.profile.order.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.order.analytics.summary.OrderAnalyticsSummaryViewModel;
import com.application.zomatomerchant.databinding.OrderAnalyticsSummaryBinding;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.order.BaseOrderListFragment;
import com.application.zomatomerchant.profile.order.OrderApi;
import com.application.zomatomerchant.profile.order.analytics.ratings.DeliveryRatingFragment;
import com.application.zomatomerchant.profile.order.analytics.revenue.OrderRevenueFragment;
import com.application.zomatomerchant.profile.order.analytics.volume.OrderVolumeFragment;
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

/**
 * Serves as the one click listener for every tappable view set up in bindViews, dispatching by
 * view id in onClick.
 */
public class OrderAnalyticsFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView and bindViews. fetchSummary and its callback toggle their
     * visibility, so they must exist before the first fetch.
     */
    View emptyContainer;
    View progressBarContainer;
    View retryView;

    /**
     * Static so navigateTo can hide it; a later newInstance replaces it for every instance.
     */
    private static OrderAnalyticsFragment currentFragment;
    private OrderAnalyticsFragment.TitleListener titleListener;
    // XML views
    IconView dateArrow;
    View revenueSeeMore, volumeSeeMore, ratingsSeeMore;
    // model classes
    protected Restaurant restaurant;
    /**
     * Bound in onCreateView so the layout has a model before any response arrives. fetchSummary
     * reuses it to show the loading state, and a successful response replaces it in the binding
     * with the returned model.
     */
    OrderAnalyticsSummaryViewModel summaryModel = new OrderAnalyticsSummaryViewModel();
    OrderAnalyticsSummaryBinding binding;
    private RelativeLayout startDateContainer;
    private RecyclerView moqRecyclerView;
    protected SharedPreferences preferences;
    private Retrofit retrofit;
    // View bindings
    protected View rootView;
    /**
     * Sent as the range of every summary request and passed on to each detail screen; both stay
     * empty strings until onDatePicked fills them.
     */
    private String startDate = "", endDate = "";
    /**
     * Time of the last accepted navigation, from elapsedRealtime, which counts from boot and
     * ignores wall-clock changes. Starting at 0 lets the first tap through on any device up for
     * more than a second.
     */
    private long lastNavigationTime = 0;
    /**
     * Holds the latest summary request; each fetch overwrites it.
     */
    private Call<OrderAnalyticsSummaryViewModel> summaryCall;
    /**
     * The activity cast in onAttach; the summary callback uses it to switch to the tour screen.
     */
    private BaseOrderListFragment.OrderListCallbacks host;

    /**
     * The title listener is not kept in the bundle; a restored fragment takes its host instead.
     */
    public static OrderAnalyticsFragment newInstance(Restaurant restaurant, OrderAnalyticsFragment.TitleListener listener){
        OrderAnalyticsFragment orderAnalyticsFragment = new OrderAnalyticsFragment();
        Bundle args = new Bundle(1);
        // Restaurant must be Serializable; readArguments reads it back under the same key in
        // onCreate.
        args.putSerializable("restaurant", restaurant);
        orderAnalyticsFragment.setArguments(args);
        currentFragment = orderAnalyticsFragment;
        orderAnalyticsFragment.titleListener = listener;
        return orderAnalyticsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows with the expected interface named, so a host that lacks OrderListCallbacks
            // fails at attach time instead of at first use.
            host = (BaseOrderListFragment.OrderListCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context +
                    " must implement " + BaseOrderListFragment.OrderListCallbacks.class.getName());
        }
        // Unchecked cast: when newInstance gave no listener and the activity is not a
        // TitleListener, this throws ClassCastException.
        if (titleListener == null) titleListener = (OrderAnalyticsFragment.TitleListener) context;
    }

    /**
     * Injection waits until the activity exists so getContext reaches its component, yet still
     * runs before onResume, whose fetchSummary needs retrofit and preferences.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        injectDependencies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments leave restaurant null, and fetchSummary dereferences it on the first
        // resume.
        readArguments(getArguments());
    }

    /**
     * Every resume resets the toolbar title and starts a new summary request for the current
     * range.
     */
    @Override
    public void onResume() {
        super.onResume();
        titleListener.onTitleChanged(getContext().getString(R.string.online_ordering_analytics));
        fetchSummary();
    }

    /**
     * Hides the empty view and shows summaryModel with its fetching flag set, then enqueues a
     * request for the current dates.
     */
    private void fetchSummary() {
        emptyContainer.setVisibility(View.GONE);
        summaryModel.setFetchingData(true);
        showSummary(summaryModel);
        summaryCall = requestSummary(restaurant.getResId(), startDate, endDate);
        summaryCall.enqueue(new ApiCallback<OrderAnalyticsSummaryViewModel>() {
            @Override
            public void onSuccess(final OrderAnalyticsSummaryViewModel data, final Response<OrderAnalyticsSummaryViewModel> response) {
                // An active restaurant's data gets the restaurant name and address (as subzone)
                // and is shown with fetching cleared. Inactive data sends the host to its tour
                // screen. A null body or null data hides the progress bar and shows the empty
                // view, whose retry container calls fetchSummary again.
                if (data != null && data.getData() != null) {
                    if (data.getData().getActive()) {
                        data.getData().setRestaurantName(restaurant.getResName());
                        data.getData().setRestaurantSubZone(restaurant.getAddress());
                        data.setFetchingData(false);
                        showSummary(data);
                    } else {
                        host.showTourFragment();
                    }
                } else {
                    progressBarContainer.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replacing the binding's view model refreshes every view bound to it in the layout.
     */
    private void showSummary(OrderAnalyticsSummaryViewModel data) {
        binding.setViewModel(data);
    }

    private void readArguments(Bundle arguments) {
        if(arguments != null){
            restaurant = (Restaurant) arguments.getSerializable("restaurant");
        }
    }

    /**
     * Creates the OrderApi proxy from the injected Retrofit on each call and adds auth parameters
     * built from the injected preferences. Both are null until injectDependencies has run.
     */
    private Call<OrderAnalyticsSummaryViewModel> requestSummary(int resId, String startDate, String endDate) {
        return retrofit.create(OrderApi.class).getSummary(
                resId,
                startDate,
                endDate,
                ResponseCache.getAuthParams(preferences));
    }

    /**
     * Inflates through data binding so binding exists before showSummary runs. The LinearLayout
     * casts throw if those containers use another view type in the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_analytics_fragment, container, false);
        rootView = binding.getRoot();
        bindViews(rootView);
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.empty_view_container);
        progressBarContainer = (LinearLayout) rootView.findViewById(R.id.progress_bar_container);
        moqRecyclerView = (RecyclerView) rootView.findViewById(R.id.moq_recyclerview);
        // The tier list needs a layout manager before any adapter can lay out rows.
        moqRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.setViewModel(summaryModel);
        return rootView;
    }

    /**
     * findById is a plain lookup without a required check, so a missing id leaves a field null and
     * the setOnClickListener calls below throw.
     */
    private void bindViews(View view) {
        dateArrow = ButterKnife.findById(view, R.id.date_selection_box_down_arrow);
        revenueSeeMore = ButterKnife.findById(view, R.id.see_more_revenue);
        startDateContainer = ButterKnife.findById(view, R.id.start_date_container);
        volumeSeeMore = ButterKnife.findById(view, R.id.see_more_order_volume);
        ratingsSeeMore = ButterKnife.findById(view, R.id.see_more_user_ratings);
        retryView = ButterKnife.findById(view, R.id.empty_view_retry_container);
        retryView.setOnClickListener(this);
        dateArrow.setOnClickListener(this);
        revenueSeeMore.setOnClickListener(this);
        volumeSeeMore.setOnClickListener(this);
        ratingsSeeMore.setOnClickListener(this);
        startDateContainer.setOnClickListener(this);
    }

    private void injectDependencies() {
        // withContext must run first: it has the activity component fill the injector's fields,
        // which injectInto then copies into this fragment.
        new FragmentInjector().withContext(getContext()).injectInto(this);
    }

    /**
     * The start date container opens the picker, the three see more views open their detail
     * screens, and the retry container fetches the summary again.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.start_date_container) {
            showDatePicker();
        } else if (viewId == R.id.see_more_revenue ||
                viewId == R.id.see_more_order_volume ||
                viewId == R.id.see_more_user_ratings) {
            openSeeMore(viewId);
        } else if (viewId == R.id.empty_view_retry_container){
            fetchSummary();
        }
    }

    /**
     * The Integer unboxes for the switch. Each branch passes the current start and end dates so
     * the detail screen shows the same range. Each also passes a tag under which FragmentManager
     * can find that screen later.
     */
    private void openSeeMore(Integer viewId) {
        switch (viewId) {
            case R.id.see_more_revenue: {
                navigateTo(
                        OrderRevenueFragment.newInstance(restaurant, startDate, endDate),
                        "order_revenue_fragment",
                        getContext().getString(R.string.order_revenue_toolbar_title)
                );
                break;
            }
            case R.id.see_more_order_volume: {
                navigateTo(
                        OrderVolumeFragment.newInstance(restaurant, startDate, endDate),
                        "order_volume_fragment",
                        getContext().getString(R.string.order_volume_toolbar_title)
                );
                break;
            }
            case R.id.see_more_user_ratings: {
                navigateTo(
                        DeliveryRatingFragment.newInstance(restaurant,startDate,endDate),
                        "delivery_rating_fragment",
                        getContext().getString(R.string.user_ratings)
                );
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Example: a tap at 5000 ms elapsed is accepted, one at 5600 ms is dropped since 600 is under
     * 1000, and one at 6100 ms is accepted. getActivity must be non-null, so this works only while
     * attached.
     */
    private void navigateTo(Fragment fragment, String tag, String title){
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastNavigationTime < 1000) {
            return;
        }
        lastNavigationTime = SystemClock.elapsedRealtime();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The four animations cover enter, exit, pop enter and pop exit, so going back slides the
        // opposite way.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Hides this fragment and adds the detail screen on top, with a back stack
        // entry so back returns here.
        ft.hide(this);
        // Hiding instead of replacing keeps this fragment's view and state alive under the detail
        // screen until back pops the entry.
        ft.add(R.id.fragment_container, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
        // The title changes at once, although commit only schedules the transaction to run later.
        titleListener.onTitleChanged(title);
    }

    /**
     * Today's time is read before the calendar moves back three years, so the picker allows dates
     * from three years ago up to now; both ends start on today.
     */
    private void showDatePicker() {
        DateRangePickerDialog datePickerDialog = new DateRangePickerDialog(getActivity(), (fromYear, fromMonth, fromDay, toYear, toMonth, toDay) ->
                onDatePicked(fromYear, fromMonth, fromDay, toYear, toMonth, toDay));
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        datePickerDialog.setMaxDate(today.getTime());
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 3);
        datePickerDialog.setMinDate(cal.getTimeInMillis());
        datePickerDialog.setStartDate(new Date());
        datePickerDialog.setEndDate(new Date());
        datePickerDialog.showDialog();
    }

    /**
     * Picker months are zero based, as in Calendar, hence the plus one. Values are not padded, so
     * fromMonth 0 with fromDay 5 ends the start string in -1-5.
     */
    private void onDatePicked(int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        startDate = fromYear + "-" + (fromMonth + 1) + "-" + fromDay;
        endDate = toYear + "-" + (toMonth + 1) + "-" + toDay;
        SimpleDateFormat date_format = new SimpleDateFormat("EEE dd, MMM yy", Locale.getDefault());
        GregorianCalendar cal = new GregorianCalendar(Locale.getDefault());
        cal.set(fromYear, fromMonth, fromDay);
        date_format.setCalendar(cal);
        date_format.format(cal.getTime());
        cal.set(toYear, toMonth, toDay);
        if ((fromYear != toYear)
                || (fromDay != toDay)
                || (fromMonth != toMonth)) {
            date_format.format(cal.getTime());
        }

        // fetch summary with new interval

        fetchSummary();
    }

    /**
     * Filled by the activity component through injectOrderAnalytics and then copied into the
     * fragment by injectInto; it is used for only one injectDependencies call.
     */
    public static class FragmentInjector {
        SharedPreferences preferences;
        Retrofit retrofit;

        FragmentInjector withContext(Context context){
            ServiceLocator.getSystemService(
                    context,
                    ActivityComponent.class).injectOrderAnalytics(this);
            return this;
        }

        public void injectInto(OrderAnalyticsFragment fragment){
            fragment.preferences = preferences;
            fragment.retrofit = retrofit;
        }
    }

    /**
     * Receives the analytics title on each resume and each detail screen's title on navigation.
     */
    public interface TitleListener{
        void onTitleChanged(String title);
    }
}
