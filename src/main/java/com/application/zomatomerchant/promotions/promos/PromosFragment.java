/*
 * Shows a merchant's promotions as a list split into an active tab and an archived tab, or a
 * five-page subscription tour when the chosen outlet has no promo access. loadPromosFor picks the
 * path: the tour path runs LoadConfigTask to fetch subscription pricing and intro text, and the
 * list path runs LoadPromosTask, which fills activePromos or archivedPromos for PromoAdapter to
 * bind. One background task at a time is tracked in loadTask, and each new load cancels the
 * previous one; the destroyed flag and isAdded checks make late results do nothing. Progress,
 * error and empty states sit in a list header view so they scroll with the rows, and the archived
 * tab pages in further rows through LoadMorePromosTask when the list is scrolled to its end.
 * Outlet changes arrive from the picker through setResults and from the repository through
 * onItemInserted.
 */
package com.application.zomatomerchant.promotions.promos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.PromoCollection;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.events.ContactEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.PromosEvent;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.subscription.ContactUsPage;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Implements ResultsListener so the restaurant picker can hand back a selection, and
 * ListChangeListener so repository inserts can trigger a reload.
 */
public class PromosFragment extends androidx.fragment.app.Fragment implements ResultsListener, ListChangeListener {
    private static final String logTag = PromosFragment.class.getSimpleName();
    /**
     * Row count sent as the count parameter on every promos request, by both the first load and
     * the archived paging task.
     */
    private final int pageSize = 10;
    /**
     * selectedTab holds one of these two strings, and every tab comparison in the fragment uses
     * equals against them.
     */
    private final String archivedType = "archived";
    private final String activeType = "active";
    @Inject
    SharedPreferences prefs;
    @Inject
    MerchantRepository repository;
    @Inject
    ResponseCache cache;
    /**
     * Set in onAttach from the host activity; told when the config load for the tour path begins.
     */
    private PromosCallback listener;
    private Restaurant selectedRestaurant;
    private View rootView;
    private View headerView;
    private Activity activity;
    private LayoutInflater inflater;
    private ListView promosListView;
    private View emptyListView;
    private View emptyStateView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Fetched rows for the active tab. A getPromoCount of -1 is read everywhere as not yet
     * fetched, and PromoAdapter reports zero rows for that case.
     */
    private PromoCollection activePromos;
    /**
     * Fetched rows for the archived tab. getPromoCount above getPromos().size() means more rows
     * remain on the server, which drives both the scroll paging and the spinner footer row.
     */
    private PromoCollection archivedPromos;
    private PromoAdapter promoAdapter;
    /**
     * The single in-flight background task. Every starter cancels the previous task first, and the
     * load tasks clear this field when their results arrive.
     */
    private AsyncTask loadTask;
    /**
     * Set in onDestroy so that task callbacks finishing later return before touching views.
     */
    private boolean destroyed;
    /**
     * Records which tab was last rendered: true after showActiveTab, false after showArchivedTab.
     * Starts true to match the active tab shown by default, so tapping the tab already on screen
     * does not refetch.
     */
    private boolean tabNeedsLoad = true;
    /**
     * Keeps the scroll listener from starting a second LoadMorePromosTask while one is running;
     * cleared when that task finishes or is cancelled.
     */
    private boolean loadingMore=false;
    private TourPagerAdapter tourAdapter;
    private Refreshable pickerHost;
    /**
     * Height given to each state view in the list header, computed once in onActivityCreated.
     */
    private int headerHeight = 0;
    /**
     * Height of the tour pager, computed in setupTour and reused by TourPagerAdapter to size the
     * page images.
     */
    private int tourPagerHeight = 0;
    /**
     * Decides which collection PromoAdapter reads, which offers type LoadPromosTask requests, and
     * whether paging runs.
     */
    private String selectedTab = "active";
    /**
     * Page count shared by the dot indicators, the page-change listener and
     * TourPagerAdapter.getCount, so all three stay in step.
     */
    private final int tourPageCount=5;
    /**
     * Resets both promo collections, then gathers the ids of every promo they still hold and
     * releases them from RefCountedCache under the promo_details key. Called before switching
     * outlets and from PromoAdapter.clear.
     */
    private void cachePromoIds() {
        if (activePromos!=null)
        {
            activePromos.reset();
        }
        if (archivedPromos!=null)
        {
            archivedPromos.reset();
        }
        ArrayList<String> promoIds = new ArrayList<>();
        // A null collection counts as zero rows, so either tab may be unfetched here.
        for (int i = 0; i < (activePromos!=null?activePromos.getPromos().size():0); i++) {
            promoIds.add(Integer.toString(activePromos.getPromos().get(i).getPromoId()));
        }
        for (int i = 0; i < (archivedPromos!=null?archivedPromos.getPromos().size():0); i++) {
            promoIds.add(Integer.toString(archivedPromos.getPromos().get(i).getPromoId()));
        }

        // Active ids are listed before archived ids in a single release call.
        RefCountedCache.releaseAll("promo_details", promoIds);
    }

