/*
 * Shows the restaurants the user manages, lets the user search them with a text box, and lets them
 * pick one or many, depending on argument flags. onActivityCreated reads the arguments, measures
 * the screen and sizes the views through layoutViews. It then either copies the cached restaurant
 * list or starts RestaurantLoadTask; both paths end in populateList, which prunes the list, builds
 * RestaurantAdapter and updates the outlet count. Tapping a row does one of four things: sets the
 * app-wide restaurant, toggles the row in selectedRestaurants, hands it to a ResultsListener, or
 * opens a detail screen; any Refreshable is then refreshed. apiClient has to be set before a
 * network load runs, and layoutViews has to run before populateList because it assigns listView.
 */
package com.application.zomatomerchant.views.restaurantpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;
import com.application.zomatomerchant.profile.analytics.AnalyticsActivity;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.book.BookActivity;
import com.application.zomatomerchant.profile.order.OrderActivity;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;
import com.zomato.ui.android.textviews.ZTextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RestaurantPickerFragment extends Fragment {

    /**
     * Selection modes read from the arguments. The select-all row is hidden only when single
     * selection is set and neither of the other two modes is.
     */
    private boolean selectAllRestaurants = false;
    private boolean selectSingleRestaurant = false;
    private boolean selectMultipleRestaurants = false;
    private LayoutInflater inflater;
    private View rootView;
    private RestaurantAdapter adapter;
    /**
     * List filters applied by populateList through an else-if chain, checked in this order:
     * payment, promo, unsubscribed, unmapped, primary. Only the first flag that is true takes
     * effect.
     */
    private boolean paymentSupportList = false;
    private boolean promoSupportList = false;
    private boolean merchantUnmappedList = false;
    private boolean listUnsubscribed = false;
    private boolean showPrimaryManagerList = false;
    /**
     * Copy of the cached list, pruned in place by populateList; the adapter then wraps this same
     * list object.
     */
    private ArrayList<Restaurant> fetchedRestaurants;
    /**
     * Preselected restaurants from the "list_restaurants" argument; populateList copies them into
     * selectedRestaurants.
     */
    private ArrayList<Restaurant> passedRestaurants;
    /**
     * Drives the tick icon in getView; when this is null, every row shows a tick.
     * updateRestaurants can replace it with the caller's list, including null.
     */
    private ArrayList<Restaurant> selectedRestaurants = new ArrayList<>();
    private boolean showTextWatcher = true;
    private boolean setGlobalHeader = false;
    /**
     * Destination-page flags. If any one is true, every row shows a proceed arrow. A tap then
     * opens the screen for the first true flag, in declaration order, but only when there is no
     * resultHandler, no multi-select and no global header.
     */
    private boolean infoPage = false;
    private boolean bakePage = false;
    private boolean forOrderHistoryPage = false;
    private boolean forOrderSoaPage = false;
    private boolean forOrderAnalyticsPage = false;
    private boolean forBookAnalyticsPage = false;
    private boolean forRestaurantAnalyticsPage = false;

    /**
     * Pixel sizes that all view dimensions are derived from; for example, a width of 1080 gives a
     * side padding of 54 (1080/20) and a row height of 135 (1080/8).
     */
    private int screenWidth;
    private int screenHeight;
    private Activity activity;
    private ResultsListener resultHandler;
    private Refreshable listener;
    private ListView listView;
    /**
     * Package-private so that RestaurantPickerUtil can set it; RestaurantLoadTask calls it when
     * the cache is empty.
     */
    ResponseCache apiClient;

    /**
     * The listener's refresh runs after a select-all tap and after every row tap.
     */
    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle2) {
        inflater = layoutInflater;
        rootView = layoutInflater.inflate(R.layout.restaurant_picker, viewGroup, false);
        return rootView;
    }


    /**
     * Stores the caller's list reference itself rather than a copy, so later toggles in
     * multi-select mode change the caller's list. layoutViews runs before the swap, so its
     * select-all check still sees the previous selection. It runs only once onActivityCreated has
     * set activity and the screen sizes.
     */
    public void updateRestaurants(ResultsListener resHandler, ArrayList<Restaurant> resList) {
        this.resultHandler = resHandler;
        if (this.activity != null) {
            layoutViews();
        }

        this.selectedRestaurants = resList;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection comes first so that apiClient is available before RestaurantLoadTask can start
        // below.
        ServiceLocator.getSystemService(getActivity().getApplicationContext(), AppComponent.class).inject(this);

        activity = getActivity();
        Bundle bundle = getArguments();

        // Each key is read only when present; absent keys keep the field defaults, so the default
        // passed to getBoolean never takes effect.
        if (bundle != null) {
            if (bundle.get("list_restaurants") != null) {
                passedRestaurants = (ArrayList<Restaurant>) bundle.get("list_restaurants");
            }

            if (bundle.containsKey("payment_support_list")) {
                paymentSupportList = bundle.getBoolean("payment_support_list", false);
            }

            if (bundle.containsKey("promo_support_list")) {
                promoSupportList = bundle.getBoolean("promo_support_list", false);
            }

            if (bundle.containsKey("merchant_unmapped_list")) {
                merchantUnmappedList = bundle.getBoolean("merchant_unmapped_list", false);
            }

            if (bundle.containsKey("show_text_watcher")) {
                showTextWatcher = bundle.getBoolean("show_text_watcher", true);
            }
            if (bundle.containsKey("select_single_restaurant")) {
                selectSingleRestaurant = bundle.getBoolean("select_single_restaurant", true);
            }
            if (bundle.containsKey("select_all_restaurants")) {
                selectAllRestaurants = bundle.getBoolean("select_all_restaurants", false);
            }
            if (bundle.containsKey("select_multiple_restaurants")) {
                selectMultipleRestaurants = bundle.getBoolean("select_multiple_restaurants", false);
            }

            if (bundle.containsKey("set_global_header")) {
                setGlobalHeader = bundle.getBoolean("set_global_header", false);
            }
            if (bundle.containsKey("list_unsubscribed")) {
                listUnsubscribed = bundle.getBoolean("list_unsubscribed", false);
            }

            if (bundle.containsKey("show_primary_manager_list")) {
                showPrimaryManagerList = bundle.getBoolean("show_primary_manager_list", false);
            }
            if (bundle.containsKey("infopage")) {
                infoPage = bundle.getBoolean("infopage", false);
            }
            if (bundle.containsKey("bake_page")) {
                bakePage = bundle.getBoolean("bake_page", false);
            }
            if (bundle.containsKey("for_order_history_page")) {
                forOrderHistoryPage = bundle.getBoolean("for_order_history_page", false);
            }

            if (bundle.containsKey("for_order_soa_page")) {
                forOrderSoaPage = bundle.getBoolean("for_order_soa_page", false);
            }

            if (bundle.containsKey("for_order_analytics_page")) {
                forOrderAnalyticsPage = bundle.getBoolean("for_order_analytics_page", false);
            }
            if (bundle.containsKey("for_book_analytics_page")) {
                forBookAnalyticsPage = bundle.getBoolean("for_book_analytics_page", false);
            }

            if (bundle.containsKey("for_restaurant_analytics_page")) {
                forRestaurantAnalyticsPage = bundle.getBoolean("for_restaurant_analytics_page", false);
            }
        }


        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();


        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        // When getOrientation reports 2, the width and height are swapped before any sizing.
        if (activity.getWindowManager().getDefaultDisplay().getOrientation() == 2) {
            screenWidth = activity.getWindowManager().getDefaultDisplay().getHeight();
            screenHeight = activity.getWindowManager().getDefaultDisplay().getWidth();
        }


        // This has to run before the listView call below, because layoutViews is what assigns
        // listView.
        layoutViews();

        // The spinner shows and the list stays hidden until populateList finishes.
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);


        // On a cache hit the list is filled synchronously. The shallow clone lets populateList
        // remove entries without shrinking the cached list.
        if (RestaurantCache.getRestaurants() != null) {
            fetchedRestaurants = (ArrayList<Restaurant>) RestaurantCache.getRestaurants().clone();
            populateList();
        } else {
            // THREAD_POOL_EXECUTOR runs the load in parallel instead of queueing it behind other
            // AsyncTasks on the default serial executor.
            new RestaurantLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Listeners are bound once here; reloadRestaurants does not rebind them.
        bindListeners();


    }

    /**
     * Always goes through the task. The task still returns a copy of the cache when one exists, so
     * the network is used only when the cache is null.
     */
    public void reloadRestaurants() {
        layoutViews();

        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        new RestaurantLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sizes follow the screen width. For example, at 1080x1920 the progress area is 1920 - 216 =
     * 1704 tall, the outlet-count row is 90, and the search box is 135 tall with a 135 left
     * padding (5/40 of the width) to leave room for the search icon.
     */
    public void layoutViews() {
        rootView.findViewById(R.id.progress_bar_container).getLayoutParams().height = screenHeight - (screenWidth / 5);
        rootView.findViewById(R.id.no_of_outlets).getLayoutParams().height = screenWidth / 12;

        rootView.findViewById(R.id.select_all_container).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        rootView.findViewById(R.id.no_of_outlets).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        rootView.findViewById(R.id.search_icon).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

        EditText search_text = (EditText) rootView.findViewById(R.id.filter_results_text_watcher);
        search_text.getLayoutParams().height = screenWidth / 8;
        search_text.setPadding(screenWidth * 5 / 40, 0, screenWidth / 20, 0);

        rootView.findViewById(R.id.select_all_icon).setPadding(screenWidth / 20, 0, 0, 0);

        listView = (ListView) rootView.findViewById(R.id.restaurant_picker_list_view);


        // Pure single selection has no use for select-all, so the row is removed; in every other
        // mode it gets a height of width/8.
        if (selectSingleRestaurant && !selectMultipleRestaurants && !selectAllRestaurants) {
            rootView.findViewById(R.id.select_all_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.select_all_container).getLayoutParams().height = screenWidth / 8;
        }

        // The tick is hidden when there is a selection list and either the cache is empty or the
        // counts differ. A null selection or an equal count shows it. Only counts are compared, so
        // 3 selected out of 3 cached shows the tick whatever the 3 are.
        if (this.selectedRestaurants != null && (RestaurantCache.isEmpty() || this.selectedRestaurants.size() != RestaurantCache.getRestaurants().size())) {
            rootView.findViewById(R.id.select_all_icon).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.select_all_icon).setVisibility(View.VISIBLE);
        }

        if (showTextWatcher) {
            rootView.findViewById(R.id.filter_text_watcher_container).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.filter_text_watcher_container).setVisibility(View.GONE);
        }

    }

    private void bindListeners() {

        rootView.findViewById(R.id.select_all_container).setOnClickListener(view -> {
            onSelectAllClicked(view);
        });

        EditText editText = (EditText) rootView.findViewById(R.id.filter_results_text_watcher);


        // Filtering needs the adapter. Text typed before populateList creates it is ignored and is
        // not applied once the adapter appears.
        editText.addTextChangedListener(new TextWatcher() {


                                            public void afterTextChanged(Editable s) {


                                                final String str = s.toString();
                                                if (adapter != null && adapter.originalRestaurants != null) {
                                                    adapter.getFilter().filter(str);
                                                }


                                            }

                                            public void beforeTextChanged(CharSequence s, int start,
                                                                          int count, int after) {
                                            }

                                            public void onTextChanged(CharSequence s, int start,
                                                                      int before, int count) {
                                            }
                                        }
        );

    }

    /**
     * Three paths. With a global header, the app-wide restaurant is set with a null restaurant.
     * With a resultHandler, a null restaurant is passed together with the single-restaurant state.
     * Otherwise the selection toggles: 2 of 5 selected becomes all 5, and 5 of 5 becomes none. The
     * listener is refreshed on every path.
     */
    private void onSelectAllClicked(View v) {
        if (setGlobalHeader) {
            MerchantApp.setGlobalRestaurant(null, false, true, null, false);
        } else {
            if (resultHandler != null) {
                resultHandler.setResults(null, RestaurantCache.hasSingleRestaurant(), true, false);
            } else if (adapter != null && adapter.originalRestaurants != null) {


                if (adapter.originalRestaurants.size() > selectedRestaurants.size()) {
                    selectedRestaurants.clear();
                    selectedRestaurants.addAll(adapter.originalRestaurants);
                    rootView.findViewById(R.id.select_all_icon).setVisibility(View.VISIBLE);
                } else {
                    selectedRestaurants.clear();
                    rootView.findViewById(R.id.select_all_icon).setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }
        if (listener != null) {
            listener.refresh();
        }
    }

    /**
     * The load finishes asynchronously, so the fragment may already be detached; in that case
     * nothing is touched. A null or empty list skips everything except hiding the spinner, so no
     * adapter is created and the list stays hidden.
     */
    private void populateList() {
        if (!isAdded()) {
            return;
        }
        if (fetchedRestaurants != null && !fetchedRestaurants.isEmpty()) {


            if (paymentSupportList) {
                // Iterating backwards keeps remove(i) from shifting indices that have not been
                // visited yet; the same pattern is used in the other branches.
                for (int i = fetchedRestaurants.size() - 1; i >= 0; i--) {
                    if (!fetchedRestaurants.get(i).isPaymentSupported()) {
                        fetchedRestaurants.remove(i);

                    }
                }
            } else if (promoSupportList) {
                for (int i = fetchedRestaurants.size() - 1; i >= 0; i--) {
                    if (fetchedRestaurants.get(i).promosPermission == Restaurant.PERMISSION.NO_ACCESS) {
                        fetchedRestaurants.remove(i);
                    }
                }

                // The footer is added as not selectable (the false argument), so taps on the
                // message do nothing.
                LinearLayout footer = new LinearLayout(activity.getApplicationContext());
                footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 5));
                footer.setPadding(0, 0, 0, screenWidth / 40);
                footer.setGravity(Gravity.CENTER);
                ZTextView textView = new ZTextView(activity.getApplicationContext());
                textView.setTextViewType(ZTextView.TextStyle.TINY);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(R.string.showing_restaurants_for_services_message);
                textView.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
                footer.addView(textView);
                listView.addFooterView(footer, null, false);

            } else if (listUnsubscribed) {
                for (int i = fetchedRestaurants.size() - 1; i >= 0; i--) {
                    if (fetchedRestaurants.get(i).promosPermission != Restaurant.PERMISSION.NO_ACCESS) {
                        fetchedRestaurants.remove(i);
                    }
                }
            } else if (merchantUnmappedList) {
                for (int i = fetchedRestaurants.size() - 1; i >= 0; i--) {
                    // Keeps only restaurants where the user is primary and no merchant is
                    // associated.
                    if (fetchedRestaurants.get(i).isMerchantAssociated() || !fetchedRestaurants.get(i).isUserPrimary()) {
                        fetchedRestaurants.remove(i);
                    }
                }
                LinearLayout footer = new LinearLayout(activity.getApplicationContext());
                footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 5));
                footer.setPadding(0, 0, 0, screenWidth / 40);
                footer.setGravity(Gravity.CENTER);
                ZTextView textView = new ZTextView(activity.getApplicationContext());
                textView.setTextViewType(ZTextView.TextStyle.TINY);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER);
                // The message depends on whether anything is left after pruning. An empty result
                // also makes the adapter constructor hide the search and select-all rows.
                if (fetchedRestaurants.isEmpty()) {
                    textView.setText(activity.getResources().getString(R.string.SHOWING_RESTAURANTS_FOR_MERCHANT_MESSAGE_ALL_MAPPED));
                } else {
                    textView.setText(activity.getResources().getString(R.string.showing_merchant_not_assosciated_list));
                }

                textView.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
                footer.addView(textView);
                listView.addFooterView(footer, null, false);
                // Preselected restaurants are appended even when pruning removed them, so they
                // stay visible and can be deselected. contains relies on Restaurant's equals.
                if (passedRestaurants != null && passedRestaurants.size() > 0) {
                    selectedRestaurants = (ArrayList<Restaurant>) passedRestaurants.clone();
                    for (int i = 0; i < selectedRestaurants.size(); i++) {
                        if (!fetchedRestaurants.contains(selectedRestaurants.get(i))) {
                            fetchedRestaurants.add(selectedRestaurants.get(i));
                        }
                    }
                }
            } else if (showPrimaryManagerList) {
                for (int i = fetchedRestaurants.size() - 1; i >= 0; i--) {
                    if (!fetchedRestaurants.get(i).isUserPrimary()) {
                        fetchedRestaurants.remove(i);
                    }
                }
            }
            // With exactly one restaurant left in single-select, global-header mode, and a result
            // handler present, that restaurant is set globally without waiting for a tap.
            if (fetchedRestaurants.size() == 1 && selectSingleRestaurant && resultHandler != null && setGlobalHeader) {
                MerchantApp.setGlobalRestaurant(fetchedRestaurants.get(0), true, false, null, false);
            }

            // The passed preselection overrides any selection given earlier through
            // updateRestaurants. The tick shows only when the counts match, for example 4 passed
            // out of 4 remaining.
            if (passedRestaurants != null && passedRestaurants.size() > 0) {
                selectedRestaurants = (ArrayList<Restaurant>) passedRestaurants.clone();
                if (selectedRestaurants.size() == fetchedRestaurants.size()) {
                    rootView.findViewById(R.id.select_all_icon).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.select_all_icon).setVisibility(View.GONE);
                }
            }

            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);

            // The adapter's source, originalRestaurants and fetchedRestaurants are all the same
            // list object.
            adapter = new RestaurantAdapter(activity, R.layout.restaurant_picker_snippet, fetchedRestaurants);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            // A single outlet uses its own string; otherwise the count is formatted into
            // no_of_outlets.
            if (fetchedRestaurants.size() == 1) {
                ((TextView) rootView.findViewById(R.id.no_of_outlets)).setText(activity.getResources().getString(R.string.single_outlet));
            } else {
                ((TextView) rootView.findViewById(R.id.no_of_outlets)).setText(activity.getResources().getString(R.string.no_of_outlets, fetchedRestaurants.size()));

            }

        }
        // Runs even when nothing was loaded, so the spinner never stays on after a load.
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);

    }

    private class RestaurantLoadTask extends AsyncTask<Object, Void, Boolean> {

        @Override
        protected Boolean doInBackground(final Object... param) {
            return loadRestaurants(param);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            onRestaurantsLoaded(success);
        }

        protected Boolean loadRestaurants(final Object... param) {
            try {
                // Checks the cache again, because another load may have filled it after this task
                // was queued.
                if (RestaurantCache.getRestaurants() != null) {
                    fetchedRestaurants = (ArrayList<Restaurant>) RestaurantCache.getRestaurants().clone();
                    return true;
                }
                final String restaurantUrl = AppUtils.baseUrl + "getmanagedrestaurants.json?" + apiClient.getUserAgent();
                // A non-null response is stored in the shared cache, so later screens and reloads
                // skip the network.
                fetchedRestaurants = (ArrayList<Restaurant>) apiClient.loadCached(restaurantUrl, "restaurant_list", -1);
                if (fetchedRestaurants != null) {
                    RestaurantCache.setRestaurants(fetchedRestaurants);
                }
                AppUtils.logMessage("url", restaurantUrl);
                return true;
            } catch (Exception e) {
                // Errors are recorded and false is returned. onRestaurantsLoaded ignores the flag,
                // so populateList still runs and, with no list, just hides the spinner.
                AppUtils.recordException(e);
                return false;
            }
        }

        protected void onRestaurantsLoaded(final Boolean success) {
            populateList();
        }
    }

    /**
     * getView and getCount read displayedRestaurants, which the filter replaces. Select-all logic
     * and the filter's source use originalRestaurants, the full unfiltered list.
     */
    private class RestaurantAdapter extends ArrayAdapter<Restaurant> {
        private Filter filter;
        private final boolean restricted;
        private final ArrayList<Restaurant> originalRestaurants;
        private ArrayList<Restaurant> displayedRestaurants;

        public RestaurantAdapter(final Context context, final int textViewResourceId, final ArrayList<Restaurant> arrayList) {
            super(context, textViewResourceId, arrayList);
            restricted = false;
            originalRestaurants = arrayList;
            displayedRestaurants = (ArrayList<Restaurant>) arrayList.clone();
            // The list passed here can be empty only in unmapped mode, because populateList checks
            // for emptiness before pruning.
            if (originalRestaurants != null && originalRestaurants.size() == 0 && merchantUnmappedList) {
                rootView.findViewById(R.id.select_all_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.filter_text_watcher_container).setVisibility(View.GONE);
            }

        }


        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();


        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A recycled view is reused only if it contains the cell; any other view, such as the
            // footer, is replaced by a fresh inflate.
            if (view == null || view.findViewById(R.id.restaurant_picker_cell) == null) {
                view = inflater.inflate(R.layout.restaurant_picker_snippet, viewGroup, false);
            }


            final Restaurant restaurant = displayedRestaurants.get(i);

            final ZCustomLabelCell cell = (ZCustomLabelCell) view.findViewById(R.id.restaurant_picker_cell);
            cell.setTitleString(restaurant.getResName());
            cell.setSubtextString(restaurant.getAddress());
            // A tick marks selected rows. With a null selection every row is ticked, and the
            // proceed arrow is off by default.
            if (selectedRestaurants != null) {
                if (selectedRestaurants.contains(restaurant)) {
                    cell.setShowProceed(false);
                    cell.setRightIconFontSourceId(getContext().getString(R.string.iconfont_tick));
                } else {
                    cell.setShowProceed(false);
                    cell.setRightIconFontSourceId(null);
                }
            } else {
                cell.setShowProceed(false);
                cell.setRightIconFontSourceId(getContext().getString(R.string.iconfont_tick));
            }

            // Destination pages turn the proceed arrow back on after the tick logic above.
            if (infoPage || bakePage || forOrderHistoryPage || forOrderSoaPage || forOrderAnalyticsPage || forBookAnalyticsPage || forRestaurantAnalyticsPage) {
                cell.setShowProceed(true);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Global-header mode sets the tapped restaurant app-wide and does nothing
                    // else.
                    if (setGlobalHeader) {
                        MerchantApp.setGlobalRestaurant(restaurant, false, false, null, false);

                    } else {
                        if (selectMultipleRestaurants) {
                            if (selectedRestaurants.contains(restaurant)) {
                                selectedRestaurants.remove(restaurant);
                                cell.setShowProceed(false);
                                cell.setRightIconFontSourceId(null);
                            } else {
                                selectedRestaurants.add(restaurant);
                                cell.setShowProceed(false);
                                cell.setRightIconFontSourceId(getContext().getString(R.string.iconfont_tick));
                            }

                            // Compares against the full list rather than the filtered one, so
                            // selecting every visible row of a filtered view does not show the
                            // select-all tick.
                            if (selectedRestaurants.size() == originalRestaurants.size()) {
                                rootView.findViewById(R.id.select_all_icon).setVisibility(View.VISIBLE);
                            } else {
                                rootView.findViewById(R.id.select_all_icon).setVisibility(View.GONE);
                            }
                        } else {
                            if (resultHandler != null) {
                                resultHandler.setResults(restaurant, false, false, false);
                            } else if (infoPage) {

                                Intent intent = new Intent(activity.getApplicationContext(), SecondaryManagerActivity.class);
                                intent.putExtra("restaurant", restaurant);
                                startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            } else if (bakePage) {
                                Intent intent = new Intent(activity.getApplicationContext(), BakeActivity.class);
                                // The bake page receives the copy found by
                                // RestaurantCache.findSavedRestaurant instead of the row's own
                                // object.
                                intent.putExtra("restaurant", resolveRestaurant(restaurant));
                                startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            } else if (forOrderHistoryPage) {
                                OrderActivity.openHistory(activity, restaurant);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else if (forOrderSoaPage) {
                                OrderActivity.openSoa(activity, restaurant);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else if (forOrderAnalyticsPage) {
                                OrderActivity.openAnalytics(activity, restaurant);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else if (forBookAnalyticsPage) {
                                BookActivity.start(activity, restaurant);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else if (forRestaurantAnalyticsPage) {
                                Intent intent = AnalyticsActivity.createIntent(activity, restaurant);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        }
                    }
                    // Runs on every tap path, including the global-header and multi-select paths.
                    if (listener != null) {
                        listener.refresh();
                    }
                }

                private Restaurant resolveRestaurant(Restaurant restaurant) {
                    return RestaurantCache.findSavedRestaurant(restaurant, activity);
                }
            });

            return view;
        }

        @Override
        public int getCount() {
            if (displayedRestaurants != null) {
                return displayedRestaurants.size();
            } else {
                return 0;
            }
        }

        @Override
        public Filter getFilter() {
            // Created lazily once and then reused, so every keystroke goes through the same filter
            // instance.
            if (filter == null) {
                filter = new RestaurantFilter();
            }

            return filter;
        }


        private class RestaurantFilter extends Filter {

            /**
             * The query is lowercased first. PRIMARY collator strength compares base letters only,
             * so in the multi-word branch "é" matches "e".
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // NOTE: this function is *always* called from a background thread, and
                // not the UI thread.
                constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
                FilterResults result = new FilterResults();
                Collator collator = Collator.getInstance(Locale.ENGLISH);
                {
                    collator.setStrength(Collator.PRIMARY);
                    collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
                }
                // An empty query returns originalRestaurants itself, so displayedRestaurants then
                // points to the same list object as the source.
                if (constraint != null && constraint.length() > 0) {
                    List<Restaurant> filtRes = new ArrayList<>();
                    List<Restaurant> cloneRes = new ArrayList<>();
                    // Works on a snapshot, so changes to the source list during filtering do not
                    // affect the loop.
                    synchronized (originalRestaurants) {
                        cloneRes.addAll(originalRestaurants);
                    }

                    // Queries with spaces first try a prefix match on the whole name-with-address
                    // string; the else branch repeats that same check before falling back to the
                    // word test.
                    if (constraint.toString().contains(" ")) {
                        for (int res_loc = 0; res_loc < cloneRes.size(); res_loc++) {
                            String str = cloneRes.get(res_loc).getNameWithAddress();
                            str = str.toLowerCase(Locale.ENGLISH);
                            if (str.length() >= ((String) constraint).length() && collator.compare(str.substring(0, ((String) constraint).length()), constraint) == 0) { //name starts with entered string


                                filtRes.add(cloneRes.get(res_loc));
                            } else {

                                str = cloneRes.get(res_loc).getNameWithAddress();
                                str = str.toLowerCase(Locale.ENGLISH);
                                if (str.length() >= ((String) constraint).length() && collator.compare(str.substring(0, ((String) constraint).length()), constraint) == 0) { //name starts with entered string


                                    filtRes.add(cloneRes.get(res_loc));
                                } else {

                                    // Each search word has to be a prefix of a different word in
                                    // the restaurant. Words are scanned from the end, and a
                                    // matched word is blanked so it cannot count twice. For
                                    // example, "ca ca" matches "cafe cake" (cake first, then cafe)
                                    // but not "cafe", which scores 1 of 2.
                                    String[] restaurantWords = cloneRes.get(res_loc).getNameWithAddress().toLowerCase(Locale.ENGLISH).split(" ");

                                    if (restaurantWords != null && restaurantWords.length > 0) {

                                        String[] searchWords = ((String) constraint).split(" ");
                                        int searchMatchCount = 0;
                                        for (int i = 0; i < searchWords.length; i++)
                                            for (int j = restaurantWords.length - 1; j >= 0; j--)
                                                if (restaurantWords[j].length() >= searchWords[i].length() && collator.compare(restaurantWords[j].substring(0, searchWords[i].length()), searchWords[i]) == 0) { //word starts with entered string
                                                    restaurantWords[j] = "";
                                                    searchMatchCount++;
                                                    break;
                                                }
                                        // All search words must match, so "gr caf" keeps "green
                                        // cafe" (2 of 2) but drops "green bar" (1 of 2).
                                        if (searchMatchCount >= searchWords.length) {
                                            filtRes.add(cloneRes.get(res_loc));
                                        }


                                    }
                                }
                            }
                        }
                    } else {

                        // restaurants whose first word matches are placed ahead of the others
                        int matchCount = 0;

                        // Single-word queries match a prefix of any word. Matches on the first
                        // word are inserted at index matchCount, so they stay ahead in their
                        // original order; other matches are appended. Here startsWith is used, not
                        // the collator, so accents count.
                        wholeLoop:
                        for (int res_loc = 0; res_loc < cloneRes.size(); res_loc++) {
                            String str = cloneRes.get(res_loc).getNameWithAddress();
                            str = str.toLowerCase(Locale.ENGLISH);
                            String[] restaurantWords = str.split(" ");

                            if (restaurantWords != null && restaurantWords.length > 0) {

                                for (int i = 0; i < restaurantWords.length; i++) {
                                    if (restaurantWords[i].startsWith((String) constraint)) {
                                        if (i == 0) {
                                            filtRes.add(matchCount++, cloneRes.get(res_loc));
                                        } else {


                                            filtRes.add(cloneRes.get(res_loc));
                                        }


                                        continue wholeLoop;
                                    }


                                }

                                // Every name that split into words ends here, whether or not it
                                // matched.
                                continue;
                            }

                            // Reached only when splitting gives no words, as with a name made only
                            // of spaces.
                            if (str.startsWith((String) constraint)) {
                                filtRes.add(matchCount++, cloneRes.get(res_loc));


                            }


                        }
                    }
                    result.values = filtRes;
                    result.count = filtRes.size();
                } else {
                    synchronized (originalRestaurants) {
                        result.values = originalRestaurants;
                        result.count = originalRestaurants.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With zero matches, notifyDataSetInvalidated is called instead of
                // notifyDataSetChanged.
                displayedRestaurants = (ArrayList<Restaurant>) results.values; // has the filtered values
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Builds the CSV from the current selection through Restaurant.resIdAsCsv.
     */
    public String getSelectedResIdsCsv() {
        return Restaurant.resIdAsCsv(selectedRestaurants);

    }

    /**
     * Returns the live list, so the caller's changes affect what the adapter ticks.
     */
    public ArrayList<Restaurant> getSelectedRestaurants() {
        return selectedRestaurants;

    }
}
