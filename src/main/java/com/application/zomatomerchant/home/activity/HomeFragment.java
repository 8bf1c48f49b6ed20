/*
 * Base fragment for the home feed tabs. It inflates a layout with a progress container, an
 * empty/retry view and a swipe-refresh list, and switches visibility among them. Subclasses supply
 * loadData and loadMore: the base class calls loadData on first show, pull-to-refresh, retry and
 * setResults, and calls loadMore from an endless-scroll listener. Per-index AsyncTasks, a single
 * task and tracked Retrofit calls let newer work cancel older work. The repository listener
 * redraws the list on request codes 801 to 804, and deep links that arrive before the view exists
 * are kept and replayed when content is shown.
 */
package com.application.zomatomerchant.home.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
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
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.home.util.ReviewHeaderItem;
import com.application.zomatomerchant.views.SaferSwipeRefreshLayout;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public abstract class HomeFragment extends Fragment implements ResultsListener, ListChangeListener, DeepLinkHandler {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * The three colour fields are set by the generated view binder and are used as the refresh
     * spinner colours in setupViews.
     */
    int primaryColorDark;
    int primaryColorAccent;
    int primaryColorAccentBrighter;
    SaferSwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Injected through HomeComponent in onCreateView. It is registered as a listener in
     * onActivityCreated and removed in onDestroy.
     */
    MerchantRepository eventBus;

    ResponseCache configStore;
    private View rootView;
    private LinearLayoutManager layoutManager;
    /**
     * Running tasks keyed by the caller's index, so that runTask can cancel the earlier task at
     * the same index.
     */
    private SparseArray<AsyncTask> tasks;
    private AsyncTask singleTask;
    /**
     * Retrofit calls keyed by request code. Each code holds one entry, and the latest trackCall
     * for a code wins.
     */
    private HashMap<Integer, Call> calls = new HashMap<>();
    /**
     * A deep link received before the fragment was attached and had a view. showContent replays it
     * and then clears it.
     */
    private Uri pendingUri;

    protected Context context;
    protected Activity activity;

    protected com.mikepenz.fastadapter.adapters.ItemAdapter<com.mikepenz.fastadapter.items.AbstractItem> itemAdapter;
    protected com.mikepenz.fastadapter.adapters.HeaderAdapter<ReviewHeaderItem> headerAdapter;
    protected com.mikepenz.fastadapter.adapters.FooterAdapter<com.mikepenz.fastadapter_extensions.items.ProgressItem> adapter;
    protected SparseBooleanArray visibilityFlags;
    protected Restaurant restaurant;

    /**
     * True when the URI equals one of the review header filter URIs or the photo deep link. The
     * check is an equals lookup in a list rebuilt on each call.
     */
    public static boolean isHandledUri(Uri uri) {

        List<Uri> list = com.google.common.collect.Lists.newArrayListWithCapacity(ReviewHeaderItem.FILTER_URIS.size() + 1);
        list.addAll(ReviewHeaderItem.FILTER_URIS);
        list.add(DeepLinkUris.PHOTO);
        return list.contains(uri);
    }

    /**
     * The three factories differ only in the concrete subclass. Each passes the restaurant in
     * under the "restaurant" argument key.
     */
    public static HomeFragment createDefault(Restaurant restaurant) {

        return withArguments(restaurant, new ReviewsFragment());
    }

    public static HomeFragment createSecondary(Restaurant restaurant) {

        return withArguments(restaurant, new NewsFeedFragment());
    }

    public static HomeFragment createTertiary(Restaurant restaurant) {

        return withArguments(restaurant, new PhotosFragment());
    }

    /**
     * The "restaurant" key must match the one read in onActivityCreated, where this argument
     * overrides the cached single restaurant.
     */
    private static HomeFragment withArguments(Restaurant restaurant, HomeFragment fragment) {
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("restaurant", restaurant);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        // Injection has to happen here, before onActivityCreated uses eventBus.
        ServiceLocator.getSystemService(context,HomeComponent.class).inject(this);

        rootView = inflater.inflate(R.layout.home_fragment, null);
        // Both containers are created before onActivityCreated, so runTask and updateItems find
        // them once the view exists. Tasks run before this point still execute, but they are not
        // tracked.
        this.visibilityFlags = new SparseBooleanArray(3);
        this.tasks = new SparseArray<>(4);
        // Binding fills the two view fields and the colour ints that setupViews reads next.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run after the ButterKnife binding in onCreateView, because it reads the
        // bound views and colours.
        setupViews();
        setupRetryButton();
        // When offline, this empty view is hidden again by showProgress below and then shown again
        // by refreshContent, so the end state is the same.
        if (!AppUtils.isNetworkConnected(context)) {
            showEmptyView();
        }
        // Defaults to the only cached restaurant when exactly one exists; otherwise it is null
        // unless the argument below supplies one.
        restaurant = RestaurantCache.hasSingleRestaurant() ? RestaurantCache.getRestaurantAt(0) : null;

        Bundle args = getArguments();
        if (args != null && args.containsKey("restaurant"))
            restaurant = (Restaurant) args.getSerializable("restaurant");
        showProgress();
        refreshContent();
        eventBus.addListener(this);
        MerchantApp.register(this);
    }

    @Override
    public void onDestroy() {
        mSwipeRefreshLayout.setAcceptTouchEvents(false);
        eventBus.removeListener(this);
        MerchantApp.unregister(this);
        super.onDestroy();
    }

    private void setupViews() {
        if (mSwipeRefreshLayout != null) {
            // Colour order gives the spinner sequence accent, dark, brighter accent.
            mSwipeRefreshLayout.setColorSchemeColors(primaryColorAccent, primaryColorDark, primaryColorAccentBrighter);
            mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
        }
        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new com.mikepenz.fastadapter.adapters.FooterAdapter<>();
            headerAdapter = new com.mikepenz.fastadapter.adapters.HeaderAdapter<>();
            itemAdapter = new com.mikepenz.fastadapter.adapters.ItemAdapter<>();
            // Wrapping nests the footer around the header around the items, so the list shows
            // header rows, then review items, then the footer progress row.
            recyclerView.setAdapter(adapter.wrap(headerAdapter.wrap(itemAdapter)));

            setupPagination();
        }
    }

    private void refreshData() {
        setRefreshing(true);
        refreshContent();
    }

    private void setupPagination() {
        // Clearing removes the previous endless-scroll listener, so a new one starts counting
        // pages from the start. resetList depends on this after the items are cleared.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener(layoutManager, 15) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMore();
            }
        });
    }

    private void setupRetryButton() {
        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        showProgress();
        refreshContent();
    }

    /**
     * The footer shows a single ProgressItem when the flag for this position is true and is empty
     * otherwise. Clearing first means repeated calls never stack more than one spinner.
     */
    protected void updateItems(int position) {
        if (visibilityFlags.get(position, false) == true) {
            adapter.clear();
            adapter.add(new com.mikepenz.fastadapter_extensions.items.ProgressItem[]{new com.mikepenz.fastadapter_extensions.items.ProgressItem()});
        } else {
            adapter.clear();
        }
    }

    /**
     * Every refresh path goes through here, so offline refreshes show the empty view and never
     * reach loadData.
     */
    private void refreshContent() {
        if (AppUtils.isNetworkConnected(context)) {
            loadData();
        } else {
            showEmptyView();
        }
    }

    /**
     * Starting a task at an index already in use cancels the old one without interrupting it and
     * replaces it. For example, runTask(a, 1) then runTask(b, 1) cancels a and keeps b. A null
     * task is ignored.
     */
    protected void runTask(AsyncTask task, int index) {
        if (task == null) return;
        if (tasks != null) {
            if (tasks.get(index) != null) {
                tasks.get(index).cancel(false);
                tasks.delete(index);
            }
            tasks.put(index, task);
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A second call with the same code replaces the map entry without cancelling the earlier call.
     */
    protected void trackCall(Call call, int requestCode) {
        if (call == null) return;
        calls.put(requestCode, call);
    }

    /**
     * The call argument is only checked for null. What gets cancelled is the call stored under
     * requestCode, and it stays in the map afterwards.
     */
    protected void cancelCall(Call call, int requestCode) {
        if (call == null) return;
        if (calls.containsKey(requestCode)) calls.get(requestCode).cancel();
    }

    private boolean isRefreshCode(int requestCode) {
        // Only these four repository request codes cause a redraw. Other codes passed to the
        // listener callbacks are ignored.
        return requestCode == 801 || requestCode == 803 || requestCode == 804 || requestCode == 802;
    }

    @Override
    public void onItemRemoved(int requestCode) {
        if (isRefreshCode(requestCode)) {
            notifyItemsChanged();
        }
    }

    @Override
    public void onItemChanged(int requestCode, Object key, Object value) {
        if (isRefreshCode(requestCode)) {
            notifyItemsChanged();
        }
    }

    @Override
    public void onItemInserted(int requestCode, Object value, Object extra) {
        if (isRefreshCode(requestCode)) {
            notifyItemsChanged();
        }
    }

    private void notifyItemsChanged() {
        // The isAdded guard skips redraws while the fragment is detached, for example between
        // onDestroy and removal.
        if (isAdded()) itemAdapter.notifyAdapterDataSetChanged();
    }

    protected void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Clears the items and rebuilds the scroll listener so that pagination starts again from the
     * first page.
     */
    protected void resetList() {
        itemAdapter.clear();
        setupPagination();
    }

    protected boolean isEmptyResult(Collection collection) {
        // True only when the new batch is empty and the list already shows nothing. For example,
        // an empty page 2 after 20 items gives false, so only a first empty load counts as empty;
        // a null itemAdapter also gives false.
        return (collection == null || collection.isEmpty()) && itemAdapter != null && itemAdapter.getAdapterItemCount() == 0;
    }

    protected abstract void loadData();

    protected abstract void loadMore();

    @Override
    public void setResults(Restaurant restaurant, boolean isExplorePage, boolean creatingProfile, boolean locationChanged) {
        // Creating a profile outside the explore page clears the restaurant. Any other combination
        // adopts the one passed in, and locationChanged is not read.
        if (!isExplorePage && creatingProfile) {
            this.restaurant = null;
        } else {
            this.restaurant = restaurant;
        }
        // The refresh is skipped when detached; the stored restaurant is then picked up by the
        // next onActivityCreated load.
        if (isAdded()) {
            setRefreshing(true);
            refreshContent();
        }
    }

    protected void runSingleTask(AsyncTask task) {
        if (task == null) return;
        // Unlike runTask, this cancels with interruption, and only when the previous single task
        // has not finished.
        if (singleTask != null && singleTask.getStatus() != AsyncTask.Status.FINISHED)
            singleTask.cancel(true);
        singleTask = task;
        singleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void showContent() {
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.main_home_feed_swipe_refresh_layout).setVisibility(View.VISIBLE);
        // Content being visible is the point where a deferred deep link can act on the header, so
        // it is replayed here.
        handlePendingUri();
    }

    private void handlePendingUri() {
        if (pendingUri != null) {
            handleUri(pendingUri);
            pendingUri = null;
        }
    }

    private void showProgress() {
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.main_home_feed_swipe_refresh_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        if (!isAdded()) return;
        rootView.findViewById(R.id.main_home_feed_swipe_refresh_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);

        // The message is chosen from connectivity at the time of the call: a generic retry text
        // when online, the no-internet text otherwise.
        if (AppUtils.isNetworkConnected(context)) {
            ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(getString(R.string.error_try_again));
        } else {
            ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(getString(R.string.no_internet_message));
        }
    }

    @Override
    public boolean isSupportedUri(Uri uri) {
        return isHandledUri(uri);
    }

    @Override
    public void handleUri(Uri uri) {
        // A URI that arrives before attachment or before onCreateView is stored. Only the latest
        // one is kept and replayed by showContent.
        if (!isAdded() || rootView == null) {
            pendingUri = uri;
            return;
        }

        // Only filter URIs are acted on here; the photo URI passes isSupportedUri but does nothing
        // in this method. The filter is applied only when the header adapter holds exactly one
        // item.
        if (ReviewHeaderItem.isFilterUri(uri)) {
            ReviewHeaderItem item;
            if (headerAdapter != null && headerAdapter.getAdapterItemCount() == 1) {
                item = headerAdapter.getAdapterItem(0);
                if (item != null) {
                    item.handleUri(uri);
                }
            }
        }
    }
}
