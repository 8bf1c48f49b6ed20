/*
 * Shows revenue analytics for one restaurant over a date range. newInstance stores the restaurant
 * and dates as arguments; onCreate reads them and fetches preferences and Retrofit from the host's
 * ActivityComponent via FragmentInjector. onCreateView inflates the data-bound layout and calls
 * fetchRevenue, and onResume calls it again, so each resume reloads. fetchRevenue binds a loading
 * model, then either enqueues the revenue request and binds the returned model, or, without
 * injection, retries injection and shows a try-again message; a tap on the retry view runs it
 * again.
 */
package com.application.zomatomerchant.profile.order.analytics.revenue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.order.analytics.revenue.OrderAnalyticsRevenueViewModel;
import com.application.zomatomerchant.databinding.OrderAnalyticsRevenueBinding;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.order.OrderApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderRevenueFragment extends Fragment implements View.OnClickListener {

    // Set by FragmentInjector depending on whether the host context provides a component
    private boolean isInjected;

    protected SharedPreferences preferences;
    private Retrofit retrofit;

    /**
     * Read from the arguments in onCreate; it must be non-null once a request is made, for its id,
     * name and address.
     */
    protected Restaurant restaurant;
    View emptyContainer;
    View progressBarContainer;
    View retryView;
    OrderAnalyticsRevenueBinding binding;
    /**
     * Only the latest request is kept; each fetch overwrites it.
     */
    private Call<OrderAnalyticsRevenueViewModel> revenueCall;
    /**
     * Placeholder bound while loading; a successful response binds a separate model object.
     */
    private OrderAnalyticsRevenueViewModel viewModel = new OrderAnalyticsRevenueViewModel();
    private String startDate = "";
    private String endDate = "";

    public OrderRevenueFragment() {
    }

    /**
     * Keys must match readArguments; the dates are stored as Serializable strings and read back
     * with getString.
     */
    public static OrderRevenueFragment newInstance(Restaurant restaurant, String startDate, String endDate) {
        OrderRevenueFragment revenueFragmentInstance = new OrderRevenueFragment();
        Bundle arguments = new Bundle(1);
        arguments.putSerializable("restaurant", restaurant);
        arguments.putSerializable("start_date", startDate);
        arguments.putSerializable("end_date", endDate);
        revenueFragmentInstance.setArguments(arguments);
        return revenueFragmentInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come first so restaurant and dates are ready for the first fetch from
        // onCreateView.
        readArguments(getArguments());
        injectDependencies();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so every resume, the first included, starts a new request.
        fetchRevenue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.order_revenue_fragment, container, false);
        // These assignments must come before fetchRevenue, which uses the view fields before this
        // method returns.
        emptyContainer = (LinearLayout) binding.getRoot().findViewById(R.id.empty_view_container);
        progressBarContainer = (LinearLayout) binding.getRoot().findViewById(R.id.progress_bar_container);
        retryView = binding.getRoot().findViewById(R.id.empty_view_retry_container);
        retryView.setOnClickListener(this);
        // The layout gets the placeholder model before the request is started.
        binding.setViewModel(viewModel);
        fetchRevenue();
        return binding.getRoot();
    }

    private void bindViewModel(OrderAnalyticsRevenueViewModel viewModel) {
        binding.setViewModel(viewModel);
    }

    /**
     * With no bundle, restaurant stays null and the dates keep their empty defaults.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            restaurant = (Restaurant) bundle.getSerializable("restaurant");
            startDate = bundle.getString("start_date");
            endDate = bundle.getString("end_date");
        }
    }

    /**
     * Requires the view fields from onCreateView; the empty view is hidden first so a retry starts
     * from the loading state.
     */
    private void fetchRevenue() {
        emptyContainer.setVisibility(View.GONE);
        viewModel.setFetchingData(true);
        bindViewModel(viewModel);
        // False when the host had no ActivityComponent; retrofit and preferences are then null and
        // no call can be built.
        if (isInjected) {
            revenueCall = createRevenueCall(restaurant.getResId(), startDate, endDate);
            revenueCall.enqueue(new ApiCallback<OrderAnalyticsRevenueViewModel>() {
                @Override
                public void onResult(OrderAnalyticsRevenueViewModel orderAnalyticsRevenueViewModel, Response<OrderAnalyticsRevenueViewModel> response) {
                    // A null model or a model with null data falls through to the empty view.
                    if (orderAnalyticsRevenueViewModel != null && orderAnalyticsRevenueViewModel.getData() != null) {
                        // The restaurant name and address from the arguments are added to the
                        // response so the layout shows them with the figures.
                        orderAnalyticsRevenueViewModel.getData().setRestaurantName(restaurant.getResName());
                        orderAnalyticsRevenueViewModel.getData().setRestaurantSubZone(restaurant.getAddress());
                        orderAnalyticsRevenueViewModel.setFetchingData(false);
                        bindViewModel(orderAnalyticsRevenueViewModel);
                    } else {
                        // Hidden directly because the placeholder, still marked as fetching,
                        // remains bound on this path.
                        progressBarContainer.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Injection is retried before the error is shown; this fetch still ends in the empty
            // view, but a later retry tap uses whatever the new lookup found.
            injectDependencies();
            progressBarContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            TextView text = (TextView) emptyContainer.findViewById(R.id.empty_view_text);
            text.setText(R.string.error_try_again);
        }
    }

    /**
     * Builds the request without starting it; the two dates go in the order given, with auth
     * parameters from the injected preferences.
     */
    private Call<OrderAnalyticsRevenueViewModel> createRevenueCall(int resId, String currentDate, String lastWeekDate) {
        return retrofit.create(OrderApi.class).getRevenue(resId, currentDate, lastWeekDate, ResponseCache.getAuthParams(preferences));
    }

    /**
     * Creates a new injector on each call and overwrites preferences, retrofit and isInjected on
     * this fragment.
     */
    private void injectDependencies() {
        new OrderRevenueFragment.FragmentInjector()
                .attach(getContext())
                .applyTo(this);
    }

    @Override
    public void onClick(View dialogView) {
        int id = dialogView.getId();
        // Only the retry container triggers a refetch.
        if (R.id.empty_view_retry_container == id) {
            fetchRevenue();
        }
    }

    /**
     * attach collects from the host component and applyTo copies onto the fragment; calling
     * applyTo without attach copies nulls and false.
     */
    public static class FragmentInjector {
        SharedPreferences preferences;
        Retrofit retrofit;
        boolean injected;

        /**
         * A host without an ActivityComponent sets the injected flag to false and leaves
         * both fields null.
         */
        FragmentInjector attach(Context hostInstance) {
            ActivityComponent injector = ServiceLocator.getSystemService(hostInstance, ActivityComponent.class);
            if (injector != null) {
                injected = true;
                // The component receives this injector to fill it; RevenueInjectorBindings
                // provides public setters for its fields.
                injector.injectOrderRevenue(this);
            } else {
                injected = false;
            }
            return this;
        }

        /**
         * Copies even null values, so a failed lookup clears dependencies set earlier.
         */
        public void applyTo(OrderRevenueFragment fragment) {
            fragment.preferences = preferences;
            fragment.retrofit = retrofit;
            fragment.isInjected = injected;
        }
    }
}
