/*
 * Shows the lost-bookings part of the booking dashboard for one restaurant. newInstance stores the
 * restaurant and a Data object in the arguments; onCreate reads them back and then pulls
 * SharedPreferences in through LostFragmentInjector. onCreateView inflates the data-binding layout
 * and finds the tab and container views, then refresh turns the stored Data into a new
 * BookingsLostViewModel set on the binding. Tab clicks flip two selection flags, restyle both tabs
 * and toggle the view model's enabled flag, which notifies the binding.
 */
package com.application.zomatomerchant.profile.book.lost;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.databinding.LostBookingsBinding;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.book.analytics.lost.Data;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedFragment;
import com.zomato.ui.android.textviews.ZTextView;

import retrofit2.Retrofit;

/**
 * Fragment class for booking dashboard lost section
 */
public class BookingsLostFragment extends Fragment implements View.OnClickListener {

    protected SharedPreferences preferences;
    LostBookingsBinding binding;
    View emptyContainer;
    View progressBarContainer;
    protected View rootView;
    protected View shiftsContainer;
    ZTextView partiesTab;
    ZTextView coversTab;

    View retryView;

    private BookingsLostViewModel viewModel = new BookingsLostViewModel();

    public static BookingsLostFragment newInstance(Restaurant restaurant, Data data) {
        BookingsLostFragment lostFragment = new BookingsLostFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("restaurant", restaurant);
        // The data key is the managed fragment's constant, so readArguments must read it back
        // under that same constant.
        bundle.putSerializable(BookingsManagedFragment.EXTRA_DATA_KEY, data);
        lostFragment.setArguments(bundle);
        return lostFragment;
    }

    /**
     * Carries dependencies from the activity component to the fragment: withContext lets the
     * component fill the fields, then inject copies preferences onto the fragment.
     */
    public static class LostFragmentInjector {

        SharedPreferences preferences;
        Retrofit retrofit;

        LostFragmentInjector withContext(Context context) {
            ServiceLocator.getSystemService(context, ActivityComponent.class).injectBookingsLost(this);
            return this;
        }

        public void inject(BookingsLostFragment fragment) {
            fragment.preferences = preferences;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView runs, because refresh there needs
        // restaurant and data already set.
        readArguments(getArguments());
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (LostBookingsBinding) DataBindingUtil.inflate(inflater, R.layout.bookings_lost_fragment, container, false);
        rootView = binding.getRoot();
        bindViews(rootView);
        // These lookups cast to LinearLayout, so the layout must declare both containers as
        // LinearLayout or a ClassCastException is thrown.
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.empty_view_container);
        progressBarContainer = (LinearLayout) rootView.findViewById(R.id.progress_bar_container);
        refresh();
        binding.setViewModel(viewModel);
        return rootView;
    }

    public void setViewModel(BookingsLostViewModel viewModel) {
        binding.setViewModel(viewModel);
    }

    /**
     * Exactly one of these flags is true at a time; parties starts selected, so a first tap on the
     * parties tab does nothing.
     */
    boolean partiesSelected = true;
    boolean coversSelected = false;

    public void bindData(Data data) {
        // The covers shift is overwritten with a string resource before the view model is built,
        // because its constructor reads the shift from the covers object; the Data object itself
        // is changed, so later refreshes see the same text.
        data.getBookLostCovers().setShift(getString(R.string.selection_option));
        viewModel = new BookingsLostViewModel(data);
        // Name and address go in before setViewModel because these setters do not notify
        // observers; the binding reads them when the view model is attached.
        viewModel.setResName(restaurant.getResName());
        viewModel.setAddress(restaurant.getAddress());
        setViewModel(viewModel);
    }

    /**
     * Rebuilds from the Data held since onCreate; nothing is fetched, so a retry shows the same
     * figures again, and restaurant and data must be non-null.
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
        // Clicks from all four views route to onClick; the shifts container falls through to the
        // default branch and changes nothing.
        retryView.setOnClickListener(this);
        shiftsContainer.setOnClickListener(this);
        partiesTab.setOnClickListener(this);
        coversTab.setOnClickListener(this);
    }


    public void injectDependencies() {
        new LostFragmentInjector().withContext(getContext()).inject(this);
    }


    public void readArguments(Bundle args) {
        if (args != null) {
            this.restaurant = (Restaurant) args.getSerializable("restaurant");
            this.data = (Data) args.getSerializable(BookingsManagedFragment.EXTRA_DATA_KEY);
        }
    }

    @Override
    public void onClick(View view) {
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


    private void selectParties() {
        // Returns early when parties is already selected; otherwise parties gets the selected
        // colour and left-edge drawable, covers is restyled as unselected, and enabling the view
        // model notifies the binding.
        if (partiesSelected) return;
        coversSelected = false;
        partiesSelected = true;
        partiesTab.setTextColor(getResources().getColor(R.color.tabSelectedTextColor));
        partiesTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_left_colored));
        coversTab.setTextColor(getResources().getColor(R.color.tabUnselectedTextColor));
        coversTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_right_colored));
        viewModel.setEnabled(true);

    }

    /**
     * Mirror of selectParties: covers gets the rounded right-edge drawable and the view model is
     * disabled.
     */
    private void selectCovers() {
        if (coversSelected) return;
        coversSelected = true;
        partiesSelected = false;
        coversTab.setTextColor(getResources().getColor(R.color.tabSelectedTextColor));
        coversTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_right_colored_rounded));
        partiesTab.setTextColor(getResources().getColor(R.color.tabUnselectedTextColor));
        partiesTab.setBackground(getResources().getDrawable(R.drawable.border_stroke_right_colored));
        viewModel.setEnabled(false);


    }
}
