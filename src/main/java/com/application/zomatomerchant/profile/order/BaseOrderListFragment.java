/*
 * Shows a paged list of order or statement entries for one restaurant, loaded with Retrofit and
 * drawn through a chain of FastAdapter adapters with sticky headers. Subclasses supply four
 * things: the request (fetchPage), the row items (toAdapterItems), whether the ledgers/payouts
 * tabs appear (shouldShowTabs), and where the paging offset is kept (setOffset). Every load goes
 * through loadPage, which starts a request only when no earlier call is active. The reply is sent
 * to showItems or showError, which switch between the progress, content, empty and error
 * containers. Switching tabs or getting new results cancels the running call, clears the rows and
 * reloads from offset zero.
 */
package com.application.zomatomerchant.profile.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.data.OrderListItemContainer;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.views.recyclerview.DividerItemDecoration;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * T is the response container returned by a subclass's call. showItems reads its items, its offset
 * and its hasMore flag.
 */
public abstract class BaseOrderListFragment<T extends OrderListItemContainer > extends Fragment implements ResultsListener {
    private static final String TAG = BaseOrderListFragment.class.getSimpleName();
    protected SharedPreferences preferences;
    /**
     * Holds the order rows. Its item count is also used as the offset for the next page request.
     */
    protected com.mikepenz.fastadapter.adapters.FastItemAdapter<com.mikepenz.fastadapter.items.AbstractItem> itemAdapter;
    private Retrofit retrofit;
    protected View rootView;
    /**
     * These five views are set by the view binder in onCreateView, so they are null before binding
     * and after unbind.
     */
    View mainContainer;
    RecyclerView recyclerView;
    View progressContainer;
    View emptyContainer;
    View tabsContainer;
    protected Restaurant restaurant;
    /**
     * Implemented by the host activity to show the tour instead of the list.
     */
    public interface OrderListCallbacks {
        void showTourFragment();
    }
    private LinearLayoutManager layoutManager;
    /**
     * A footer adapter holding one progress item shown below the rows while more pages may follow.
     * clearHeader empties it, and setupAdapters puts it back.
     */
    private com.mikepenz.fastadapter.adapters.FooterAdapter<com.mikepenz.fastadapter_extensions.items.ProgressItem> headerAdapter;
    private com.mikepenz.fastadapter.adapters.HeaderAdapter<DisclaimerAtTopItem> disclaimerAdapter;
    private BaseOrderListFragment.OrderListCallbacks listener;
    private View emptyViewContainer;
    /**
     * The latest page request. loadPage checks it so requests never overlap, and the tab and
     * result handlers cancel it before reloading.
     */
    private Call<T> call;
    private final String payoutsType = "payouts";
    private final String ledgersType = "ledgers";
    /**
     * Sent with every page request. It starts as the ledgers value and only the tab handlers
     * change it.
     */
    private String statementType = "ledgers";
    private int screenWidth;
    private Activity activity;

