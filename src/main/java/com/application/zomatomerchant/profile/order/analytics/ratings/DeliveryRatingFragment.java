/*
 * Shows delivery-rating analytics for one restaurant over a date range: newInstance packs the
 * restaurant and dates into arguments, onCreate reads them and pulls preferences and Retrofit from
 * the host's ActivityComponent through FragmentInjector, and onCreateView inflates a data-bound
 * layout and starts the request. fetchRatings marks the bound model as fetching, then either
 * enqueues the API call and binds the returned model, or, when injection failed, shows the empty
 * view with a try-again message and retries injection. A tap on the retry view repeats
 * fetchRatings, so arguments and injection from onCreate must be in place before onCreateView runs
 * the first fetch.
 */
package com.application.zomatomerchant.profile.order.analytics.ratings;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel;
import com.application.zomatomerchant.databinding.DeliveryRatingsBindingBase;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.order.OrderApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeliveryRatingFragment extends Fragment implements View.OnClickListener {

    // Set by FragmentInjector depending on whether the host context provides a component
    private boolean isInjected;

    protected SharedPreferences preferences;
    protected Restaurant restaurant;
    /**
     * These three views are assigned in onCreateView from the inflated layout; fetchRatings and
     * its callback switch their visibility directly.
     */
    View emptyContainer;
    View progressBarContainer;
    View retryView;
    DeliveryRatingsBindingBase binding;
    private Retrofit retrofit;
    /**
     * Holds only the most recent request; each fetch overwrites it.
     */
    private Call<DeliveryRatingsViewModel> ratingsCall;
    /**
     * Placeholder bound before any response arrives; only its fetching flag is changed here, while
     * a successful response binds a separate object.
     */
    private DeliveryRatingsViewModel viewModel = new DeliveryRatingsViewModel();
    /**
     * Empty until readArguments copies the dates from the arguments; passed unchanged to the API.
     */
    private String startDate = "";
    private String endDate = "";
    private RecyclerView ratingTable;
    private RecyclerView reasonTable;

    public DeliveryRatingFragment() {
    }

    /**
     * The keys 'restaurant', 'start_date' and 'end_date' must match those read in readArguments;
     * the dates are strings, so getString reads them back.
     */
    public static DeliveryRatingFragment newInstance(Restaurant restaurant, String startDate, String endDate) {
        DeliveryRatingFragment deliveryFragmentInstance = new DeliveryRatingFragment();
        Bundle arguments = new Bundle(1);
        arguments.putSerializable("restaurant", restaurant);
        arguments.putSerializable("start_date", startDate);
        arguments.putSerializable("end_date", endDate);
        deliveryFragmentInstance.setArguments(arguments);
        return deliveryFragmentInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before injection so restaurant and dates exist when onCreateView
        // starts the first fetch.
        readArguments(getArguments());
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.delivery_rating_analytics, container, false);
        // The layout gets the placeholder model before the request is started.
        binding.setViewModel(viewModel);
        reasonTable = (RecyclerView) binding.getRoot().findViewById(R.id.reason_table);
        ratingTable = (RecyclerView) binding.getRoot().findViewById(R.id.rating_table);
        emptyContainer = (LinearLayout) binding.getRoot().findViewById(R.id.empty_view_container);
        progressBarContainer = (LinearLayout) binding.getRoot().findViewById(R.id.progress_bar_container);
        retryView = binding.getRoot().findViewById(R.id.empty_view_retry_container);
        // Taps on the retry view come back to onClick, which runs fetchRatings again.
        retryView.setOnClickListener(this);
        // Both lists get vertical linear layout managers; RecyclerView lays out no items without
        // one.
        ratingTable.setLayoutManager(new LinearLayoutManager(getActivity()));
        reasonTable.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Because the fetch starts here, every recreation of the view, such as a return from the
        // back stack, sends a new request.
        fetchRatings();
        return binding.getRoot();
    }

    /**
     * Swaps the model the layout observes; used for both the placeholder and the server response.
     */
    public void bindViewModel(DeliveryRatingsViewModel viewModel) {
        binding.setViewModel(viewModel);

    }

    /**
     * Precondition: onCreateView has run, since the view fields are dereferenced, and restaurant
     * is set whenever isInjected is true.
     */
    public void fetchRatings() {
        // Hides an earlier error so a retry starts from the loading state.
        emptyContainer.setVisibility(View.GONE);
        viewModel.setFetchingData(true);
        bindViewModel(viewModel);
        // isInjected is false when the host had no ActivityComponent; retrofit and preferences are
        // then null and no call can be built.
        if (isInjected) {
            ratingsCall = createRatingsCall(restaurant.getResId(), startDate, endDate);
            ratingsCall.enqueue(new ApiCallback<DeliveryRatingsViewModel>() {
                @Override
                public void onResult(DeliveryRatingsViewModel deliveryRatingsViewModel, Response<DeliveryRatingsViewModel> response) {
                    // A null model, or a model with null data, is handled like an empty result and
                    // shows the empty view.
                    if(deliveryRatingsViewModel != null && deliveryRatingsViewModel.getData() != null) {
                        // The restaurant's name and address from the arguments are copied into the
                        // response data so the layout can show them with the ratings.
                        deliveryRatingsViewModel.getData().setRestaurantName(restaurant.getResName());
                        deliveryRatingsViewModel.getData().setRestaurantSubZone(restaurant.getAddress());
                        // The flag is cleared on the response object because that is the model
                        // bound next; the placeholder keeps its fetching flag.
                        deliveryRatingsViewModel.setFetchingData(false);
                        bindViewModel(deliveryRatingsViewModel);
                    } else {
                        // The progress bar is hidden directly because the placeholder, still
                        // marked as fetching, stays bound on this path.
                        progressBarContainer.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            progressBarContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // No request is made; the message asks the user to try again, and injection is retried
            // so a later retry tap can succeed if the host now supplies a component.
            TextView text = (TextView) emptyContainer.findViewById(R.id.empty_view_text);
            text.setText(R.string.error_try_again);
            injectDependencies();
        }
    }

    /**
     * Builds a new FragmentInjector on each call and overwrites preferences, retrofit and
     * isInjected; getContext() supplies the host for the lookup.
     */
    public void injectDependencies() {
        new DeliveryRatingFragment.FragmentInjector()
                .attach(getContext())
                .applyTo(this);
    }

    /**
     * Without a bundle, restaurant stays null and the dates keep their empty-string defaults.
     */
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            restaurant = (Restaurant) bundle.getSerializable("restaurant");
            startDate = bundle.getString("start_date");
            endDate = bundle.getString("end_date");
        }
    }

    /**
     * Builds the request without starting it; the two dates go in the order given, with auth
     * parameters read from the injected preferences.
     */
    public Call<DeliveryRatingsViewModel> createRatingsCall(int resId, String currentDate, String lastWeekDate) {
        return retrofit.create(OrderApi.class).getDeliveryRatings(resId, currentDate, lastWeekDate, ResponseCache.getAuthParams(preferences));
    }

    @Override
    public void onClick(View dialogView) {
        // Only the retry container is handled; any other view that uses this listener is ignored.
        int id = dialogView.getId();
        if (R.id.empty_view_retry_container == id) {
            fetchRatings();
        }
    }

    /**
     * Gathers dependencies from the host's ActivityComponent in attach, then copies them onto the
     * fragment in applyTo; applyTo without attach copies nulls and false.
     */
    public static class FragmentInjector {
        SharedPreferences preferences;
        Retrofit retrofit;
        boolean injected;

        /**
         * A host without an ActivityComponent leaves injected false and both fields null.
         */
        FragmentInjector attach(Context hostInstance) {
            ActivityComponent injector = ServiceLocator.getSystemService(hostInstance, ActivityComponent.class);
            if (injector != null) {
                injected = true;
                // The component receives this injector to fill it; RatingInjectorBindings offers
                // public setters for its fields.
                injector.injectDeliveryRating(this);
            } else {
                injected = false;
            }
            return this;
        }

        /**
         * Copies all three values even when null, so a failed lookup clears dependencies set
         * earlier.
         */
        public void applyTo(DeliveryRatingFragment fragment) {
            fragment.preferences = preferences;
            fragment.retrofit = retrofit;
            fragment.isInjected = injected;
        }
    }
}
