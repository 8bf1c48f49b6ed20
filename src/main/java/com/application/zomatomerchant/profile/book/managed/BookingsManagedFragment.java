/*
 * Shows the managed-bookings part of the booking dashboard for one restaurant, with the same
 * lifecycle as the lost-bookings fragment. The arguments hold the restaurant and a Data object;
 * onCreate reads them and injects SharedPreferences and Retrofit. onCreateView inflates the
 * layout, prepares the two split-table RecyclerViews and builds a BookingsManagedViewModel from
 * the stored Data. Tab clicks keep two selection flags in step, clear the view model's message and
 * toggle its visibility flag.
 */
package com.application.zomatomerchant.profile.book.managed;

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

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.databinding.BookingAnalyticsBaseBinding;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.book.analytics.managed.Data;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.zomato.ui.android.textviews.ZTextView;

import retrofit2.Retrofit;

/**
 * Fragment class for booking dashboard managed section
 */
public class BookingsManagedFragment extends Fragment implements View.OnClickListener {

    protected SharedPreferences preferences;
    BookingAnalyticsBaseBinding binding;
    /**
     * Public mutable keys; EXTRA_DATA_KEY also names the data entry in the lost-bookings
     * fragment's arguments, so changing it affects both fragments.
     */
    public static String SHIFT_LIST_KEY = "shift_list";
    public static String EXTRA_DATA_KEY = "extra_data";
    View emptyContainer;
    View progressBarContainer;
    protected View rootView;
    protected View shiftsContainer;
    ZTextView partiesTab;
    ZTextView coversTab;
    RecyclerView partiesList;
    RecyclerView coversList;

    View retryView;
    private Retrofit retrofit;

    private BookingsManagedViewModel viewModel = new BookingsManagedViewModel();

    public static BookingsManagedFragment newInstance(Restaurant restaurant, Data data) {
        BookingsManagedFragment managedFragment = new BookingsManagedFragment();
        // Capacity 1 is only an initial size; the bundle grows to hold both entries.
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("restaurant", restaurant);
        bundle.putSerializable(EXTRA_DATA_KEY, data);
        managedFragment.setArguments(bundle);
        return managedFragment;
    }

    public static class ManagedFragmentInjector {

        SharedPreferences preferences;
        Retrofit retrofit;

        ManagedFragmentInjector withContext(Context context) {
            ServiceLocator.getSystemService(context, ActivityComponent.class).injectBookingsManaged(this);
            return this;
        }

        /**
         * Copies both fields from the injector, which withContext has had the activity component
         * fill.
         */
        public void inject(BookingsManagedFragment fragment) {
            fragment.preferences = preferences;
            fragment.retrofit = retrofit;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading arguments first matters because refresh in onCreateView uses restaurant and
        // data.
        readArguments(getArguments());
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (BookingAnalyticsBaseBinding) DataBindingUtil.inflate(inflater, R.layout.booking_managed, container, false);
        rootView = binding.getRoot();
        bindViews(rootView);
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.empty_view_container);
        progressBarContainer = (LinearLayout) rootView.findViewById(R.id.progress_bar_container);
        partiesList = rootView.findViewById(R.id.parties_split_table);
        coversList = rootView.findViewById(R.id.covers_split_table);

        // Each RecyclerView needs a layout manager before it can lay out items;
        // LinearLayoutManager gives a vertical list by default.
        partiesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        coversList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // refresh replaces the empty view model from field initialisation; the next line sets that
        // new instance on the binding again.
        refresh();
        binding.setManagedViewModel(viewModel);
        return rootView;
    }

    public void setViewModel(BookingsManagedViewModel viewModel) {
        binding.setManagedViewModel(viewModel);
    }

    public void bindData(Data data) {
        // The shift text is written into the covers section before the view model's constructor
        // reads it, and the Data object keeps the new value across refreshes.
        data.getBookManagedCovers().setShift(getString(R.string.selection_option));
        viewModel = new BookingsManagedViewModel(data);
        // Label and subtitle come from the restaurant's name and address and are set before the
        // view model is attached to the binding.
        viewModel.setLabel(restaurant.getResName());
        viewModel.setSubtitle(restaurant.getAddress());
        setViewModel(viewModel);
    }

    /**
     * Rebuilds from the Data kept since onCreate without fetching anything; restaurant and data
     * must be non-null.
     */
    public void refresh() {
        bindData(data);
    }

    private Restaurant restaurant;

    private Data data;

    private void bindViews(View view) {
        shiftsContainer = ButterKnife.findById(view, R.id.shifts_container);
        partiesTab = ButterKnife.findById(view, R.id.parties_tab);
        coversTab = ButterKnife.findById(view, R.id.covers_tab);
        retryView = ButterKnife.findById(view, R.id.empty_view_retry_container);
        retryView.setOnClickListener(this);
        shiftsContainer.setOnClickListener(this);
        partiesTab.setOnClickListener(this);
        coversTab.setOnClickListener(this);
    }


    public void injectDependencies() {
        new ManagedFragmentInjector().withContext(getContext()).inject(this);
    }


    public void readArguments(Bundle args) {
        if (args != null) {
            this.restaurant = (Restaurant) args.getSerializable("restaurant");
            this.data = (Data) args.getSerializable(EXTRA_DATA_KEY);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the shifts container, also registered in bindViews, reach the default branch
        // and do nothing.
        switch (view.getId()) {
            case R.id.empty_view_retry_container: {
                refresh();
                break;
            }
            case R.id.parties_tab: {
                selectParties();
                break;
            }
            case R.id.covers_tab: {
                selectCovers();
                break;
            }
            default:
                break;
        }

    }


    /**
     * Exactly one flag is true at a time; parties starts selected, so tapping the already selected
     * tab returns at once.
     */
    boolean partiesSelected = true;
    boolean coversSelected = false;

    /**
     * Public, unlike selectCovers. It clears the message to a single space, styles parties as
     * selected with the left-edge drawable, resets covers to the plain right-edge drawable and
     * sets the view model visible.
     */
    public void selectParties() {

        if (partiesSelected) return;
        coversSelected = false;
        partiesSelected = true;
        viewModel.setMessage(" ");
        partiesTab.setTextColor(getResources().getColor(R.color.tabSelectedTextColor));
        partiesTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_left_colored));
        coversTab.setTextColor(getResources().getColor(R.color.tabUnselectedTextColor));
        coversTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_right_colored));
        viewModel.setVisible(true);

    }

    /**
     * Mirror of selectParties: covers gets the selected colour and the rounded right-edge
     * drawable, parties falls back to the plain right-edge drawable, and visibility turns false.
     */
    private void selectCovers() {
        if (coversSelected) return;
        coversSelected = true;
        partiesSelected = false;
        viewModel.setMessage(" ");
        coversTab.setTextColor(getResources().getColor(R.color.tabSelectedTextColor));
        coversTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_right_colored_rounded));
        partiesTab.setTextColor(getResources().getColor(R.color.tabUnselectedTextColor));
        partiesTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_right_colored));
        viewModel.setVisible(false);


    }

}
