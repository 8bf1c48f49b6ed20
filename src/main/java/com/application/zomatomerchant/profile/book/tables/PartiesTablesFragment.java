/*
 * Shows party-size and table statistics for one shift of a restaurant's bookings and lets the user
 * switch shifts through a list dialog. The arguments carry the restaurant and the tables Data.
 * onCreate reads them and injects preferences before onCreateView inflates the binding.
 * refreshShifts either loads the current shift into a new PartiesTablesViewModel and binds it, or,
 * when there are no shifts, shows the empty container with a no-data text and hides retry. Picking
 * a row in ListPickerDialogFragment calls selectShift on the target fragment, which rebuilds and
 * rebinds the view model.
 */
package com.application.zomatomerchant.profile.book.tables;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.databinding.PartiesTablesFragmentBinding;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.book.analytics.tables.Data;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedFragment;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.StringListAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class PartiesTablesFragment extends Fragment implements View.OnClickListener {
    /**
     * Begins as an empty model so refreshShifts can mark it empty when there are no shifts;
     * loadShift replaces it with a per-shift model.
     */
    private PartiesTablesViewModel viewModel = new PartiesTablesViewModel();
    private Restaurant restaurant;
    private Data data;
    /**
     * Only readArguments assigns it, setting 0, so refreshShifts and retry load the first shift.
     */
    private int shiftIndex;
    private RecyclerView recyclerView;
    private ArrayList<String> shiftNames;

    protected SharedPreferences preferences;

    PartiesTablesFragmentBinding binding;

    protected View root;
    View emptyContainer;
    View retryView;
    protected View shiftsContainer;

    /**
     * Both objects are stored as Serializable, so Restaurant and Data must be serializable. The
     * data key is shared with BookingsManagedFragment.
     */
    public static PartiesTablesFragment newInstance(Restaurant restaurant, Data data) {
        PartiesTablesFragment fragment = new PartiesTablesFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("restaurant", restaurant);
        args.putSerializable(BookingsManagedFragment.EXTRA_DATA_KEY, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because refreshShifts and loadShift dereference data and
        // restaurant.
        readArguments(getArguments());
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.parties_tables_fragment, container, false);
        root = binding.getRoot();
        bindViews(root);
        // Must be assigned before refreshShifts, because its no-shift branch makes this container
        // visible; the cast requires a LinearLayout in the layout.
        emptyContainer = (LinearLayout)root.findViewById(R.id.empty_view_container);
        recyclerView = (RecyclerView) ButterKnife.findById(root, R.id.party_size_table);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshShifts();
        // Binds whichever model is now in the field: the one loadShift just built, or the default
        // one flagged as empty.
        binding.setTableData(viewModel);

        return root;
    }

    /**
     * Binds the given model without storing it; loadShift stores it in the field first.
     */
    public void setViewModel(PartiesTablesViewModel viewModel) {
        binding.setTableData(viewModel);
    }

    /**
     * index is the picked dialog row, and the dialog lists data.getShifts() in order, so it also
     * indexes the matching parties and tables entries.
     */
    public void selectShift(int index) {
        loadShift(index, data);
    }

    /**
     * The PartiesTablesViewModel constructor calls get(i) on the shifts, parties and tables lists,
     * so i must be in range for all three. The titles come from the restaurant's name and address
     * and are set before binding, because those setters raise no change.
     */
    public void loadShift(int i, Data data) {
        viewModel = new PartiesTablesViewModel(data, i);
        viewModel.setShiftTitle(restaurant.getResName());
        viewModel.setPartyTitle(restaurant.getAddress());
        setViewModel(viewModel);
    }

    public void refreshShifts() {
        if(!data.getShifts().isEmpty()) {
            loadShift(shiftIndex, data);
        } else {
            viewModel.setShowEmpty(true);
            emptyContainer.setVisibility(View.VISIBLE);
            TextView textView = root.findViewById(R.id.empty_view_text);
            textView.setText(R.string.no_data_available);
            View retry = root.findViewById(R.id.empty_view_retry_container);
            // data comes only from the arguments, so a retry would reach this same branch; the
            // retry container is hidden.
            retry.setVisibility(View.GONE);
        }
    }

    /**
     * Both views send clicks to onClick. If either id is missing from the header,
     * setOnClickListener throws NullPointerException.
     */
    private void bindViews(View header) {
        shiftsContainer = ButterKnife.findById(header, R.id.shifts_container);
        retryView = ButterKnife.findById(header, R.id.empty_view_retry_container);
        retryView.setOnClickListener(this);
        shiftsContainer.setOnClickListener(this);
    }

    /**
     * Copies preferences from the activity's component into this fragment; it needs an attached
     * context, which onCreate has.
     */
    public void injectDependencies() {
        new PartiesTablesInjector().attach(getContext()).inject(this);
    }

    public void readArguments(Bundle args) {
        if (null != args) {
            restaurant = (Restaurant) args.getSerializable("restaurant");
            data = (Data) args.getSerializable(BookingsManagedFragment.EXTRA_DATA_KEY);
            // The cast does not copy, so shiftNames and data share one list. getShifts must return
            // an ArrayList or this throws ClassCastException.
            shiftNames = (ArrayList<String>) data.getShifts();
            this.shiftIndex = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view_retry_container:
                refreshShifts();
                break;
            case R.id.shifts_container:
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list_items", shiftNames);
                // 101 serves as both the dialog type and the request code; onCreateDialog builds a
                // dialog only for that type.
                showShiftPicker(101, bundle, this);
                break;
        }
    }

    public void showShiftPicker(int id,
                                Bundle extras,
                                Fragment fragment) {
        ListPickerDialogFragment dialogFragment = ListPickerDialogFragment.newInstance(id,
                extras,
                extras.getStringArrayList("list_items"),
                fragment);
        dialogFragment.show(getFragmentManager(), "listPickerDialog");
    }

    /**
     * Shows a list of strings and reports the picked row index to the target fragment.
     */
    public static class ListPickerDialogFragment extends DialogFragment {
        /**
         * The listener and items are read in onCreateDialog from the target fragment and the
         * arguments, so they follow the current instances after recreation.
         */
        private Fragment listener;
        private ArrayList<String> items;

        /**
         * Writes the type and items into the caller's extras Bundle and uses that same Bundle as
         * the arguments. The id doubles as the target request code.
         */
        public static ListPickerDialogFragment newInstance(int id, Bundle extras, ArrayList<String> items, Fragment fragment) {
            ListPickerDialogFragment dialogFragment = new ListPickerDialogFragment();
            extras.putInt("type", id);
            extras.putStringArrayList("list_items", items);
            dialogFragment.setArguments(extras);
            dialogFragment.setTargetFragment(fragment, id);
            return dialogFragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (getArguments().getInt("type") == 101 && getArguments() != null) {
                items = getArguments().getStringArrayList("list_items");
                listener = getTargetFragment();
                StringListAdapter adapter = new StringListAdapter(getActivity(), items);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 5);
                builder.setTitle(getActivity().getResources().getString(R.string.select_an_option));
                // The click callback gets the row position, which onItemPicked forwards as the
                // shift index.
                builder.setAdapter(adapter, (dialogInterface, i) -> onItemPicked(dialogInterface, i));
                return builder.create();
            }
            return null;
        }

        /**
         * Only a PartiesTablesFragment target receives the index; the dialog is dismissed either
         * way.
         */
        private void onItemPicked(DialogInterface dialog, int i) {
            if (listener instanceof PartiesTablesFragment) {
                ((PartiesTablesFragment) listener).selectShift(i);
            }
            dialog.dismiss();
        }
    }

    /**
     * Receives preferences and retrofit from the activity component and copies only preferences
     * into the fragment.
     */
    public static class PartiesTablesInjector {
        @Inject
        SharedPreferences preferences;

        @Inject
        Retrofit retrofit;

        /**
         * Must run before inject, since the component fills preferences here; it returns itself so
         * the two calls chain.
         */
        PartiesTablesInjector attach(Context context) {
            ActivityComponent component =
                    ServiceLocator.getSystemService(context, ActivityComponent.class);
            component.injectPartiesTables(this);
            return this;
        }

        public void inject(PartiesTablesFragment fragment) {
            fragment.preferences = preferences;
        }
    }
}
