/*
 * Shows a restaurant's notifications in two tabs and lets the user add or cancel them. Loaded
 * notifications are split by isScheduled: unscheduled ones go to the history tab and scheduled
 * ones to the upcoming tab. onCreateView injects presenter and api, builds the tabs and the add
 * button, and starts a BakeNotificationsTask when the arguments carry a restaurant. Results arrive
 * through the NotificationsListener callbacks, and between onCreateView and onDestroyView the
 * fragment also reacts to MerchantRepository events for entity type 462. Only one area is visible
 * at a time: progress, the main content, or an empty view with retry.
 */
package com.application.zomatomerchant.profile.bake.push;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.remote.BakeNotificationsTask;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BakePushNotificationFragment
        extends androidx.fragment.app.Fragment
        implements ListChangeListener,
        BakeNotificationsTask.NotificationsListener{

    public interface OnAddNotificationListener {
        void onAddNotificationRequested();
    }

    private OnAddNotificationListener listener;
    MerchantRepository presenter;
    private LayoutInflater inflater;
    private BakeNotificationsPagerAdapter pagerAdapter;
    private View rootView;
    private Context context;
    private Restaurant restaurant;
    private final ArrayList<BakeNotification> scheduled = com.google.common.collect.Lists.newArrayList();
    private final ArrayList<BakeNotification> unscheduled = com.google.common.collect.Lists.newArrayList();
    /**
     * Loads reported started through onLoadStarted minus those reported finished; content is
     * revealed only once this drops to zero or below.
     */
    private int pendingRequests = 0;

    ResponseCache api;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host must implement OnAddNotificationListener, or attach fails with a message
            // naming the context.
            listener = (OnAddNotificationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + OnAddNotificationListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityComponent component = ServiceLocator.getSystemService(getActivity(),ActivityComponent.class);
        // Injection comes first because loadNotifications reads api and addListener uses presenter
        // further down.
        component.injectBakePushNotificationFragment(this);
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.bake_push_notification_fragment, container, false);
        setupTabs();
        setupFab();

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("restaurant")) {
            restaurant = (Restaurant) arguments.getSerializable("restaurant");
            loadNotifications();
        }
        this.presenter.addListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener added in onCreateView so repository events stop reaching a
        // fragment whose views are gone.
        this.presenter.removeListener(this);
        super.onDestroyView();
    }

    private void setupTabs() {
        final TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        // Tab order matches pager positions: history is 0 and upcoming is 1, which
        // BakeNotificationsPagerAdapter maps to the unscheduled and scheduled lists.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.history));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_upcoming));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = rootView.findViewById(R.id.pager);
        pagerAdapter = new BakeNotificationsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // These listeners keep the pager and the tabs in step both ways: swiping selects the tab,
        // and selecting a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white));
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.zhl_darker), ContextCompat.getColor(context, R.color.white));
    }

    private void setupFab() {
        FloatingActionButton addButton = rootView.findViewById(R.id.bake_send_notification_fab);
        addButton.setOnClickListener(this::onFabClicked);
    }

    private void onFabClicked(View view) {
        if (listener != null) listener.onAddNotificationRequested();
    }

    private void loadNotifications() {
        // With a null restaurant this method, and so the retry button, does nothing.
        if (restaurant != null) {
            showProgress();
            BakeNotificationsTask task = new BakeNotificationsTask(
                    api,
                    restaurant.getId(),
                    this
            );
            // Runs on the shared thread pool, so the load can overlap other AsyncTasks instead of
            // queueing behind them on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onLoadStarted() {
        // Callbacks can arrive after the fragment is detached, so each one returns early once
        // isAdded is false.
        if (!isAdded()) return;
        pendingRequests++;
        showProgress();
    }

    @Override
    public void onNotificationsLoaded(List<BakeNotification> notifications) {
        if (!isAdded()) return;
        pendingRequests--;
        // A null list counts as a failed load and shows the empty view with retry. A non-null
        // list, even an empty one, goes to the tabs.
        if (notifications != null) {
            showNotifications(notifications);
            showContent();
        } else {
            showEmptyState();
        }
    }

    private void showNotifications(List<BakeNotification> notifications) {
        // The same two list instances are refilled and passed to the pager again before it is told
        // the data changed.
        partitionNotifications(notifications);
        pagerAdapter.setScheduled(scheduled);
        pagerAdapter.setUnscheduled(unscheduled);
        pagerAdapter.notifyDataSetChanged();
    }

    private void partitionNotifications(List<BakeNotification> notifications) {
        // Both lists are cleared first so a reload replaces rather than appends. For example,
        // three notifications of which one is scheduled leave one in scheduled and two in
        // unscheduled.
        scheduled.clear();
        unscheduled.clear();
        for (BakeNotification notification:notifications){
            if(notification.isScheduled()){
                scheduled.add(notification);
            }else {
                unscheduled.add(notification);
            }
        }
    }

    private void showEmptyState() {
        if (!isAdded()) return;
        rootView.findViewById(R.id.bake_push_main_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.bake_push_progress_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.bake_push_empty_view).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
        // A connected user is told to try again, and an offline user is told there is no internet.
        if(AppUtils.isNetworkConnected(context)) ((TextView)rootView.findViewById(R.id.empty_view_text)).setText(getString(R.string.error_try_again));
        else ((TextView)rootView.findViewById(R.id.empty_view_text)).setText(getString(R.string.no_internet_message));
    }

    private void onRetryClicked(View view) {
        loadNotifications();
    }

    private void showProgress() {
        rootView.findViewById(R.id.bake_push_progress_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bake_push_main_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.bake_push_empty_view).setVisibility(View.GONE);
    }

    private void showContent() {
        // With two loads pending, the first result brings the count to 1 and keeps progress
        // showing; the second brings it to 0 and reveals the tabs.
        if(pendingRequests<=0){
            rootView.findViewById(R.id.bake_push_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_push_main_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bake_push_empty_view).setVisibility(View.GONE);
        }
    }

    public void confirmCancel(BakeNotification notification) {
        // Shows a yes/no dialog. Only Yes asks the presenter to delete the notification, and No
        // just closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder builder  = new androidx.appcompat.app.AlertDialog.Builder(context,5);
        builder.setMessage(R.string.are_you_sure_message)
                .setPositiveButton(R.string.Yes, (dialogInterface, which) -> {
                    onCancelConfirmed(notification,dialogInterface,which);
                }).setNegativeButton(R.string.No,null).show();
    }

    private void onCancelConfirmed(BakeNotification notification,DialogInterface dialogInterface, int which) {
        // Deletion is left to the repository, and this screen changes only through the listener
        // callbacks below.
        this.presenter.deleteNotification(restaurant,notification);
    }

    @Override
    public void onItemRemoved(int entityType) {
        if(!isAdded()) return;
        // A removal of entity type 462 only shows progress; the list is reloaded when an insertion
        // of that type arrives.
        if(entityType == 462){
            showProgress();
        }
    }

    @Override
    public void onItemInserted(int entityType, Object o, Object o1) {
        if(!isAdded()) return;
        if(entityType == 462){
            // An insertion starts a fresh load, and the showContent call right after reveals the
            // tabs only if no counted load is pending.
            loadNotifications();
            showContent();
        }
    }

    @Override
    public void onItemChanged(int entityType, Object o, Object o1) {
        if(!isAdded()) return;
        if(entityType == 462){
            showContent();
        }
    }
}