    /**
     * The host context must implement OrderListCallbacks. Any other host fails here with a
     * ClassCastException that names the interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (BaseOrderListFragment.OrderListCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + BaseOrderListFragment.OrderListCallbacks.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the restaurant from the "restaurant" argument. With no arguments it stays null,
        // and requests then use id 0.
        loadArguments(getArguments());
        MerchantApp.onFragmentCreated(this);
    }

    private void loadArguments(Bundle args) {
        if (args != null) {
            restaurant = (Restaurant) args.getSerializable("restaurant");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_list_fragment, container, false);
        // Injection must come before any load, because loadPage calls retrofit.create on the
        // injected Retrofit.
        injectDependencies();
        // Binding fills mainContainer, recyclerView and the other view fields, and the lines below
        // depend on them.
        ButterKnife.bind(this, rootView);
        // This lookup searches inside mainContainer, while emptyContainer was found with the same
        // id starting from the root view.
        emptyViewContainer = ButterKnife.findById(mainContainer, R.id.empty_view_container);
        emptyViewContainer.setVisibility(View.GONE);
        activity = getActivity();
        statementType = ledgersType;
        // Screen width in pixels. It is used only to shrink the tab strip height below.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();


        if (shouldShowTabs()) {
            tabsContainer.setVisibility(View.VISIBLE);
        } else  {
            tabsContainer.setVisibility(View.GONE);
        }

        // Tab height is the height48 dimension minus one twentieth of the screen width, using
        // integer division, and the result is truncated to an int. For example, 144.0 px minus
        // 1080/20 = 54 gives 90 px.
        int tabHeight = (int) (getResources().getDimension(R.dimen.height48) - screenWidth/20);
        View tabsContainerId = rootView.findViewById(R.id.tabs_container);

        // Changes the existing layout params directly, before the view has been laid out.
        tabsContainerId.getLayoutParams().height = tabHeight;
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(
                getContext(),
                layoutManager.getOrientation()
        ));

        // The adapters wrap from the inside out: items, then the disclaimer header above them,
        // then the progress footer below, with the sticky header adapter outermost. Only that
        // outermost adapter is set on the RecyclerView.
        headerAdapter = new com.mikepenz.fastadapter.adapters.FooterAdapter<>();
        StickyHeaderAdapter stickyHeader = new StickyHeaderAdapter();
        disclaimerAdapter = new com.mikepenz.fastadapter.adapters.HeaderAdapter<>();
        itemAdapter = new com.mikepenz.fastadapter.adapters.FastItemAdapter<>();
        itemAdapter.withSelectable(true);
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration stickyHeaderDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(stickyHeader);
        recyclerView.setAdapter(stickyHeader.wrap(headerAdapter.wrap(disclaimerAdapter.wrap(itemAdapter))));
        recyclerView.addItemDecoration(stickyHeaderDecoration);
        // The decoration caches its header views, so they are invalidated whenever the outer
        // adapter reports a full data change.
        stickyHeader.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecoration.invalidateHeaders();
            }
        });

        // Restores the item adapter's saved state when the fragment is recreated.
        itemAdapter.withSavedInstanceState(savedInstanceState);
        setupAdapters();
        setupTabs();

        return rootView;
    }

    /**
     * Resets the fixed rows and the paging listener. It runs at creation and before each reload,
     * so the progress footer comes back after an earlier last page removed it.
     */
    private void setupAdapters() {

        disclaimerAdapter.clear();
        disclaimerAdapter.add(new DisclaimerAtTopItem[]{
                DisclaimerAtTopItem.create(R.string.tap_on_order_for_more_details)
        });

        headerAdapter.clear();
        headerAdapter.add(new com.mikepenz.fastadapter_extensions.items.ProgressItem[]{
                new com.mikepenz.fastadapter_extensions.items.ProgressItem()
        });

        // Clearing first means only one paging listener is ever attached, even though this method
        // runs many times.
        recyclerView.clearOnScrollListeners();
        // onLoadMore asks for the next page starting at the number of order rows already shown.
        // For example, 40 rows gives offset 40, with the tab type that is current at that moment.
        recyclerView.addOnScrollListener(new com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener(layoutManager, 20) {
            @Override
            public void onLoadMore(int page) {
                loadPage(itemAdapter.getAdapterItemCount(), statementType);
            }
        });
    }

    private void setupTabs() {
        View statementTabsContainer = rootView.findViewById(R.id.statement_tabs_nav_container);
        // The colors are resolved once here and passed to both click handlers. Each tab background
        // must be a GradientDrawable, because its fill color marks which tab is selected.
        int activeTabTextColor = getResources().getColor(R.color.tabSelectedTextColor);
        int notActiveTabTextColor = getResources().getColor(R.color.tabUnselectedTextColor);

        ((TextView) statementTabsContainer.findViewById(R.id.statement_active_tab))
                .setTextColor(activeTabTextColor);
        ((GradientDrawable) statementTabsContainer.findViewById(R.id.statement_active_tab)
                .getBackground()).setColor(activity.getResources().getColor(R.color.tabColor));
        ((TextView) statementTabsContainer.findViewById(R.id.statement_cancelled_expired_tab))
                .setTextColor(notActiveTabTextColor);
        ((GradientDrawable) statementTabsContainer.findViewById(R.id.statement_cancelled_expired_tab)
                .getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));

        // The tab with the active id loads ledgers, and the cancelled/expired tab loads payouts.
        tabsContainer.findViewById(R.id.statement_active_tab)
                .setOnClickListener(view -> onActiveTabClicked(statementTabsContainer,
                        activeTabTextColor, notActiveTabTextColor, view));

