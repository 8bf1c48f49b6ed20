/*
 * Shows a restaurant's banners in a list the user can reorder by dragging, and sends reorder,
 * delete and hero-visibility changes to the server. After the view is created, a background fetch
 * task loads the banners and calls back onBannersLoaded. That callback fills the shared data
 * provider, builds the drag-and-drop adapter and records the loaded order as savedOrder. An order
 * is the banners' getCount values joined by commas, and the reorder button posts only when the
 * current order differs from savedOrder. Injection in onCreateView must run before retrofit,
 * preferences or bannerRepository are used, and local state changes only after the server reports
 * success.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.StatusResponse;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BannerDataProvider;
import com.application.zomatomerchant.data.bake.BannersCollection;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.banner.network.BannerApi;
import com.application.zomatomerchant.profile.bake.banner.network.BannersFetchTask;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.MessageUtils;
import com.zomato.review.Option;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BakeManageBannersFragment extends Fragment implements
        BannersFetchTask.BannersCallback, BannerEventListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; it handles adding banners and is
     * also handed to the item adapter.
     */
    private OnBannerActionListener listener;

    /**
     * Comma-joined ids of the last order loaded or accepted by the server; empty until banners
     * load.
     */
    private String savedOrder = "";
    /**
     * Recomputed from the data provider each time the order is checked, so it reflects drags made
     * in the list.
     */
    private String currentOrder;

    RecyclerView bannerList;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * The drag manager's wrapper around draggableAdapter; it is set on the RecyclerView and data
     * changes are notified through it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private BannerDraggableItemAdapter draggableAdapter;
    private com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager dragDropManager;

    View reorderButton;

    /**
     * List store shared with the item adapter; order checks read banners from here rather than
     * from the banners field.
     */
    private BannerDataProvider dataProvider;

    @Inject
    ResponseCache bannerRepository;

    private Restaurant restaurant;

    @Inject
    ApiRequester sessionStore;
    @Inject
    Retrofit retrofit;
    @Inject
    SharedPreferences preferences;
    private View rootView;

    public BakeManageBannersFragment() {
        // Required empty public constructor
    }

    /**
     * Fails fast with a readable message if the host activity does not implement
     * OnBannerActionListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnBannerActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement "
                    + OnBannerActionListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection runs before anything else, so the injected fields are ready by onViewCreated;
        // restaurant stays null when no "restaurant" argument is given.
        ActivityComponent activityComponent = ServiceLocator.getSystemService(getActivity(),
                ActivityComponent.class);
        activityComponent.injectBakeManageBannersFragment(this);
        rootView = inflater.inflate(R.layout.fragment_bake_manage_banners, container, false);
        ButterKnife.bind(this, rootView);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("restaurant")) {
            restaurant = (Restaurant) arguments.getSerializable("restaurant");
        }
        // Needed for onCreateOptionsMenu to be called and the add button to appear.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Joins the current ids in list order, e.g. banners with ids 7, 3, 9 give "7,3,9". If that
     * matches savedOrder a toast says nothing changed, otherwise the order is posted.
     */
    void onReorderButtonClick() {

        ArrayList<Option> items = dataProvider.getWhiteLabelBanners();

        int length = items.size();
        currentOrder = "";

        if (length != 0)
            currentOrder = String.valueOf(items.get(0).getCount());
        // Starts at 1 because the first id is written without a leading comma.
        for (int i = 1; i < length; i++) {
            currentOrder += "," + items.get(i).getCount();
        }
        if (currentOrder.equals(savedOrder)) {
            Toast.makeText(getContext(), R.string.banner_order_same, Toast.LENGTH_SHORT).show();
        } else {
            reorderBanners(currentOrder);
        }
    }

    /**
     * An empty order means there are no banners, so a snackbar is shown instead of a request.
     * Otherwise the order, the restaurant id and two auth values built from preferences are sent.
     */
    public void reorderBanners(final String order) {
        if (TextUtils.isEmpty(order)) {
            MessageUtils.showSnackbarDefault(rootView, R.string
                    .no_banner_to_reorder);
            return;
        }

        BannerApi api = retrofit.create(BannerApi.class);
        api.reorderBanners(order, String.valueOf(restaurant.getResId()),
                ResponseCache.getAuthParams(preferences),
                ResponseCache.buildAuthParams(preferences)).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // The response can arrive after the fragment has left its activity, when there is
                // no context for messages.
                if (!isAdded()) return;

                // The server's message is shown whether or not the request succeeded.
                if (response.body() != null) {
                    MessageUtils.showMessage(getContext(), response.body().getMessage());
                }

                // Only a successful reply moves savedOrder, so after a rejected request the list
                // still counts as changed.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    onReorderSuccess(order);
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {

            }
        });
    }


    private void onReorderSuccess(final String order) {

        // Checked again because the view may have been destroyed since the callback began.
        if (isAdded() && rootView != null) {
            setSavedOrder(order);
        }
    }

    /**
     * Setting both makes hasOrderChanged return false until the user drags again.
     */
    private void setSavedOrder(final String order) {
        savedOrder = order;
        currentOrder = order;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh provider is made each time the view is created, before the load that fills it.
        dataProvider = new BannerDataProvider();
        loadBanners();
    }

    private void loadBanners() {
        // The fetch runs on the shared thread pool and reports back through onBannersLoaded, which
        // replaces the spinner.
        showProgress();
        new BannersFetchTask(bannerRepository, restaurant, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The clear action is hidden and the plus action shown; its icon click goes to
        // onAddBannerClick when an action view exists.
        inflater.inflate(R.menu.action_bar_icon_clear_appcompat, menu);
        MenuItem menuItem = menu.findItem(R.id.action_clear);
        menuItem.setVisible(false);

        menuItem = menu.findItem(R.id.action_icon_view_plus);
        menuItem.setVisible(true);
        View actionView = androidx.core.view.MenuItemCompat.getActionView(menuItem);
        if (actionView != null) {
            IconView imageView = (IconView) actionView.findViewById(R.id.menu_bar_iconview);
            imageView.setText(R.string.zicon_plus);
            imageView.setOnClickListener(this::onAddBannerClick);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void onAddBannerClick(final View view) {
        // Passes null instead of an existing banner.
        listener.onAddBanner(null);
    }

    /**
     * Banners from the last load; removeBanner edits this list in place and pushes it back to the
     * provider.
     */
    private ArrayList<Option> banners;
    private com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator itemAnimator;

    @Override
    public void onBannersLoaded(final BannersCollection bannersCollection) {
        // The fetch may finish after the view is gone.
        if (!isAdded() || rootView == null) {
            return;
        }

        // A null collection shows the error view with retry; an empty list shows the list area
        // with the empty-banners message; a non-empty list builds the drag list.
        if (bannersCollection != null) {
            banners = bannersCollection.getBanners();
            if (banners != null && !banners.isEmpty()) {
                ButterKnife.findById(rootView, R.id.empty_banners_container).setVisibility(View.GONE);
                // Reordering is offered only with at least three banners, e.g. two banners hide
                // the button.
                reorderButton.setVisibility(banners.size() >= 3 ? View.VISIBLE : View.GONE);
                dataProvider.setWhiteLabelBanners(banners);


                // setup dragging item effect
                layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
                dragDropManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
                dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) androidx.core.content.ContextCompat
                        .getDrawable(getContext(), R.drawable.material_shadow_z3));
                // Dragging starts after a 250 ms long press and never on a plain move, so swipes
                // scroll the list.
                dragDropManager.setInitiateOnLongPress(true);
                dragDropManager.setInitiateOnMove(false);
                dragDropManager.setLongPressTimeout(250);
                draggableAdapter = new BannerDraggableItemAdapter(dataProvider, this, listener, getContext());
                wrappedAdapter = dragDropManager.createWrappedAdapter(draggableAdapter);

                itemAnimator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();
                bannerList.setLayoutManager(layoutManager);
                bannerList.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
                bannerList.setItemAnimator(itemAnimator);


                // Before Lollipop views have no elevation, so a decoration draws the item shadows.
                if (!AppUtils.isLollipopOrLater()) {
                    bannerList.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator((NinePatchDrawable) androidx.core.content.ContextCompat
                            .getDrawable(getContext(), R.drawable.material_shadow_z1)));
                }

                dragDropManager.attachRecyclerView(bannerList);
                // The freshly loaded order becomes the baseline for later comparisons.
                updateSavedOrder();
            } else {
                ButterKnife.findById(rootView, R.id.empty_banners_container).setVisibility(View.VISIBLE);
            }
            showBannerList();
        } else {
            showEmptyView();
        }
    }


    @Override
    public void onBannerRemoved(final Option banner) {
        if (!isAdded() || rootView == null) {
            return;
        }

        if (banner == null) return;

        BannerApi api = retrofit.create(BannerApi.class);
        api.deleteBanner(banner.getCount(), String.valueOf(restaurant.getResId()),
                ResponseCache.getAuthParams(preferences),
                ResponseCache.buildAuthParams(preferences)).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (!isAdded()) return;

                if (response.body() != null) {
                    MessageUtils.showMessage(getContext(), response.body().getMessage());
                }

                if (response.isSuccessful() && response.body().isSuccess()) {
                    removeBanner(banner);
                }

            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Finds the first banner with the same getCount value, removes it and refreshes the list. With
     * none left the empty message shows; with one left the reorder button is hidden.
     */
    private void removeBanner(Option banner) {
        for (int i = 0; i < banners.size(); i++) {
            if (banners.get(i).getCount() == banner.getCount()) {
                banners.remove(i);
                dataProvider.setWhiteLabelBanners(banners);
                wrappedAdapter.notifyDataSetChanged();
                if (banners.size()==0) {
                    ButterKnife.findById(rootView, R.id.empty_banners_container).setVisibility(View.VISIBLE);
                } else if (banners.size() == 1) {
                    reorderButton.setVisibility(View.GONE);
                }
                break;
            }
        }
        // Runs even when no id matched, so the remaining order is taken as saved.
        updateSavedOrder();
    }


    @Override
    public void onHeroToggled() {
        if (!isAdded() || rootView == null) {
            return;
        }

        if (dataProvider == null) return;

        Option heroBanner = dataProvider.getHeroBanner();

        BannerApi api = retrofit.create(BannerApi.class);
        api.showBanner(heroBanner.getActive() == 0 ? 1 : 0,
                String.valueOf(restaurant.getResId()),
                ResponseCache.getAuthParams(preferences),
                ResponseCache.buildAuthParams(preferences)).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (!isAdded()) return;

                if (response.body() != null) {
                    MessageUtils.showMessage(getContext(), response.body().getMessage());
                }

                if (response.isSuccessful() && response.body().isSuccess()) {
                    refreshHeroBanner();
                }

            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {

            }
        });
    }

    private void refreshHeroBanner() {
        // wrappedAdapter exists only after a non-empty load, so there is nothing to redraw before
        // then.
        if (!isAdded() || rootView == null || wrappedAdapter == null) {
            return;
        }
        Option heroBanner = dataProvider.getHeroBanner();
        heroBanner .toggleActive();
        wrappedAdapter.notifyDataSetChanged();
    }


    /**
     * Uses the same joining as the other order checks, e.g. ids 4, 1 give "4,1" and an empty list
     * gives "".
     */
    private void updateSavedOrder() {

        ArrayList<Option> items = dataProvider.getWhiteLabelBanners();

        int length = items.size();
        savedOrder = "";

        if (length != 0)
            savedOrder = String.valueOf(items.get(0).getCount());
        for (int i = 1; i < length; i++) {
            savedOrder += "," + items.get(i).getCount();
        }
    }

    /**
     * True when the list order differs from savedOrder; it also overwrites currentOrder as a side
     * effect.
     */
    public boolean hasOrderChanged() {

        ArrayList<Option> items = dataProvider.getWhiteLabelBanners(); //may have changed in adapter

        int length = items.size();
        currentOrder = "";

        if (length != 0)
            currentOrder = String.valueOf(items.get(0).getCount());
        for (int i = 1; i < length; i++) {
            currentOrder += "," + items.get(i).getCount();
        }

        return !savedOrder.equals(currentOrder);
    }

    /**
     * This and the next two methods each show exactly one of the progress, empty and list
     * containers; all do nothing once the view is gone.
     */
    void showProgress() {
        if (isAdded() && rootView != null) {
            ButterKnife.findById(rootView, R.id.progress_bar_container)
                    .setVisibility(View.VISIBLE);
            ButterKnife.findById(rootView, R.id.empty_view_container)
                    .setVisibility(View.GONE);
            ButterKnife.findById(rootView, R.id.bake_manage_banners_container)
                    .setVisibility(View.GONE);
        }
    }

    void showBannerList() {
        if (isAdded() && rootView != null) {
            ButterKnife.findById(rootView, R.id.progress_bar_container)
                    .setVisibility(View.GONE);
            ButterKnife.findById(rootView, R.id.empty_view_container)
                    .setVisibility(View.GONE);
            ButterKnife.findById(rootView, R.id.bake_manage_banners_container)
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * The retry area reloads banners, and the text depends on whether the device has a network
     * connection.
     */
    void showEmptyView() {
        if (isAdded() && rootView != null) {
            ButterKnife.findById(rootView, R.id.bake_manage_banners_container)
                    .setVisibility(View.GONE);
            ButterKnife.findById(rootView, R.id.progress_bar_container)
                    .setVisibility(View.GONE);
            ButterKnife.findById(rootView, R.id.empty_view_container)
                    .setVisibility(View.VISIBLE);
            ButterKnife.findById(rootView, R.id.empty_view_retry_container).setOnClickListener(this::onRetryClick);
            ((TextView) ButterKnife.findById(rootView, R.id.empty_view_text)).setText(AppUtils.isNetworkConnected(getActivity()) ? R.string.error_try_again : R.string.no_internet_message);
        }
    }

    private void onRetryClick(final View view) {
        loadBanners();
    }

    /**
     * The host activity must implement this, as enforced in onAttach.
     */
    public interface OnBannerActionListener {

        void onAddBanner(final Option option);
    }

}
