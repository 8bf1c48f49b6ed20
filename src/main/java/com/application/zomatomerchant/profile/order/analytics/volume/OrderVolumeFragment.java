/*
 * Loads order-volume analytics for one restaurant and date range and shows them through a
 * data-bound layout. onCreate reads the restaurant and dates from the arguments, then injects
 * SharedPreferences and Retrofit through the nested FragmentInjector. onCreateView inflates the
 * binding, finds the lists and status views, and calls fetchData. fetchData enqueues an OrderApi
 * request with auth params taken from the preferences. A result with data gets the restaurant's
 * name and address and is bound; otherwise the empty view appears, and tapping its retry target
 * runs fetchData again.
 */
package com.application.zomatomerchant.profile.order.analytics.volume;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.databinding.OrderVolumeAnalyticsBinding;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.order.OrderApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderVolumeFragment extends Fragment implements View.OnClickListener {
    protected SharedPreferences preferences;
    OrderVolumeAnalyticsBinding binding;
    private RecyclerView reasonTable;
    private RecyclerView orderSplitList;
    private RecyclerView paymentSplitList;
    /**
     * Placeholder model bound while a request runs, with its fetchingData flag set; a response
     * with data is bound in its place, but this field keeps the placeholder.
     */
    private OrderVolumeAnalyticsViewModel viewModel = new OrderVolumeAnalyticsViewModel();
    View emptyContainer;

    View progressBarContainer;

    View retryView;

    private Retrofit retrofit;
    protected Restaurant restaurant;
    /**
     * The dates start as empty strings, but loadArguments overwrites them with what the bundle
     * holds, which is null for a missing key.
     */
    private String startDate = "";
    private String endDate = "";
    private Call<OrderVolumeAnalyticsViewModel> call;

    public static OrderVolumeFragment newInstance(Restaurant restaurant, String startDate, String endDate) {
        OrderVolumeFragment orderVolumeFragment = new OrderVolumeFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("restaurant", restaurant);
        // The dates are stored with putSerializable but read back with getString, which works
        // because the stored values are Strings.
        args.putSerializable("start_date", startDate);
        args.putSerializable("end_date", endDate);
        orderVolumeFragment.setArguments(args);
        return orderVolumeFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments and dependencies must both be set before onCreateView, since fetchData reads
        // restaurant, retrofit and preferences.
        loadArguments(getArguments());
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_volume_analytics, container, false);
        binding.setModel(viewModel);
        reasonTable = binding.getRoot().findViewById(R.id.reason_table);
        orderSplitList = binding.getRoot().findViewById(R.id.order_split_list);
        paymentSplitList = binding.getRoot().findViewById(R.id.payment_split_list);
        emptyContainer = (LinearLayout) binding.getRoot().findViewById(R.id.empty_view_container);
        progressBarContainer = (LinearLayout) binding.getRoot().findViewById(R.id.progress_bar_container);
        retryView = binding.getRoot().findViewById(R.id.empty_view_retry_container);
        retryView.setOnClickListener(this);
        reasonTable.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderSplitList.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentSplitList.setLayoutManager(new LinearLayoutManager(getActivity()));
        fetchData();
        return binding.getRoot();
    }

    public void bindModel(OrderVolumeAnalyticsViewModel model) {
        binding.setModel(model);
    }

    public void fetchData() {
        // Hides any earlier empty state, so a retry starts again from the loading state.
        emptyContainer.setVisibility(View.GONE);
        viewModel.setFetchingData(true);
        bindModel(viewModel);
        // restaurant must be non-null here; when there are no arguments, loadArguments leaves it
        // null and getResId throws.
        call = requestVolume(restaurant.getResId(), startDate, endDate);
        call.enqueue(new ApiCallback<OrderVolumeAnalyticsViewModel>() {
            @Override
            public void onResult(OrderVolumeAnalyticsViewModel orderVolumeAnalyticsViewModel,
                                 Response<OrderVolumeAnalyticsViewModel> response) {

                // Only a non-null model with non-null data counts as success; it gets the
                // restaurant's name and address, is marked as not fetching, and is bound in place
                // of the placeholder.
                if(orderVolumeAnalyticsViewModel != null && orderVolumeAnalyticsViewModel.getData() != null) {
                    orderVolumeAnalyticsViewModel.getData().setRestaurantName(restaurant.getResName());
                    orderVolumeAnalyticsViewModel.getData().setRestaurantSubZone(restaurant.getAddress());
                    orderVolumeAnalyticsViewModel.setFetchingData(false);
                    bindModel(orderVolumeAnalyticsViewModel);
                    return;
                }
                // A null model, or a model with no data, hides the progress view and shows the
                // empty view whose retry target was wired in onCreateView.
                progressBarContainer.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            }

        });
    }

    public void injectDependencies() {
        new FragmentInjector().withContext(getContext()).injectInto(this);
    }

    public void loadArguments(Bundle arguments) {
        if (arguments != null) {
            restaurant = (Restaurant) arguments.getSerializable("restaurant");
            startDate = arguments.getString("start_date");
            endDate = arguments.getString("end_date");
        }
    }

    public Call<OrderVolumeAnalyticsViewModel> requestVolume(int resId, String startDate, String endDate) {
        // Creates the OrderApi proxy on each call and attaches auth params read from the injected
        // preferences.
        return retrofit.create(OrderApi.class)
                .getOrderVolume(resId, startDate, endDate, ResponseCache.getAuthParams(preferences));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.empty_view_retry_container) {
            fetchData();
        }

    }

    /**
     * Holder that receives the injected preferences and Retrofit and copies them into a fragment;
     * InjectorFieldSetters writes these same two fields.
     */
    public static class FragmentInjector {
        SharedPreferences preferences;
        Retrofit retrofit;

        OrderVolumeFragment.FragmentInjector withContext(Context context) {
            ServiceLocator.getSystemService(context, ActivityComponent.class).injectOrderVolume(this);
            return this;
        }

        /**
         * Copies whatever the fields hold at the moment of the call, so it must follow withContext
         * or the fragment receives nulls.
         */
        public void injectInto(OrderVolumeFragment orderVolumeFragment) {
            orderVolumeFragment.preferences = preferences;
            orderVolumeFragment.retrofit = retrofit;
        }
    }
}