        tabsContainer.findViewById(R.id.statement_cancelled_expired_tab)
                .setOnClickListener(view -> onCancelledTabClicked(statementTabsContainer,
                        activeTabTextColor, notActiveTabTextColor, view));

    }

    /**
     * The clicked view is not used. The handler only forwards to the tab switch.
     */
    private void onActiveTabClicked(View statementTabsContainer, int activeTabTextColor,
                                    int notActiveTabTextColor, View view) {
        showLedgersTab(statementTabsContainer, activeTabTextColor, notActiveTabTextColor);
    }

    private void onCancelledTabClicked(View statementTabsContainer, int activeTabTextColor,
                                       int notActiveTabTextColor, View view) {
        showPayoutsTab(statementTabsContainer, activeTabTextColor, notActiveTabTextColor);
    }

    /**
     * Switches to ledgers and reloads from the start. It repaints both tabs, resets the subclass
     * offset, drops the rows, and rebuilds the footer and paging listener before calling refresh.
     */
    private void showLedgersTab(View statementTabsContainer, int activeTabTextColor,
                                int notActiveTabTextColor) {
        statementType = ledgersType;
        ((TextView) statementTabsContainer.findViewById(R.id.statement_active_tab))
                .setTextColor(activeTabTextColor);
        ((GradientDrawable) statementTabsContainer.findViewById(R.id.statement_active_tab)
                .getBackground()).setColor(activity.getResources().getColor(R.color.tabColor));
        ((TextView) statementTabsContainer.findViewById(R.id.statement_cancelled_expired_tab))
                .setTextColor(notActiveTabTextColor);
        ((GradientDrawable) statementTabsContainer.findViewById(R.id.statement_cancelled_expired_tab)
                .getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        setOffset(0);
        // The cancel is needed because loadPage does nothing while a previous call is still
        // active. onFailure ignores the failure of a canceled call.
        call.cancel();
        itemAdapter.clear();
        itemAdapter.notifyAdapterDataSetChanged();
        setupAdapters();
        refresh();
    }

    private void showPayoutsTab(View statementTabsContainer, int activeTabTextColor,
                                int notActiveTabTextColor) {
        // Does the same as showLedgersTab, but with the payouts type and the tab colors swapped.
        statementType = payoutsType;
        ((TextView) statementTabsContainer.findViewById(R.id.statement_active_tab))
                .setTextColor(notActiveTabTextColor);
        ((GradientDrawable) statementTabsContainer.findViewById(R.id.statement_active_tab)
                .getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((TextView) statementTabsContainer.findViewById(R.id.statement_cancelled_expired_tab))
                .setTextColor(activeTabTextColor);
        ((GradientDrawable) statementTabsContainer.findViewById(R.id.statement_cancelled_expired_tab)
                .getBackground()).setColor(activity.getResources().getColor(R.color.tabColor));
        setOffset(0);
        call.cancel();
        itemAdapter.clear();
        itemAdapter.notifyAdapterDataSetChanged();
        // Removes scroll listeners, then setupAdapters adds the paging listener back.
        recyclerView.clearOnScrollListeners();
        setupAdapters();
        refresh();
    }

    /**
     * Controls whether the tab strip is visible. It also decides between the tour and the empty
     * view when the first page comes back empty.
     */
    protected abstract Boolean shouldShowTabs();

    /**
     * Receives each non-empty page's offset, and 0 whenever a tab switch resets the list.
     */
    protected abstract void setOffset(int offset);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first page load once the view exists, at offset 0 with the current statement
        // type.
        refresh();
    }

    /**
     * Turns one page of raw entries into adapter items. Both lists are raw, unparameterised types.
     */
    protected abstract List toAdapterItems(List historyItems);

    /**
     * Starts at most one request at a time. While a call is active, the request is dropped, and a
     * later scroll or refresh asks again. Only the first page (offset 0) switches the screen to
     * the full progress view.
     */
    private void loadPage(int offset, String statementType) {
        if (!ApiClient.isActive(call)) {
            if (offset == 0) {
                showProgress();
            }

            // When there is no restaurant, the request is sent with id 0.
            int id = restaurant == null ? 0 : restaurant.getId();
            call = fetchPage(offset, id, retrofit.create(OrderApi.class), statementType);
            call.enqueue(new ApiCallback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // A null response shows the error view. Otherwise the body goes to showItems,
                    // which also treats a null body or null item list as an error.
                    if (response == null) {
                        showError();
                    } else {
                        showItems(response.body());
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    // Tab switches and new results cancel calls on purpose, so a canceled call
                    // must not cover the reloading screen with an error.
                    if (call.isCanceled()) {
                        return;
                    }
                    showError();
                }

                @Override
                public void onSuccess(T response, Response<T> rawResponse) {

                }
            });
        }
    }

    /**
     * Builds the call for one page from the offset, the restaurant id, the statement type and the
     * OrderApi created from the injected Retrofit.
     */
    protected abstract Call<T> fetchPage(int offset, int id, OrderApi orderApi, String statementType);

    private void showItems(T container) {
        // The reply can arrive after the fragment is detached or its view is destroyed, and then
        // it is dropped.
        if (!isAdded() || rootView == null) {
            return;
        }

        if (container != null && container.getItems() != null) {
            showContent();
            List historyItems = container.getItems();

            // An empty page is handled case by case. If rows are already shown, only the footer is
            // removed. Otherwise: a restaurant with online delivery shows the empty view; a
            // restaurant without tabs hands over to the tour; a tabbed screen shows the empty
            // view. With no restaurant and no tabs, the content stays visible and empty.
            if (historyItems.isEmpty()) {
                if (itemAdapter.getAdapterItemCount() != 0) {
                    clearHeader();
                }
                else if (restaurant != null && restaurant.hasOnlineDelivery()) {
                        emptyViewContainer.setVisibility(View.VISIBLE);
                } else if (restaurant != null && !shouldShowTabs()) {
                    notifyNoRestaurant();
                } else if (shouldShowTabs()) {
                    showEmptyView();
                }
            } else {
                // The subclass records the page's offset before the rows are added. When hasMore
                // is false, the footer is removed so no progress row is left at the end of the
                // list.
                setOffset(container.getOffset());
                itemAdapter.add(toAdapterItems(historyItems));
                if (!container.hasMore()) {
                    clearHeader();
                }
            }
        } else {
            showError();
        }
    }

    private void clearHeader() {
        headerAdapter.clear();
    }

    /**
     * Does nothing when no host callback was set.
     */
    private void notifyNoRestaurant() {
        if (listener != null) {
            listener.showTourFragment();
        }
    }

    /**
     * Always restarts from offset 0 with the current tab type. The retry click in the view binder
     * also lands here.
     */
    void refresh() {
        loadPage(0, statementType);
    }

    /**
     * Hides the content, empty and error views behind the progress view. Like the other state
     * methods, it returns early once the view is gone.
     */
    private void showProgress() {
        if (!isAdded() || rootView == null) {
            return;
        }

        progressContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.GONE);
    }

    private void showContent() {
        if (!isAdded() || rootView == null) {
            return;
        }

        progressContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves mainContainer's visibility unchanged and shows the empty view inside it. That view is
     * set visible through the stored field and again through a fresh lookup by the same id.
     */
    private void showEmptyView() {
        if (!isAdded() || rootView == null) {
            return;
        }

        progressContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.VISIBLE);
        mainContainer.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
    }

    /**
     * The error text depends on connectivity when the error happens: a retry hint when a network
     * is connected, and the no-internet message otherwise.
     */
    private void showError() {
        if (!isAdded() || rootView == null) {
            return;
        }

        mainContainer.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(
                AppUtils.isNetworkConnected(getContext())
                        ? R.string.error_try_again
                        : R.string.no_internet_message);
    }

    /**
     * Takes a new restaurant and reloads from the first page. The three flags are not used here.
     * The running call is cancelled first so that loadPage does not skip the reload.
     */
    @Override
    public void setResults(Restaurant restaurant, boolean orderDelivery, boolean emptySearchText, boolean resetTabs) {
        this.restaurant = restaurant;
        if (call != null) {
            call.cancel();
        }
        itemAdapter.clear();
        setupAdapters();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MerchantApp.onFragmentDestroyed(this);
    }

    /**
     * Fills preferences and retrofit from the component that the context provides for
     * ActivityComponent through ServiceLocator.
     */
    private void injectDependencies() {
        BaseOrderListFragment.OrderListInjector injector = new BaseOrderListFragment.OrderListInjector();
        injector.fromContext(getContext()).inject(this);
    }

    /**
     * Collects the injected values on itself, then copies them into a fragment. fromContext must
     * run before inject, or inject copies null fields.
     */
    public static class OrderListInjector {
        @Inject
        SharedPreferences preferences;

        @Inject Retrofit retrofit;

        BaseOrderListFragment.OrderListInjector fromContext(Context context) {
            ActivityComponent component = ServiceLocator.getSystemService(context, ActivityComponent.class);
            component.injectBaseOrderList(this);
            return this;
        }

        public void inject(BaseOrderListFragment fragment) {
            fragment.preferences = preferences;
            fragment.retrofit = retrofit;
        }
    }

}