    /**
     * Switches the screen to the outlet given, where null means all outlets. Without promo access
     * it shows the tour and loads config; with access it shows the list chrome and loads promos
     * for the current tab, unless the outlet is unchanged and reload is false.
     */
    private void loadPromosFor(Restaurant restaurant, boolean reload) {
        // Access is checked for all outlets when restaurant is null, or for the single outlet
        // otherwise; the tour branch runs only when the matching check fails.
        if (!((restaurant == null && RestaurantCache.hasPromosAccess()) || (restaurant != null && RestaurantCache.hasPromosAccess(restaurant)))) {
            // The selection is stored even on the tour path, so openContactUs can pass this
            // outlet.
            selectedRestaurant = restaurant;
            headerView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.tabs_nav_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.add_promo_fab).setVisibility(View.GONE);
            rootView.findViewById(R.id.header_separator).setVisibility(View.GONE);
            rootView.findViewById(R.id.promos_listview).setVisibility(View.GONE);
            rootView.findViewById(R.id.tour_container).setVisibility(View.VISIBLE);

            // Root-level progress and error views belong to the config load; the header-level ones
            // belong to the promos load.
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            // Lets the host activity react before the config request starts.
            if (listener != null) listener.onPromosLoading();
            if (loadTask != null) loadTask.cancel(true);
            loadTask = new LoadConfigTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        // Skips the reload when the outlet is unchanged. Cases: both null skips, stored null with
        // a new outlet loads, stored outlet equal to the new one skips, stored outlet different
        // loads. reload true always loads.
        if (
                (selectedRestaurant != null || restaurant == null) &&
                        (selectedRestaurant == null || selectedRestaurant.equals(restaurant)) &&
                        !reload) {
            return;
        }
        // Releases ids held for the previous outlet before the selection changes.
        cachePromoIds();
        selectedRestaurant = restaurant;
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        headerView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tabs_nav_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.add_promo_fab).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.header_separator).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        headerView.findViewById(R.id.list_empty_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.promos_listview).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tour_container).setVisibility(View.GONE);
        ((ListView) rootView.findViewById(R.id.promos_listview)).setAdapter(null);
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadPromosTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.promos_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection fills prefs, repository and cache, which the height math below and the load
        // tasks depend on.
        ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectPromosFragment(this);
        rootView = getView();
        activity = getActivity();
        headerView = inflater.inflate(R.layout.promos_fragment_list_header, null);
        screenWidth = AppUtils.getDisplayWidth(activity);
        screenHeight = AppUtils.getDisplayHeight(activity);
        // Space left under the status bar, the split action bar and two 48-sized bars. For
        // example, 1920 screen, 72 status bar, 0 split bar and 144 for height48 gives 1920 - 72 -
        // 0 - 288 = 1560.
        headerHeight = (int)(screenHeight-prefs.getInt("statusBarHeight",0)-prefs.getInt("split_action_bar_height",0)-activity.getResources().getDimension(R.dimen.height48)*2);
        rootView.findViewById(R.id.res_picker).setVisibility(View.GONE);
        setupViews();
        setupEmptyView();
        setupTabs();
        setupRetryView();
        setupTour();
        // An outlet passed in the arguments preselects the list; without it, selectedRestaurant
        // stays null and all outlets are loaded.
        if (getArguments() != null && getArguments().containsKey("key_promotions_activity_restaurant")) {
            selectedRestaurant = (Restaurant) getArguments().getSerializable("key_promotions_activity_restaurant");
        }
        // reload is true so the load runs even though the stored outlet already equals the one
        // passed.
        loadPromosFor(selectedRestaurant, true);
        // Both registrations are undone in onDestroy.
        MerchantApp.registerListener(this);
        repository.addListener(this);
    }

    @Override
    public void onDestroy() {
        MerchantApp.unregisterListener(this);
        if (repository != null) repository.removeListener(this);
        destroyed = true;
        // Detaches the adapter from the list before the view references are dropped.
        if (promosListView!=null)
        {
            promosListView.setAdapter(null);
            promosListView=null;
        }
        rootView = null;
        super.onDestroy();
    }

    /**
     * Sizes the enable-now button, builds one dot per tour page, sizes the pager from the screen
     * height and keeps the dots in step with the current page.
     */
    private void setupTour() {
        TextView enableNow = (TextView) rootView.findViewById(R.id.enable_now_button);
        // Horizontal padding is one twentieth of the screen width, the spacing unit used
        // throughout this screen.
        enableNow.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        enableNow.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.height42);
        ((RelativeLayout.LayoutParams) enableNow.getLayoutParams()).setMargins(0, 0, 0, screenWidth / 20);
        enableNow.setOnClickListener((v) -> openContactUs(v));
        ViewPager subscriptionViewPager = (ViewPager) rootView.findViewById(R.id.tour_view_pager);
        LinearLayout dots = (LinearLayout) rootView.findViewById(R.id.tour_dots);
        dots.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.size20);
        // The first dot is padded on both sides and the rest only on the right, so with a 1080
        // width each gap is 27 pixels, including the outer edges.
        for (int i = 0; i < tourPageCount; i++) {
            ImageView dot = new ImageView(activity.getApplicationContext());
            if (i == 0) {
                dot.setImageResource(R.drawable.tour_image_dots_selected);
                dot.setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
            } else {
                dot.setImageResource(R.drawable.tour_image_dots_unselected);
                dot.setPadding(0, 0, screenWidth / 40, 0);
            }
            final int index = i;
            // index is copied into a final local so each lambda captures its own page number.
            dot.setOnClickListener((v) -> selectTourPage(subscriptionViewPager, index, v));
            dots.addView(dot);
        }
        // Pager height is the screen height minus status bar, split action bar, one 48 bar, the
        // dots row, the 42 button and its bottom margin. For example, 1920 - 72 - 0 - 144 - 60 -
        // 126 - 54 = 1464 with a 1080 width.
        tourPagerHeight = (int) (screenHeight - prefs.getInt("statusBarHeight", 0) - prefs.getInt("split_action_bar_height", 0) - activity.getResources().getDimension(R.dimen.height48) - activity.getResources().getDimension(R.dimen.size20) - activity.getResources().getDimension(R.dimen.height42) - screenWidth / 20);
        subscriptionViewPager.getLayoutParams().height = tourPagerHeight;
        // Keeps one page on each side of the current one alive.
        subscriptionViewPager.setOffscreenPageLimit(1);
        tourAdapter = new TourPagerAdapter();
        subscriptionViewPager.setAdapter(tourAdapter);
        // Only onPageSelected has a body; it repaints every dot so exactly one shows as selected.
        subscriptionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Looks up the dots row again from rootView rather than capturing the local from
                // setupTour.
                LinearLayout dots = (LinearLayout) rootView.findViewById(R.id.tour_dots);
                for (int index = 0; index < tourPageCount; index++) {
                    ImageView dot = (ImageView) dots.getChildAt(index);
                    if (index == i) {
                        dot.setImageResource(R.drawable.tour_image_dots_selected);
                    } else {
                        dot.setImageResource(R.drawable.tour_image_dots_unselected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Opens the contact page with selection skipped. It passes the chosen outlet alone, or every
     * cached outlet when none is chosen, then records a contact event.
     */
    private void openContactUs(View v) {
        Intent intent = new Intent(activity, ContactUsPage.class);
        intent.putExtra("skipSelection", true);
        ArrayList<Restaurant> resList = new ArrayList<>();
        if (selectedRestaurant != null) {
            resList.add(selectedRestaurant);
        }
        // A null selection means all outlets, so the whole cached restaurant list is sent.
        intent.putExtra("res_list", selectedRestaurant == null ? RestaurantCache.getRestaurants() : resList);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        EventTracker.track(ContactEvent.fromPromos());
    }

    /**
     * Jumps the pager to the tapped dot; any exception from setCurrentItem is printed and not
     * rethrown.
     */
    private static void selectTourPage(final ViewPager pager, final int index, View v) {
        try {
            pager.setCurrentItem(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The host activity must implement PromosCallback. Attaching to any other activity throws,
     * which surfaces the problem at attach time instead of later at onPromosLoading.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PromosCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement " +
                    PromosCallback.class.getName());
        }
    }

    /**
     * Hides the picker and the add controls, applies the screen-width-based sizes, paints the
     * active tab as selected, and wires the root-level retry button.
     */
    private void setupViews() {
        rootView.findViewById(R.id.add_promo_button).setVisibility(View.GONE);
        hideAddFab();
        rootView.findViewById(R.id.res_picker).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        rootView.findViewById(R.id.res_picker).getLayoutParams().height = (int)activity.getResources().getDimension(R.dimen.height42);
        rootView.findViewById(R.id.res_picker).setVisibility(View.GONE);
        // The outlet-count label is written only when the restaurant cache has entries.
        if (!RestaurantCache.isEmpty())
            ((TextView) rootView.findViewById(R.id.res_picker_text)).setText(activity.getResources().getString(R.string.no_of_outlets, RestaurantCache.getRestaurantCount()));
        // A small negative top padding raises the icon text inside its box.
        rootView.findViewById(R.id.add_promo_icon).setPadding(0,-screenWidth/100,0,0);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.tabs_container).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        rootView.findViewById(R.id.tabs_container).getLayoutParams().height = (int)(activity.getResources().getDimension(R.dimen.height48)-screenWidth/20);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_promo_button).getLayoutParams()).setMargins(0, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        ((GradientDrawable) rootView.findViewById(R.id.active_tab).getBackground()).setColor(activity.getResources().getColor(R.color.tabColor));
        ((GradientDrawable) rootView.findViewById(R.id.upcoming_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((GradientDrawable) rootView.findViewById(R.id.cancelled_expired_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        // setupEmptyView looks up the same list again; setupTabs needs this reference for the
        // scroll listener.
        promosListView = (ListView) rootView.findViewById(R.id.promos_listview);
        promosListView.setClipToPadding(false);
        rootView.findViewById(R.id.empty_view_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().height = screenWidth / 7;
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().width = screenWidth / 7;
        // The root-level error view belongs to the config load, so its retry reruns
        // LoadConfigTask.
        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener((v) -> onErrorRetryClicked(v));
    }

    /**
     * Swaps the root error view for the root progress view, then restarts the config fetch after
     * cancelling any running task.
     */
    private void onErrorRetryClicked(View v) {
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);

        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadConfigTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the header state views for the list: the empty-state card, the create-promo prompt
     * and the error view. It then attaches headerView as a list header so these states scroll with
     * the rows.
     */
    private void setupEmptyView() {
        promosListView = (ListView) rootView.findViewById(R.id.promos_listview);

        emptyListView = headerView.findViewById(R.id.list_empty_view);
        // Must run first, since it sets emptyStateView, which PromoAdapter reads in its
        // constructor.
        setupEmptyListView();
        emptyListView.findViewById(R.id.empty_view_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);
        ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_active_promos));
        ((TextView) emptyListView.findViewById(R.id.empty_view_text_title)).setText(activity.getResources().getString(R.string.no_active_promos));
        ((LinearLayout.LayoutParams) emptyListView.findViewById(R.id.addTextView).getLayoutParams()).setMargins(screenWidth / 40, 0, screenWidth / 40, 0);
        ((LinearLayout.LayoutParams) emptyListView.findViewById(R.id.empty_view_icon).getLayoutParams()).height = screenWidth / 3;
        ((LinearLayout.LayoutParams) emptyListView.findViewById(R.id.empty_view_icon).getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, 0);
        emptyListView.findViewById(R.id.empty_view_text_title).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth/20);
        emptyListView.findViewById(R.id.empty_view_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        emptyListView.findViewById(R.id.addTextView).setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        emptyListView.findViewById(R.id.addTextViewContainer).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        ((LinearLayout.LayoutParams) emptyListView.findViewById(R.id.empty_view_text_title).getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, 0);
        ((LinearLayout.LayoutParams) emptyListView.findViewById(R.id.empty_view_text).getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, 0);
        ((LinearLayout.LayoutParams) emptyListView.findViewById(R.id.addTextViewContainer).getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, 0);
        emptyListView.findViewById(R.id.addTextView).setOnClickListener((v) -> onEmptyViewCreateClicked(v));
        LinearLayout footer = new LinearLayout(activity);
        LinearLayout footer2 = new LinearLayout(activity);
        footer.measure(0, 0);
        footer2.measure(0, 0);
        // The header is added while no adapter is set, which older platform versions require for
        // addHeaderView.
        promosListView.addHeaderView(headerView);
        // The handler does nothing, but registering it makes the header take taps itself rather
        // than pass them to the list.
        headerView.setOnClickListener((v) -> onHeaderClicked(v));
        // Every state in the header gets the same height, so whichever one is visible fills the
        // space below the tabs.
        headerView.findViewById(R.id.progress_bar_container).getLayoutParams().height = headerHeight;
        headerView.findViewById(R.id.empty_view_container).getLayoutParams().height = headerHeight;
        headerView.findViewById(R.id.list_empty_view).getLayoutParams().height = headerHeight;
        headerView.findViewById(R.id.empty_list).getLayoutParams().height = headerHeight;
    }

    /**
     * Opens promo creation, scoped to the chosen outlet if there is one. It starts through the
     * host activity, so the result goes back to the activity, not to this fragment.
     */
    private void onEmptyViewCreateClicked(View view) {
        Intent createPromo = new Intent(activity, CreatePromoActivity.class);
        if (selectedRestaurant != null) createPromo.putExtra("restaurant", selectedRestaurant);
        activity.startActivityForResult(createPromo, 1201);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        EventTracker.track(PromosEvent.addNewButtonClick());

    }

    /**
     * Fills the empty-state card: sizes its icon and paddings, sets the no-active title, wires the
     * create button, and builds a description with an inline learn-more link.
     */
    private void setupEmptyListView() {
        View empty_view = headerView.findViewById(R.id.empty_list);
        this.emptyStateView = empty_view;
        ((RelativeLayout.LayoutParams) empty_view.findViewById(R.id.iconTop).getLayoutParams()).height = screenWidth / 3;
        empty_view.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        ((LinearLayout.LayoutParams) empty_view.getLayoutParams()).setMargins(0, screenWidth / 20, 0, screenWidth / 20);
        empty_view.findViewById(R.id.title_empty_view).setPadding(screenWidth / 20, screenWidth / 80, screenWidth / 20, 0);
        empty_view.findViewById(R.id.description).setPadding(screenWidth / 20, screenWidth / 80, screenWidth / 20, 0);
        ((TextView) empty_view.findViewById(R.id.title_empty_view)).setText(activity.getResources().getString(R.string.no_active_promos));
        // Routes touches on the description through onEmptyListTouch so the link works inside the
        // scrolling list.
        this.emptyStateView.findViewById(R.id.description).setOnTouchListener((v, event) -> onEmptyListTouch(v, event));
        ((LinearLayout.LayoutParams) empty_view.findViewById(R.id.addTv).getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        empty_view.findViewById(R.id.addTv).setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        ((TextView) empty_view.findViewById(R.id.addTv)).setText(R.string.create_promo);
        empty_view.findViewById(R.id.addTv).setOnClickListener((v) -> onAddTvClicked(v));
        // The learn-more label becomes a link that opens ZWebView with the promo_empty_view extra.
        SpannableString string = new SpannableString(activity.getResources().getString(R.string.learn_more));
        string.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                // Underlined and drawn in the highlight color so it reads as a link inside plain
                // text.
                ds.setColor(getResources().getColor(R.color.textHighlight));
            }


            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity.getApplicationContext(), ZWebView.class);
                intent.putExtra("promo_empty_view", true);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);

            }
        }, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Final text is the empty-promos description, a space, the link, then the example
        // description, with no space between the link and that last part.
        SpannableStringBuilder emptyViewText = new SpannableStringBuilder(activity.getResources().getString(R.string.empty_promos_description));
        emptyViewText.append(" ");
        emptyViewText.append(string);
        emptyViewText.append(activity.getResources().getString(R.string.example_promos_description));
        ((TextView) empty_view.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) empty_view.findViewById(R.id.description)).setText(emptyViewText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Stops the list from taking over the touch, then hands the event to the text view so
     * LinkMovementMethod can fire. Returns true, since the event has already been handled.
     */
    private boolean onEmptyListTouch(View v, MotionEvent event) {
        if(promosListView!=null) {
            promosListView.requestDisallowInterceptTouchEvent(true);
        }
        v.onTouchEvent(event);
        return true;
    }

    /**
     * Same create-promo launch as the other add controls, made from the empty-state card's button.
     */
    private void onAddTvClicked(View v) {
        Intent createPromo = new Intent(activity, CreatePromoActivity.class);
        if (selectedRestaurant != null) createPromo.putExtra("restaurant", selectedRestaurant);
        activity.startActivityForResult(createPromo, 1201);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        EventTracker.track(PromosEvent.addNewButtonClick());
    }

    /**
     * Wires and sizes the error view inside the list header, which shows when the promos load
     * fails.
     */
    private void setupRetryView()
    {
        View errorView = headerView.findViewById(R.id.empty_view_container);
        errorView.findViewById(R.id.empty_view_retry_container).setOnClickListener((v) -> onEmptyRetryClicked(v));
        errorView.findViewById(R.id.empty_view_text).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
        errorView.findViewById(R.id.empty_view_retry_container).getLayoutParams().height = screenWidth / 7;
        errorView.findViewById(R.id.empty_view_retry_container).getLayoutParams().width = screenWidth / 7;
    }
    /**
     * The header error view belongs to the promos load, so this retry shows the header progress
     * view and reruns LoadPromosTask for the current tab.
     */
    private void onEmptyRetryClicked(View v)
    {
        headerView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadPromosTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * Wires the add controls, the two tab buttons, the picker label and the banner, paints the
     * active tab as selected, and installs the scroll listener that pages archived rows.
     */
    private void setupTabs() {
        View.OnClickListener onAddClick = (v) -> onAddPromoFabClicked(v);
        rootView.findViewById(R.id.add_promo_fab).setOnClickListener(onAddClick);
        rootView.findViewById(R.id.add_promo_button).setOnClickListener(onAddClick);
        // Colors are read once and handed to the tab handlers, which repaint all three tabs on
        // each tap.
        int SELECTED_TEXT_COLOR = getResources().getColor(R.color.tabSelectedTextColor);
        int UNSELECTED_TEXT_COLOR = getResources().getColor(R.color.tabUnselectedTextColor);
        View tabs = rootView.findViewById(R.id.tabs_container);
        // Only the active and archived tabs get click handlers; the upcoming tab is only painted.
        tabs.findViewById(R.id.active_tab).setOnClickListener((v) -> onActiveTabClicked(tabs, SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR, v));
        tabs.findViewById(R.id.cancelled_expired_tab).setOnClickListener((v) -> onArchivedTabClicked(tabs, SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR, v));
        rootView.findViewById(R.id.res_picker).setOnClickListener((v) -> onResPickerClicked(v));
        ((TextView) tabs.findViewById(R.id.active_tab)).setTextColor(SELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.active_tab).getBackground()).setColor(activity.getResources().getColor(R.color.tabColor));
        ((TextView) tabs.findViewById(R.id.upcoming_tab)).setTextColor(UNSELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.upcoming_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((TextView) tabs.findViewById(R.id.cancelled_expired_tab)).setTextColor(UNSELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.cancelled_expired_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(R.string.no_active_promos);
        // If an adapter already exists, selectedTab is set first so the refresh counts active
        // rows.
        if(promoAdapter!=null) {
            selectedTab = activeType;
            promoAdapter.notifyDataSetChanged();
        }
        selectedTab = activeType;
        // Paging is driven from onScroll; onScrollStateChanged does nothing.
        promosListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last item is on screen. For example, first visible 12 with 6
                // visible and 18 total gives 12 + 6 >= 18.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Pages only on the archived tab, only when no page is already loading, and
                    // only while the server count is above the held rows, for example 25 against
                    // 20.
                    if (!loadingMore && selectedTab.equals(archivedType) && archivedPromos != null && archivedPromos.getPromos() != null && (archivedPromos.getPromoCount() > 0) && (archivedPromos.getPromoCount() > archivedPromos.getPromos().size())) {
                        AppUtils.logEvent(Log.VERBOSE, logTag, "LOADMORE: 0");
                        // Set before the task starts so further onScroll calls, which fire often,
                        // do not queue a second request.
                        loadingMore= true;
                        // This cancels whatever loadTask holds, including a first-page load that
                        // is still running.
                        if (loadTask != null) loadTask.cancel(true);
                        loadTask = new LoadMorePromosTask();
                        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        // The banner opens the partner app, or its store listing when the app is not installed.
        rootView.findViewById(R.id.promo_banner).setOnClickListener((v) -> onPromoBannerClicked(v));
    }

    /**
     * Records the add event, then opens promo creation for the chosen outlet; the result goes to
     * the host activity.
     */
    private void onAddPromoFabClicked(View v) {
        EventTracker.track(PromosEvent.addNewButtonClick());
        Intent createPromo = new Intent(activity, CreatePromoActivity.class);
        if (selectedRestaurant != null) createPromo.putExtra("restaurant", selectedRestaurant);
        activity.startActivityForResult(createPromo, 1201);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    private  void onActiveTabClicked(View tabs,int SELECTED_TEXT_COLOR,int UNSELECTED_TEXT_COLOR,View v)
    {
        showActiveTab(tabs, SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR);
    }
    private  void onArchivedTabClicked(View tabs,int SELECTED_TEXT_COLOR,int UNSELECTED_TEXT_COLOR,View v)
    {
        showArchivedTab(tabs,SELECTED_TEXT_COLOR,UNSELECTED_TEXT_COLOR);
    }
    private void onResPickerClicked(View v) {
        showRestaurantPicker();
    }
    private void onPromoBannerClicked(View v)
    {
        openPartnerApp();
    }
    /**
     * Launches the partner app if the package manager has a launch intent for it. Otherwise it
     * opens the app's store listing page, sent to the store app package.
     */
    private void openPartnerApp() {
        Intent startIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.application.services.partner");
        if (startIntent == null) {
            startIntent = new Intent(Intent.ACTION_VIEW);
            startIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.application.services.partner"));
            startIntent.setPackage("com.android.vending");
        }
        // NEW_TASK puts the launched app in its own task.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
    }

    /**
     * Switches to the archived tab. It repaints the tabs, sets the empty texts, and when the
     * active tab was on screen it either rebinds archived rows already fetched or starts a fetch
     * for them.
     */
    private void showArchivedTab(View tabs, int SELECTED_TEXT_COLOR, int UNSELECTED_TEXT_COLOR) {
        selectedTab= archivedType;
        EventTracker.track(PromosEvent.archiveTabClick());
        // selectedTab is set just before, so the existing adapter's getCount already reports
        // archived rows when the FAB is decided.
        updateFabVisibility();
        ((TextView) tabs.findViewById(R.id.active_tab)).setTextColor(UNSELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.active_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((TextView) tabs.findViewById(R.id.upcoming_tab)).setTextColor(UNSELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.upcoming_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((TextView) tabs.findViewById(R.id.cancelled_expired_tab)).setTextColor(SELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.cancelled_expired_tab).getBackground()).setColor(activity.getResources().getColor(R.color.tabColor));
        ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(R.string.no_cancelled_promos);
        ((TextView) emptyStateView.findViewById(R.id.title_empty_view)).setText(R.string.no_cancelled_promos);
        // tabNeedsLoad is true only when the active tab was rendered last, so tapping archived
        // again does not rebind or refetch.
        if(tabNeedsLoad) {
            ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(R.string.no_cancelled_promos);
            ((TextView) emptyStateView.findViewById(R.id.title_empty_view)).setText(R.string.no_cancelled_promos);
            // A fetched archived collection is bound at once with a new adapter; otherwise the
            // list is cleared and LoadPromosTask fetches it, reading the archived tab from
            // selectedTab.
            if (!(archivedPromos == null || archivedPromos.getPromoCount() == -1)) {
                promoAdapter = new PromoAdapter(activity, R.layout.promos_snippet, null);
                selectedTab = archivedType;
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.list_empty_view).setVisibility(View.GONE);
                rootView.findViewById(R.id.tour_container).setVisibility(View.GONE);
                promosListView.setVisibility(View.VISIBLE);
                promosListView.setAdapter(promoAdapter);
                // Resizes the list to fit the new rows before the header progress view is hidden.
                setListViewHeight(promosListView);
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                // refresh updates the empty-state card from the new count and redraws.
                promoAdapter.refresh();
            } else {
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tabs_nav_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.header_separator).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.list_empty_view).setVisibility(View.GONE);
                rootView.findViewById(R.id.promos_listview).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tour_container).setVisibility(View.GONE);
                ((ListView) rootView.findViewById(R.id.promos_listview)).setAdapter(null);
                // Any running task is cancelled first, so only this tab's request can finish.
                if (loadTask != null) loadTask.cancel(true);
                loadTask = new LoadPromosTask();
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        // Marks the archived tab as the one rendered.
        tabNeedsLoad = false;
    }
    /**
     * Switches to the active tab, mirroring showArchivedTab: repaint, empty texts, then rebind
     * fetched active rows or fetch them, but only when the archived tab was rendered last.
     */
    private void showActiveTab(View tabs, int SELECTED_TEXT_COLOR, int UNSELECTED_TEXT_COLOR) {
        selectedTab= activeType;
        EventTracker.track(PromosEvent.activeTabClick());
        updateFabVisibility();
        ((TextView) tabs.findViewById(R.id.active_tab)).setTextColor(SELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.active_tab).getBackground()).setColor(activity.getResources().getColor(R.color.tabColor));
        ((TextView) tabs.findViewById(R.id.upcoming_tab)).setTextColor(UNSELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.upcoming_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((TextView) emptyStateView.findViewById(R.id.title_empty_view)).setText(activity.getResources().getString(R.string.no_active_promos));
        ((TextView) tabs.findViewById(R.id.cancelled_expired_tab)).setTextColor(UNSELECTED_TEXT_COLOR);
        ((GradientDrawable) tabs.findViewById(R.id.cancelled_expired_tab).getBackground()).setColor(activity.getResources().getColor(R.color.transparent1));
        ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_active_promos));
        // tabNeedsLoad is false only after showArchivedTab, so tapping active while it is already
        // shown changes nothing but the colors.
        if (!tabNeedsLoad) {
            ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(R.string.no_active_promos);
            // Fetched active rows are bound at once; otherwise the list is cleared and a fresh
            // LoadPromosTask reads the active tab from selectedTab.
            if (!(activePromos == null || activePromos.getPromoCount() == -1)) {
                promoAdapter = new PromoAdapter(activity, R.layout.promos_snippet, null);
                selectedTab = activeType;
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.list_empty_view).setVisibility(View.GONE);
                rootView.findViewById(R.id.tour_container).setVisibility(View.GONE);
                promosListView.setVisibility(View.VISIBLE);
                promosListView.setAdapter(promoAdapter);
                setListViewHeight(promosListView);
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                promoAdapter.refresh();
            } else {
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tabs_nav_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.header_separator).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.list_empty_view).setVisibility(View.GONE);
                rootView.findViewById(R.id.promos_listview).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tour_container).setVisibility(View.GONE);
                ((ListView) rootView.findViewById(R.id.promos_listview)).setAdapter(null);
                if (loadTask != null) loadTask.cancel(true);
                loadTask = new LoadPromosTask();
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        // Marks the active tab as the one rendered.
        tabNeedsLoad = true;
    }

    /**
     * Shows the restaurant picker in fragment_container, adding it once under the res_picker tag
     * and reusing it afterwards. It passes this fragment as the results listener and the current
     * outlet as the preset filter.
     */
    private void showRestaurantPicker() {
        RestaurantPickerFragment pickerFragment;
        // Looking the child fragment up by tag keeps repeated taps from stacking several pickers.
        if (getChildFragmentManager().findFragmentByTag("res_picker") == null) {
            pickerFragment = new RestaurantPickerFragment();
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putBoolean("set_global_header", true);
            pickerFragment.setArguments(fragmentArgs);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, pickerFragment, "res_picker").commit();
        } else {
            pickerFragment = (RestaurantPickerFragment) getChildFragmentManager().findFragmentByTag("res_picker");
        }
        // A null filter list stands for all outlets, matching a null selectedRestaurant.
        ArrayList<Restaurant> resFilters = null;
        if (selectedRestaurant != null) {
            resFilters = new ArrayList<>();
            resFilters.add(selectedRestaurant);
        }
        // The picker calls back through setResults, which hides the container again.
        pickerFragment.updateRestaurants(this, resFilters);
        rootView.findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        if (pickerHost != null) pickerHost.refresh();
    }

    @Override
    public void onItemInserted(int type, Object added, Object position) {
        if (type == 1002 || type == 1001 || type == 1003) {
            // The cast relies on these three types always carrying PromoDetails; a null item is
            // ignored.
            PromoDetails promoDetails = (PromoDetails) added;
            if (promoDetails == null) return;
            // The list check uses Restaurant.equals, the same comparison loadPromosFor uses.
            if (selectedRestaurant == null || promoDetails.getRestaurants().contains(selectedRestaurant)) {
                loadPromosFor(selectedRestaurant, true);
                return;
            }
            // A promo with no outlets leaves the selection unchanged.
            if (!promoDetails.getRestaurants().isEmpty())
                MerchantApp.selectRestaurant(promoDetails.getRestaurants().get(0), RestaurantCache.hasSingleRestaurant(), RestaurantCache.hasSingleRestaurant(), null, true);
        }
    }

    @Override
    public void onItemChanged(int type, Object changed, Object position) {

    }

    @Override
    public void onItemRemoved(int position) {

    }

    @Override
    public void setResults(Restaurant singleRes, boolean blockPicker, boolean multiSelect, boolean reload) {
        rootView.findViewById(R.id.fragment_container).setVisibility(View.GONE);
        // Blocking hides the picker icon and makes the label ignore taps; nothing here turns them
        // back on.
        if (blockPicker) {
            rootView.findViewById(R.id.res_picker_icon).setVisibility(View.GONE);
            rootView.findViewById(R.id.res_picker).setClickable(false);
        }
        // One outlet shows its name with address; no outlet shows the count of cached outlets, or
        // a select prompt when the cache is empty.
        if (singleRes != null) {
            ((TextView) rootView.findViewById(R.id.res_picker_text)).setText(singleRes.getNameWithAddress());
        } else if (!RestaurantCache.isEmpty()) {
            ((TextView) rootView.findViewById(R.id.res_picker_text)).setText(getString(R.string.no_of_outlets, RestaurantCache.getRestaurantCount()));
        } else {
            ((TextView) rootView.findViewById(R.id.res_picker_text)).setText(R.string.select_outlets);
        }
        // With reload false, picking the outlet already shown does nothing, per the check in
        // loadPromosFor.
        loadPromosFor(singleRes, reload);
        if (pickerHost != null) pickerHost.refresh();
        // Dismisses the keyboard, which the picker's input may have opened.
        adjustFragmentContainer();
    }
    /**
     * Hides the soft keyboard for the picker container view.
     */
    private void adjustFragmentContainer() {
        View inputBar = ButterKnife.findById(rootView,R.id.fragment_container);
        AppUtils.hideKeyboard(inputBar);
    }
    /**
     * Shows the add FAB only when the current adapter has at least one row for selectedTab; a null
     * adapter hides it.
     */
    private void updateFabVisibility() {
        if (promoAdapter != null && promoAdapter.getCount() > 0) {
            rootView.findViewById(R.id.add_promo_fab).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.add_promo_fab).setVisibility(View.GONE);
        }
    }

    private void hideAddFab() {
        rootView.findViewById(R.id.add_promo_fab).setVisibility(View.GONE);
    }
    /**
     * Binds promo rows for selectedTab. Rows come from activePromos or archivedPromos through the
     * overridden getCount and getPromo rather than from the list given to ArrayAdapter, so tab
     * switches and appended pages show up after a notify without copying.
     */
    private class PromoAdapter extends ArrayAdapter<PromoDetails> {
        int padding;
        int offerTypeColor, activeColor, upcomingColor, deletedColor, expiredColor;
        /**
         * Colors and the padding unit are resolved once per adapter; the promos argument is passed
         * straight to ArrayAdapter.
         */
        public PromoAdapter(Context context, int layoutId, ArrayList<PromoDetails> promos) {
            super(context, layoutId, promos);
            // Row spacing unit, one eightieth of the screen width, for example 13 for a 1080
            // width.
            padding = screenWidth / 80;
            offerTypeColor = ContextCompat.getColor(activity, R.color.offer_type_color);
            activeColor = ContextCompat.getColor(activity, R.color.active_color);
            upcomingColor = ContextCompat.getColor(activity, R.color.upcoming_color);
            deletedColor = ContextCompat.getColor(activity, R.color.deleted_color);
            expiredColor = ContextCompat.getColor(activity, R.color.expired_color);
            // Runs in the constructor so the empty-state card is right as soon as the adapter
            // exists; emptyStateView must already be set by setupEmptyListView.
            updateEmptyState();
        }

        /**
         * Same work as notifyDataSetChanged: refreshes the empty-state card, then redraws.
         */
        public void refresh() {
            updateEmptyState();
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            updateEmptyState();
            super.notifyDataSetChanged();
        }

        /**
         * Shows the empty-state card in the header when the current tab has no rows and hides it
         * otherwise.
         */
        private void updateEmptyState() {
            if (getCount() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
            } else {
                emptyStateView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            if (selectedTab.equals(activeType)) {
                // Not fetched (-1) gives 0 rows; otherwise the rows are exactly the held items.
                return (activePromos == null || activePromos.getPromoCount() == -1) ? 0 : (activePromos.getPromos().size());
            }
            return (selectedTab.equals(archivedType) && archivedPromos != null && archivedPromos.getPromoCount() != -1) ? (archivedPromos.getPromos().size()) : 0;
        }

        /**
         * Reads the row from the current tab's collection; positions come from the list and stay
         * below getCount.
         */
        protected PromoDetails getPromo(int position) {
            if (selectedTab.equals(activeType)) return activePromos.getPromos().get(position);
            return archivedPromos.getPromos().get(position);
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Example: 25 archived on the server with 20 held gives getCount 20, so position 19 is
            // drawn as the spinner row while the held count stays below 25.
            if (selectedTab.equals(archivedType) && position == getCount() - 1 && !(archivedPromos == null || (archivedPromos.getPromoCount() <= archivedPromos.getPromos().size()))) {
                // A recycled view carrying the load_mre tag is already a spinner row, so it is
                // returned unchanged.
                if (convertView != null && convertView.findViewWithTag("load_mre") != null)
                    return convertView;
                RelativeLayout footer = new RelativeLayout(activity);
                ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmallInverse);
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams progress_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                progress_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Footer height is one sixth of the screen width, for example 180 on a 1080
                // screen.
                footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 6));
                footer.addView(progressBar, progress_params);
                footer.setTag("load_mre");
                return footer;
            }
            // A recycled spinner row lacks the snippet container, so it is replaced by a fresh
            // card rather than rebound.
            if (convertView == null || convertView.findViewById(R.id.promo_snippet_container)==null) {
                convertView = inflater.inflate(R.layout.promos_snippet, null);
                AppUtils.logEvent(Log.VERBOSE, logTag, "inflate position: " + position);
                convertView.findViewById(R.id.promo_snippet_container).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
                convertView.findViewById(R.id.promo_type).setPadding(padding, padding / 2, padding, padding / 2);
                convertView.findViewById(R.id.promo_status).setPadding(padding, padding / 2, padding, padding / 2);
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.promo_type).getLayoutParams()).leftMargin = padding;
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.promo_details).getLayoutParams()).setMargins(0, padding, 0, padding);
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.outlets_name).getLayoutParams()).setMargins(padding, 0, 0, padding);
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.promo_restaurant_container).getLayoutParams()).setMargins(0, 0, 0, padding);
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.promo_date_range).getLayoutParams()).setMargins(padding, 0, 0, padding);
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.promotion_impressions_count).getLayoutParams()).setMargins(padding, 0, 0, 0);
                convertView.findViewById(R.id.promotion_impressions_container).setPadding(0,screenWidth/160,0,0);
            }
            // Every binding below runs on each call, so recycled cards never keep data from their
            // previous position.
            PromoDetails promoDetails = getPromo(position);
            ((TextView) convertView.findViewById(R.id.promo_date_range)).setText(getDateRangeText(promoDetails));
            ((TextView) convertView.findViewById(R.id.promo_details)).setText(promoDetails.getPromoText());
            ((TextView) convertView.findViewById(R.id.promo_type)).setText(promoDetails.getPromoType());
            ((TextView) convertView.findViewById(R.id.promo_status)).setText(getStatusText(promoDetails));
            ((LinearLayout.LayoutParams) convertView.findViewById(R.id.promo_snippet_top).getLayoutParams()).height = (position == 0) ? (screenWidth / 20) : (screenWidth / 40);
            ((LinearLayout.LayoutParams) convertView.findViewById(R.id.promo_snippet_bottom).getLayoutParams()).height = (position == getCount() - 1) ? (screenWidth / 20) : (screenWidth / 40);
            ((GradientDrawable) convertView.findViewById(R.id.promo_type).getBackground()).setColor(offerTypeColor);
            String impressionCount;
            // Zero and above are shown as a number; anything below zero shows the not-available
            // text.
            if( promoDetails.getImpressionsCount()>-1)
            {
                try {
                    // The integer format adds locale grouping, for example 12345 becomes 12,345 in
                    // an English locale; if formatting throws, the exception is recorded and the
                    // raw number is used.
                    impressionCount = NumberFormat.getIntegerInstance().format((double) promoDetails.getImpressionsCount());
                }
                catch (Exception ex)
                {
                    AppUtils.recordException(ex);
                    impressionCount = promoDetails.getImpressionsCount()+"";
                }
                // Exactly one uses the singular label; every other count, zero included, uses the
                // plural.
                if (promoDetails.getImpressionsCount() == 1) {
                    impressionCount = 1 +" "+ activity.getResources().getString(R.string.promotion_impressions_count_single);
                } else {
                    impressionCount +=" "+ activity.getResources().getString(R.string.promotion_impressions_count);
                }
            }
            else
            {
                // A negative count shows the not-available text without any label.
                impressionCount = activity.getResources().getString(R.string.not_available);
            }
            ((TextView) convertView.findViewById(R.id.promotion_impressions_count)).setText(impressionCount);
            // Cancelled promos get the deleted color with impressions shown. Active promos are
            // colored by status: 1 and 0 show impressions, 2 hides them, and other values change
            // neither.
            if (promoDetails.isActive()) {
                switch (promoDetails.getStatus()) {
                    case 1: // active
                        convertView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                        ((GradientDrawable) convertView.findViewById(R.id.promo_status).getBackground()).setColor(activeColor);
                        break;
                    case 0: // expired
                        convertView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                        ((GradientDrawable) convertView.findViewById(R.id.promo_status).getBackground()).setColor(expiredColor);
                        break;
                    case 2: // upcoming
                        convertView.findViewById(R.id.promotion_impressions_container).setVisibility(View.GONE);
                        ((GradientDrawable) convertView.findViewById(R.id.promo_status).getBackground()).setColor(upcomingColor);
                        break;
                }
            } else {
                convertView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                ((GradientDrawable) convertView.findViewById(R.id.promo_status).getBackground()).setColor(deletedColor);
            }
            // Outlet line: one outlet shows its name with locality, two use the two-outlet string,
            // and more show the first name plus the remaining count, so five outlets give the
            // first name and 4.
            String resNames;
            // An empty outlet list falls back to a blank Restaurant, so the name comes from its
            // default fields.
            Restaurant firstRes = new Restaurant();
            if( promoDetails.getRestaurants() != null && promoDetails.getRestaurants().size()>0 )
            {
                firstRes = promoDetails.getRestaurants().get(0);
            }
            resNames =firstRes.getNameWithLocality();
            if (promoDetails.getRestaurants().size() == 2) {
                String secondRest = promoDetails.getRestaurants().get(1).getNameWithLocality();
                resNames = activity.getResources().getString(R.string.show_2_outlets,resNames,secondRest);
            } else if (promoDetails.getRestaurants().size() > 1) {
                resNames += " "+ activity.getResources().getString(R.string.show_multiple_outlets, promoDetails.getRestaurants().size() - 1);
            }
            ((TextView) convertView.findViewById(R.id.outlets_name)).setText(resNames);
            // The lambda captures this row's promo, so a recycled view always opens the promo it
            // currently shows.
            convertView.setOnClickListener((v) -> onItemClicked(promoDetails, v));
            return convertView;
        }

        /**
         * Opens promo details by id. Rows from the active tab are marked editable and cancellable;
         * archived rows open without those flags.
         */
        private void onItemClicked(PromoDetails promoDetails, View view) {
            Intent promoDetailsIntent = new Intent(activity, PromoDetailsActivity.class);
            promoDetailsIntent.putExtra("promo_details", promoDetails.getPromoId());
            if (!selectedTab.equals(archivedType)) {
                promoDetailsIntent.putExtra("editable", true);
                promoDetailsIntent.putExtra("cancellable", true);
            }
            startActivity(promoDetailsIntent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // The event records which tab the details were opened from.
            EventTracker.track(selectedTab.equals(activeType)?PromosEvent.activeDetailsClick():PromosEvent.archiveDetailsClick());
        }

        /**
         * Maps the promo to its status label: cancelled when not active, otherwise upcoming,
         * active or expired for statuses 2, 1 and 0, and an empty string for any other status.
         */
        private String getStatusText(PromoDetails promoDetails) {
            String statusText = "";
            if (promoDetails.isActive()) {
                switch (promoDetails.getStatus()) {
                    case 2: // upcoming
                        statusText = activity.getResources().getString(R.string.tab_upcoming);
                        break;
                    case 1: // active
                        statusText = activity.getResources().getString(R.string.tab_active);
                        break;
                    case 0: // expired
                        statusText = activity.getResources().getString(R.string.expired);
                        break;
                }
            } else {
                statusText = activity.getResources().getString(R.string.cancelled);
            }
            return statusText;
        }

        /**
         * Formats start and end as weekday, two-digit day, short month and two-digit year, joined
         * by a dash, in the default locale. On any failure the exception is logged and an empty
         * string is returned.
         */
        private String getDateRangeText(PromoDetails promoDetails) {
            String dateRange = "";
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yy", Locale.getDefault());
                // 31 is only the builder's starting capacity, which grows as needed.
                dateRange = new StringBuilder(31).append(formatter.format(promoDetails.getStartDate())).append(" - ").append(formatter.format(promoDetails.getEndDate())).toString();
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
            return dateRange;
        }

        @Override
        public void clear() {
            cachePromoIds();
            super.clear();
        }
    }
    /**
     * Supplies the tour pages: page 0 is the intro card with a learn-more link and the
     * introductory offer text, and pages 1 to 4 each show a title, an image and a caption.
     */
    private class TourPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = inflater.inflate(R.layout.subscription_tour_element, null);
            pageView.setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);
            // Page 0 shows the start layout and hides the image layout; other pages do the
            // reverse.
            if (position == 0) {
                pageView.findViewById(R.id.tour_start_page).setVisibility(View.VISIBLE);
                pageView.findViewById(R.id.tour_with_image_conatiner).setVisibility(View.GONE);
                try {
                    // Any failure while building the linked hint is swallowed, which leaves the
                    // hint as laid out in XML.
                    SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.subs_tour_1_hint));
                    SpannableStringBuilder learnMoreText = new SpannableStringBuilder(getResources().getString(R.string.Learn_more));
                    learnMoreText.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.textHighlight));
                        }
                        @Override
                        public void onClick(View view) {
                            Intent myIntent = new Intent(activity, ZWebView.class);
                            myIntent.putExtra("learn_more_subscription", true);
                            startActivity(myIntent);
                            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                        }
                    }, 0, learnMoreText.length(), 0);
                    builder.append(" ");
                    builder.append(learnMoreText);
                    ((TextView) pageView.findViewById(R.id.tour_hint_text)).setText(builder, TextView.BufferType.SPANNABLE);
                    ((TextView) pageView.findViewById(R.id.tour_hint_text)).setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception ignored) {
                }
                ((TextView) pageView.findViewById(R.id.swipe_to_learn_more)).setText(getString(R.string.swipe_to_learn) + " >");
                // Bottom padding of five fortieths of the width, for example 135 on a 1080 screen.
                pageView.findViewById(R.id.tour_lock_icon).setPadding(0, 0, 0, (screenWidth * 5) / 40);
                ((TextView) pageView.findViewById(R.id.tour_lock_icon)).setTextColor(activity.getResources().getColor(R.color.zomato_yellow));
                ((TextView) pageView.findViewById(R.id.tour_price_content)).setText(MerchantApp.introductoryOfferText);
                pageView.findViewById(R.id.tour_price_content).setPadding(0, (screenWidth * 3) / 80, 0, 0);
            } else {
                pageView.findViewById(R.id.tour_start_page).setVisibility(View.GONE);
                pageView.findViewById(R.id.tour_with_image_conatiner).setVisibility(View.VISIBLE);
                ImageView tour_image = (ImageView) pageView.findViewById(R.id.tour_image);
                TextView tour_text = (TextView) pageView.findViewById(R.id.tour_title_text);
                tour_text.getLayoutParams().height = (screenWidth * 5) / 40;
                TextView tour_text_below_image = (TextView) pageView.findViewById(R.id.tour_text_below_image);
                tour_text_below_image.getLayoutParams().height = (screenWidth / 3);
                tour_text_below_image.setPadding(0, screenWidth / 40, 0, 0);
                // The image takes what is left of the pager after the title and caption space. For
                // example, 1464 - 270 - 189 = 1005 with a 1080 width.
                tour_image.getLayoutParams().height = tourPagerHeight - (screenWidth / 4) - (screenWidth * 7) / 40;
                // With getCount fixed at 5, only positions 1 to 4 reach this switch; default
                // repeats case 1.
                switch (position) {
                    case 1:
                        tour_text.setText(R.string.tour_2_title);
                        tour_image.setImageResource(R.drawable.progress_image);
                        tour_text_below_image.setText(R.string.tour_2_text);
                        break;
                    case 2:
                        tour_text.setText(R.string.tour_3_title);
                        tour_image.setImageResource(R.drawable.progress_image);
                        tour_text_below_image.setText(R.string.tour_3_text);
                        break;
                    case 3:
                        tour_text.setText(R.string.tour_4_title);
                        tour_image.setImageResource(R.drawable.progress_image);
                        tour_text_below_image.setText(R.string.tour_4_text);
                        break;
                    case 4:
                        tour_text.setText(activity.getResources().getString(R.string.tour_5_title));
                        tour_image.setImageResource(R.drawable.progress_image);
                        tour_text_below_image.setText(activity.getResources().getString(R.string.tour_5_text));
                        break;
                    default:
                        tour_text.setText(R.string.tour_2_title);
                        tour_image.setImageResource(R.drawable.progress_image);
                        tour_text_below_image.setText(R.string.tour_2_text);
                        break;
                }
            }
            // The page must be added to the container here, and destroyItem removes it again.
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes the exact view returned by instantiateItem for that position.
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity check works because instantiateItem returns the view itself as the key.
            return view == o;
        }

        @Override
        public int getCount() {
            // Must match the dots built in setupTour, which onPageSelected walks by the same
            // count.
            return tourPageCount;
        }

    }
    /**
     * Fetches app config for the tour path off the main thread and then shows the tour or the root
     * error view.
     */
    private class LoadConfigTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAppConfig(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onConfigLoaded((Boolean) result);
        }

        /**
         * Reads the response object from the config JSON and copies the subscription amount,
         * currency and intro text into MerchantApp statics. Returns false on any exception, which
         * leaves earlier values in place.
         */
        protected Boolean fetchAppConfig(Object... arg0) {
            try {
                // The user-agent part from the cache is appended straight after the question mark.
                String configUrl = AppUtils.baseUrl + "getmerchantappconfig.json?" + cache.getUserAgent();
                JSONObject json = JsonParser.readJsonObject(cache.fetchHttp(configUrl));
                JSONObject response = json.getJSONObject("response");
                // The amount is taken only when the JSON holds an integer, so a string or decimal
                // value is ignored.
                if (response.has("subscription_amount") && response.get("subscription_amount") instanceof Integer) {
                    MerchantApp.subscriptionAmount = response.getInt("subscription_amount");
                }
                if (response.has("subscription_currency")) {
                    MerchantApp.subscriptionCurrency = response.getString("subscription_currency");
                }
                if (response.has("introductory_offer_text")) {
                    MerchantApp.introductoryOfferText = response.getString("introductory_offer_text");
                }
                return true;
            } catch (Exception e) {
                AppUtils.logException(e);
                return false;
            }
        }

        /**
         * Ignores the result when the fragment is detached, the task was cancelled or the fragment
         * destroyed. Success notifies the tour adapter and hides root progress and error; failure
         * shows the root error with a retry message or a no-internet message.
         */
        protected void onConfigLoaded(Boolean success) {
            if (!isAdded() || isCancelled() || destroyed) return;
            if (success) {
                // Lets the tour pager know the config values have arrived.
                if (tourAdapter != null) tourAdapter.notifyDataSetChanged();
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            } else {
                // The message depends on whether the device reports a network connection at this
                // moment.
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkConnected(activity)) {
                    ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(R.string.error_try_again);
                } else {
                    ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(R.string.no_internet_message);
                }
            }
        }
    }


    /**
     * Fetches one page of promos for the tab stored in requestTab and stores it in that tab's
     * collection, then binds the list or shows the header error.
     */
    private class LoadPromosTask extends AsyncTask {
        // Tab captured on the UI thread when the task is created.
        private final String requestTab = selectedTab;
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPromos(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPromosLoaded((Boolean) result);
        }

        /**
         * Builds the offers URL for the chosen outlet or for all outlets, requests it through the
         * response cache, and assigns the parsed collection to the requested tab. Returns false on
         * any exception.
         */
        protected Boolean fetchPromos(Object... arg0) {
            try {
                AppUtils.logEvent(Log.VERBOSE, logTag, "CALLING GET WRAPPER");
                String offersURL;
                // With no outlet chosen the URL has no res_id, so the server is asked for all
                // outlets.
                if (selectedRestaurant != null) {
                    offersURL = AppUtils.baseUrl + "getoffers.json?res_id=" + selectedRestaurant.getResId();
                } else {
                    offersURL = AppUtils.baseUrl + "getoffers.json?";
                }
                // Offset is the requested tab's held row count, or 0 when unfetched. For example,
                // first load of the active tab gives type=active&offset=0.
                offersURL = requestTab.equals(activeType) ? offersURL + "&type=active&offset=" + ((activePromos == null || activePromos.getPromoCount() == -1) ? 0 : activePromos.getPromos().size()) : offersURL + "&type=archived&offset=" + ((archivedPromos == null || archivedPromos.getPromoCount() == -1) ? 0 : archivedPromos.getPromos().size());
                // The current epoch time in seconds is added to every request.
                offersURL =  offersURL + "&count=" + pageSize + "&timestamp=" + Calendar.getInstance().getTimeInMillis() / 1000;
                offersURL += cache.getUserAgent();
                // The result goes to the tab captured when the task was created.
                if (requestTab.equals(activeType))
                    activePromos = (PromoCollection) cache.requestHttp(offersURL, "offers_collection", -1);
                else
                    archivedPromos = (PromoCollection) cache.requestHttp(offersURL, "offers_collection", -1);
                AppUtils.logEvent(Log.VERBOSE, logTag, "url " + offersURL);
                return true;
            } catch (Exception e) {
                AppUtils.logException(e);
                return false;
            }
        }

        /**
         * Clears loadTask, ignores late results, adjusts the add FAB and tab margin for write
         * access, then binds the current tab if its data arrived or shows the header error
         * otherwise.
         */
        protected void onPromosLoaded(Boolean success) {
            // Cleared before the guards, so a cancelled or late task still releases the slot.
            loadTask = null;
            if (!isAdded() || isCancelled() || destroyed) return;
            // Without write access the FAB is hidden and the tabs keep a wider right margin.
            if (RestaurantCache.hasPromosWriteAccess()) {
                updateFabVisibility();
                ((LinearLayout.LayoutParams) rootView.findViewById(R.id.tabs_container).getLayoutParams()).rightMargin = (screenWidth / 80);
                TextView add_promo_icon = (TextView) rootView.findViewById(R.id.add_promo_icon);
                // Width of one sixth of the row after margins. For example, 1080 - 54 - 13 = 1013,
                // divided by 6 gives 168.
                int width = (screenWidth - (screenWidth / 20) - (screenWidth / 80)) / 6;
                // Lays out the icon text at that width to read its first baseline and its average
                // line height.
                StaticLayout staticLayout = new StaticLayout(add_promo_icon.getText(), add_promo_icon.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
                int bottomFromBaseline = staticLayout.getLineBaseline(0);
                int sh = staticLayout.getHeight();
                if (staticLayout.getLineCount() > 0) sh /= staticLayout.getLineCount();// line height
                // Shifts the icon up by half the gap between line height and baseline. For
                // example, a line height of 60 with baseline 46 gives a top padding of -7.
                add_promo_icon.setPadding(0,  -((sh - bottomFromBaseline) / 2), 0, 0);
            } else {
                rootView.findViewById(R.id.add_promo_fab).setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) rootView.findViewById(R.id.tabs_container).getLayoutParams()).rightMargin = screenWidth / 40;
            }
            // Binding checks the tab now selected, not requestTab, so the tab on screen must have
            // usable data and the fetch must have succeeded.
            if (selectedTab.equals(activeType) && !(activePromos == null || activePromos.getPromoCount() == -1) && success) {
                promoAdapter = new PromoAdapter(activity, R.layout.promos_snippet, null);
                selectedTab = activeType;
                ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_active_promos));
                promosListView.setVisibility(View.VISIBLE);
                promosListView.setAdapter(promoAdapter);
                setListViewHeight(promosListView);
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                promoAdapter.refresh();
                // Run again after refresh, since the new adapter's row count decides the FAB.
                updateFabVisibility();
            } else if (selectedTab.equals(archivedType) && !(archivedPromos == null || archivedPromos.getPromoCount() == -1) && success) {
                promoAdapter = new PromoAdapter(activity, R.layout.promos_snippet, null);
                selectedTab = archivedType;
                ((TextView) emptyListView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_cancelled_promos));
                ((TextView) emptyStateView.findViewById(R.id.title_empty_view)).setText(activity.getResources().getString(R.string.no_cancelled_promos));
                promosListView.setVisibility(View.VISIBLE);
                promosListView.setAdapter(promoAdapter);
                setListViewHeight(promosListView);
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                promoAdapter.refresh();
                updateFabVisibility();
            } else {
                // Covers a failed fetch and a tab whose collection is still missing or unfetched;
                // the header error's retry reruns this task.
                hideAddFab();
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkConnected(activity)) {
                    ((TextView) headerView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.error_try_again));
                } else {
                    ((TextView) headerView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_internet_message));
                }
                AppUtils.logEvent(Log.VERBOSE, logTag, "offers null");
            }
        }
    }
    /**
     * Fetches the next archived page and appends it to archivedPromos on the main thread, as long
     * as archivedPromos is still the collection captured when the task was created.
     */
    private class LoadMorePromosTask extends AsyncTask {
        // Collection captured on the UI thread; the fetched page is appended to it there.
        private final PromoCollection targetPromos = archivedPromos;
        /**
         * Written on the worker thread and read in onLoadMoreDone, which runs after the background
         * work finishes.
         */
        private PromoCollection fetchedPromos;
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMorePromos(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoadMoreDone((Boolean) result);
        }

        @Override
        protected void onCancelled() {
            loadingMore = false;
        }

        /**
         * Builds the archived offers URL starting at the captured collection's row count, requests
         * it, and keeps the result when it is not null. Returns false on any exception.
         */
        protected Boolean fetchMorePromos(Object... arg0) {
            try {
                AppUtils.logEvent(Log.VERBOSE, logTag, "LOADMORE: 1");
                StringBuilder statusesURL = new StringBuilder();
                if (selectedRestaurant != null)
                    statusesURL.append(AppUtils.baseUrl + "getoffers.json?res_id=" + selectedRestaurant.getResId());
                else
                    statusesURL.append(AppUtils.baseUrl + "getoffers.json?");
                // Offset is the number of archived rows already held. For example, with 20 held
                // the request asks for rows from offset 20, 10 at a time.
                statusesURL.append("&type=archived")
                        .append("&offset=").append(targetPromos.getPromos().size())
                        .append("&count=").append(pageSize)
                        .append("&timestamp=").append(Calendar.getInstance().getTimeInMillis() / 1000);
                // Uses the query string from AppUtils instead of the cache's user-agent part used
                // by LoadPromosTask.
                statusesURL.append(AppUtils.getQueryString(activity));
                PromoCollection allPromos = (PromoCollection) cache.requestHttp(statusesURL.toString(), "offers_collection", -1);
                // A null result leaves fetchedPromos null, so nothing is appended later.
                if (allPromos != null) {
                    fetchedPromos = allPromos;
                }
                return true;
            } catch (Exception ex) {
                AppUtils.logException(ex);
                return false;
            }
        }

        /**
         * Clears loadTask and loadingMore, ignores late results, appends the new rows, then
         * redraws the archived list or shows the header error.
         */
        protected void onLoadMoreDone(Boolean success) {
            loadTask = null;
            // Reset before the guards, so paging can resume even when this result is dropped.
            loadingMore = false;
            if (!isAdded() || isCancelled() || destroyed) return;
            // The identity check skips the append when a reload has replaced archivedPromos since
            // this task started, so the page is not added to the wrong collection.
            if (fetchedPromos != null && targetPromos == archivedPromos) {
                archivedPromos.getPromos().addAll(fetchedPromos.getPromos());
            }
            // Redraws through the existing adapter, whose getCount reads the grown archived list.
            if (selectedTab.equals(archivedType) && !(archivedPromos == null || archivedPromos.getPromoCount() == -1)) {
                AppUtils.logEvent(Log.VERBOSE, logTag, "LOADMORE: 3");
                promoAdapter.notifyDataSetChanged();
            } else if (selectedTab.equals(archivedType)) {
                // Reached only on the archived tab when archivedPromos is missing or unfetched.
                hideAddFab();
                headerView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkConnected(activity)) {
                    ((TextView) headerView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.error_try_again));
                } else {
                    ((TextView) headerView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_internet_message));
                }
                AppUtils.logEvent(Log.VERBOSE, logTag, "offers null");
            }
        }
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers between
     * them. Each row is built fresh through getView and measured with an unspecified spec.
     */
    private void setListViewHeight(ListView myListView) {
        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // For example, three rows of 200 with a divider of 2 give 600 + 2 * 2 = 604.
        params.height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }
    private static void onHeaderClicked(View v) {
    }
    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface PromosCallback {
        void onPromosLoading();
    }
}
