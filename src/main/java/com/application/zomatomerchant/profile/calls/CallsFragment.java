/*
 * Shows a paged list of recorded calls for one restaurant or for all of them, filtered to all
 * calls or to missed calls, and plays a recording when its row is tapped. setRestaurant resets
 * paging and starts a CallsFetchTask whose first page arrives in onCallsLoaded, which creates the
 * adapter. Scrolling near the end starts further tasks whose pages arrive in onCallsResult and are
 * appended to the same list. callOffset, the two loading flags and loadTask are shared between
 * these paths, and at most one fetch runs at a time because each new fetch cancels the previous
 * one. Playback goes through a single AudioPlayerTask that shares this fragment's MediaPlayer and
 * the adapter.
 */
package com.application.zomatomerchant.profile.calls;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.CallDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.analytics.AnalyticsLogger;
import com.application.zomatomerchant.events.CallsEvent;
import com.application.zomatomerchant.events.EventTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CallsFragment extends androidx.fragment.app.Fragment implements CallsAdapter.ItemListener,
        CallsFetchTask.OnCallsLoadedListener,
        CallsFetchTask.OnCallsResultCallback,
        AudioPlayerTask.PlaybackCompleteListener{

    /**
     * apiService and preferences are package-visible so that CallsFragmentInjector can set them;
     * they must be set before setupViews runs.
     */
    ApiRequester apiService;

    SharedPreferences preferences;

    /**
     * Filled in by the generated view binder, together with the colour ints below.
     */
    ListView mCallsListView;

    int transparent1;

    int tabSelectedTextColor;

    int tabUnselectedTextColor;

    int tabColor;

    int white;

    private Activity activity;
    private int screenWidth;
    private CallsAdapter adapter;
    private View rootView;
    private Restaurant restaurant;
    private ArrayList<Restaurant> restaurants;
    private MediaPlayer mediaPlayer;
    private ArrayList<CallDetails> calls;
    private View footerView;
    private Refreshable listener;
    /**
     * Query suffix holding the start and end dates, built in setupViews and sent with every fetch.
     */
    private String dateRangeQuery = "";
    private int screenHeight;
    private boolean isLoadingMore = false;
    private boolean isLoadingCalls = false;
    /**
     * Paging offset returned by the last successful fetch; 0 means no page has loaded for the
     * current restaurant.
     */
    private int callOffset = 0;
    private boolean showActiveCalls = true;
    /**
     * The fetch currently in flight, if any. It is cancelled before a new fetch starts and cleared
     * when results arrive.
     */
    private AsyncTask loadTask = null;
    /**
     * "ALL" for the all-calls tab and "NOANSWER" for the missed-calls tab; it is sent with every
     * fetch.
     */
    private String callStatusFilter = "ALL";
    /**
     * Set in onDestroy so that late task callbacks can be ignored.
     */
    private boolean isDestroyed = false;
    private AudioPlayerTask playerTask;

    @Override
    public void onResume(){
        super.onResume();
        // onPause releases and clears the player, so a new one is created when the fragment
        // resumes.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        // Resets the offset only while no page has loaded; rows already shown keep their paging
        // offset.
        if (adapter == null)
            callOffset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calls_fragment, null);
        // Binding must happen here, because setupViews later reads mCallsListView and the colour
        // fields that the binder sets.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection comes first because setupViews reads preferences to get the status bar height.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectCallsFragment(this);

        activity = getActivity();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        int resId = 0;
        Bundle bundle = this.getArguments();
        if( bundle != null){
            // "all" picks the tab (true by default), and "res_id" selects one restaurant; 0 means
            // no single restaurant was passed.
            showActiveCalls = bundle.getBoolean("all", true);
            resId = bundle.getInt("res_id", 0);
        }
        callStatusFilter = showActiveCalls ? "ALL" : "NOANSWER";

        setupViews();
        setupListeners();
        mediaPlayer = new MediaPlayer();

        restaurants = RestaurantCache.getRestaurants();

        try {
            // A positive id loads that restaurant from the cache; every other path calls
            // setRestaurant(null), which lists calls across all restaurants. Each path starts the
            // first fetch.
            if (resId > 0) {
                restaurant = (Restaurant) RefCountedCache.acquire(new Restaurant(), "restaurant", String.valueOf(resId), false);
                setRestaurant(restaurant);
            }
            else if (RestaurantCache.hasSingleRestaurant())
                setRestaurant(null);
            else{
                restaurant = null;
                setRestaurant(null);
            }

        } catch (Exception ex) {
            AppUtils.recordException(ex);
        }
    }

    private void setupViews() {
        String gapTime = "";
        // The range runs from a fixed start date up to now, and the same bounds feed both the
        // header text and the query.
        Date dateStart = new Date(System.currentTimeMillis());
        Date dateEnd = new Date(101, 0, 1);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            String datePrinted1 = sdf.format(dateEnd);
            String datePrinted2 = sdf.format(dateStart);
            gapTime = getResources().getString(R.string.calls_gap, datePrinted1, datePrinted2);

            // '%' and the digits are not pattern letters, so "%20" is copied literally and gives a
            // URL-encoded space between the date and the time.
            sdf = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss", Locale.getDefault());
            dateRangeQuery = "&start_date=" + sdf.format(dateEnd);
            dateRangeQuery += "&end_date=" + sdf.format(dateStart);
        } catch (Exception ex) {
            AppUtils.recordException(ex);
        }

        ((TextView) rootView.findViewById(R.id.gap_time)).setText(gapTime);
        rootView.findViewById(R.id.gap_time).setPadding(screenWidth / 20, 0, 0, 0);
        rootView.findViewById(R.id.gap_time).getLayoutParams().height = (int) getResources().getDimension(R.dimen.height42);

        // Footer with a spinner, screenWidth/5 tall (216 px at 1080 px). It is attached only while
        // more pages may exist, and its presence is what lets scrolling load more.
        footerView = new LinearLayout(activity.getApplicationContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 5));
        footerView.setPadding(0, 0, 0, screenWidth / 40);
        ((LinearLayout) footerView).setGravity(Gravity.CENTER);

        ProgressBar pb = new ProgressBar(activity.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
        ((LinearLayout) footerView).addView(pb);

        pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View empty_view = (View) rootView.findViewById(R.id.list_empty_view);
        ((TextView) empty_view.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.calls_empty_text));
        ((TextView) empty_view.findViewById(R.id.empty_view_icon_top)).setText("V");
        empty_view.findViewById(R.id.empty_view_icon_top).setVisibility(View.VISIBLE);
        empty_view.findViewById(R.id.empty_view_icon).setVisibility(View.GONE);
        empty_view.findViewById(R.id.empty_view_text_title).setVisibility(View.GONE);

        empty_view.findViewById(R.id.empty_view_text).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent1)));
        empty_view.findViewById(R.id.addTextView).setVisibility(View.GONE);
        empty_view.findViewById(R.id.empty_view_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);
        mCallsListView.setEmptyView(empty_view);

        setupNoAccessText();

        // Outside HomeSalt, the content fills the screen height minus two bar heights and the
        // stored status bar height.
        if (!(activity instanceof HomeSalt)) {
            int dimensionHeight = (int) (screenHeight - activity.getResources().getDimension(R.dimen.height48) - activity.getResources().getDimension(R.dimen.height42) - preferences.getInt("statusBarHeight", 0));
            rootView.findViewById(R.id.no_access_view).getLayoutParams().height = dimensionHeight;
            rootView.findViewById(R.id.calls_container).getLayoutParams().height = dimensionHeight;

            rootView.findViewById(R.id.no_access_view).getLayoutParams().width = screenWidth;
            rootView.findViewById(R.id.calls_container).getLayoutParams().width = screenWidth;
        }

        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.tabs_container).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        rootView.findViewById(R.id.tabs_container).getLayoutParams().height = (int) (activity.getResources().getDimension(R.dimen.height48) - (screenWidth / 20));

        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_promo_button).getLayoutParams()).setMargins(0, screenWidth / 40, screenWidth / 40, screenWidth / 40);

        // Highlights the tab that matches the current filter and sets the text colours of the two
        // visible tabs.
        if (showActiveCalls) {
            ((GradientDrawable) rootView.findViewById(R.id.active_tab).getBackground()).setColor(tabColor);
            ((GradientDrawable) rootView.findViewById(R.id.upcoming_tab).getBackground()).setColor(transparent1);
            ((GradientDrawable) rootView.findViewById(R.id.cancelled_expired_tab).getBackground()).setColor(transparent1);

            ((TextView) rootView.findViewById(R.id.active_tab)).setTextColor(tabSelectedTextColor);
            ((TextView) rootView.findViewById(R.id.cancelled_expired_tab)).setTextColor(tabUnselectedTextColor);

        }
        else{
            ((GradientDrawable) rootView.findViewById(R.id.active_tab).getBackground()).setColor(transparent1);
            ((GradientDrawable) rootView.findViewById(R.id.upcoming_tab).getBackground()).setColor(transparent1);
            ((GradientDrawable) rootView.findViewById(R.id.cancelled_expired_tab).getBackground()).setColor(tabColor);

            ((TextView) rootView.findViewById(R.id.active_tab)).setTextColor(tabUnselectedTextColor);
            ((TextView) rootView.findViewById(R.id.cancelled_expired_tab)).setTextColor(tabSelectedTextColor);
        }
    }

    /**
     * Shows the no-access message and turns the support address inside it into a link that opens a
     * mail chooser.
     */
    private void setupNoAccessText() {
        TextView noAccessTextView = (TextView) rootView.findViewById(R.id.no_access_view_text);
        noAccessTextView.setPadding(screenWidth/20, screenWidth/20, screenWidth/20, screenWidth/20);

        String string = activity.getResources().getString(R.string.calls_feature_not_available_text, "support@partner.example");
        Spannable spannable = new SpannableString(string);

        // The span covers exactly the address substring, found by indexOf.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@partner.example", null));
                startActivity(Intent.createChooser(sendIntent, null));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(activity.getResources().getColor(R.color.zomato_red));
                ds.setTextSize(activity.getResources().getDimension(R.dimen.size16));
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }, string.indexOf("support@partner.example"), string.indexOf("support@partner.example") + "support@partner.example".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        noAccessTextView.setText(spannable);

        // Span clicks only work with LinkMovementMethod, so it is installed unless one is already
        // set or links are disabled.
        if (!(noAccessTextView.getMovementMethod() instanceof LinkMovementMethod))
            if (noAccessTextView.getLinksClickable())
                noAccessTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupListeners() {

        mCallsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 30 and 10 visible gives 40; with 60 items, 40 + 20 >= 60,
                // so the next page loads.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // fetch the next page once the list is scrolled close to its end
                if ((lastInScreen + 20 >= totalItemCount) && !isLoadingMore && adapter != null &&
                        !isLoadingCalls && callOffset != 0 && calls != null && mCallsListView.getFooterViewsCount() > 0) {
                    isLoadingMore = true;

                    if (loadTask != null)
                        loadTask.cancel(true);

                    // Passed as OnCallsResultCallback, so this page is delivered to onCallsResult
                    // and appended.
                    loadTask = CallsFetchTask.newInstance(apiService, restaurant, callOffset, callStatusFilter, dateRangeQuery, (Activity) activity, (CallsFetchTask.OnCallsResultCallback) CallsFragment.this);
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(v -> onRetryClicked(v));
        rootView.findViewById(R.id.active_tab).setOnClickListener(v -> onActiveTabClicked(v));
        rootView.findViewById(R.id.cancelled_expired_tab).setOnClickListener(v -> onCancelledTabClicked(v));
    }

    private void onRetryClicked(View v) {
        // Called for its side effects, which hide the no-access and empty views and show the
        // progress bar; the returned value is ignored.
        hasCallsAccess();

        if( loadTask != null)
            loadTask.cancel(true);

        // Passed as OnCallsLoadedListener, so the result goes through onCallsLoaded and its error
        // handling.
        loadTask = CallsFetchTask.newInstance(apiService, restaurant, callOffset, callStatusFilter, dateRangeQuery, activity, (CallsFetchTask.OnCallsLoadedListener) CallsFragment.this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Switching tabs is done by the host activity, and only when the tapped tab is not already
     * active.
     */
    private void onActiveTabClicked(View v) {
        if( showActiveCalls == false){
            ((CallsActivity) activity).showAllCalls();
        }
    }

    private void onCancelledTabClicked(View v) {
        if( showActiveCalls == true){
            ((CallsActivity) activity).showMissedCalls();
        }
    }

    /**
     * With no restaurant chosen, access comes from the restaurant cache; otherwise any permission
     * other than NO_ACCESS counts as access.
     */
    private boolean hasCallsAccess() {
        boolean hasAccess = false;
        rootView.findViewById(R.id.no_access_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.calls_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);

        if (restaurant == null)
            hasAccess = RestaurantCache.hasCallsAccess();
        else if (restaurant.callsPermission != Restaurant.PERMISSION.NO_ACCESS)
            hasAccess = true;

        return hasAccess;
    }

    @Override
    public void onPause() {
        // A running player task releases the player it was given; otherwise the fragment releases
        // it directly. Either way the reference is cleared for onResume.
        if (playerTask != null)
            playerTask.releasePlayer();
        else
            mediaPlayer.release();
        mediaPlayer = null;

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Checked by the fetch callbacks, which may complete after the fragment is gone.
        isDestroyed = true;
        super.onDestroy();
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
        // Clearing the adapter makes the next onCallsLoaded build a new adapter instead of
        // appending to the old list.
        adapter = null;
        callOffset = 0;

        AppUtils.hideKeyboard(rootView.findViewById(R.id.calls_container));

        if( loadTask != null)
            loadTask.cancel(true);

        if( hasCallsAccess()) {
            // Blocks scroll paging until the first page arrives.
            isLoadingCalls = true;

            loadTask = CallsFetchTask.newInstance(apiService, this.restaurant, callOffset, callStatusFilter, dateRangeQuery, (Activity) activity, (CallsFetchTask.OnCallsLoadedListener) CallsFragment.this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            AppUtils.logMessage("callsFragment", "you have no access");
            rootView.findViewById(R.id.no_access_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.calls_container).setVisibility(View.GONE);
        }

        // Lets the attached Refreshable know that the content changed.
        if( listener != null)
            listener.refresh();

        callOffset = 0;

        //stop current playing call if any
        if( playerTask != null)
            playerTask.requestStop();
    }

    @Override
    public void onCallsLoaded(boolean callsLoaded, ArrayList<CallDetails> callDetails, int offset) {
        // Results that arrive after the fragment was removed or destroyed are dropped.
        if( isAdded() == false || isDestroyed == true)
            return ;

        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);

        if( callsLoaded == true){
            // Stores the offset the server returned for the next page and records that the initial
            // load finished.
            callOffset = offset;
            isLoadingCalls = false;
            calls = callDetails;

            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            mCallsListView.setVisibility(View.VISIBLE);

            AppUtils.logMessage("Debg", "parse calls done: " + callDetails.size());

            // Pages hold up to 20 calls, so a shorter page is the last one and its footer is
            // removed, which also stops scroll loading; a full page adds the footer.
            if( callDetails.size() < 20 && mCallsListView.getFooterViewsCount() > 0)
                mCallsListView.removeFooterView(footerView);
            else if( callDetails.size() >= 20 && mCallsListView.getFooterViewsCount() == 0)
                mCallsListView.addFooterView(footerView);

            if( adapter == null){
                // The adapter wraps the same list as calls, so later appends to calls show up in
                // it.
                adapter = new CallsAdapter(activity.getApplicationContext(), callDetails, restaurants, restaurant, this);
                mCallsListView.setAdapter(adapter);
            }
            else
                appendCalls(callDetails);

        }
        else{
            // On failure the adapter is dropped and the empty view shows a retry or an offline
            // message, chosen from the current network state.
            adapter = null;
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
            mCallsListView.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(AppUtils.isNetworkConnected(activity)?
                    R.string.error_try_again : R.string.no_internet_message);

        }

        loadTask = null;
    }

    @Override
    public void onCallsResult(boolean callsLoaded, ArrayList<CallDetails> callDetails, int offset) {
        if (isAdded() == false || isDestroyed == true)
            return;

        if (callsLoaded == true) {
            callOffset = offset;

            appendCalls(callDetails);
        }

        // Reset even when the fetch failed, so further scrolling can try again.
        isLoadingMore = false;
        loadTask = null;
    }

    private void appendCalls(ArrayList<CallDetails> callDetails) {
        // Adds rows to the list the adapter shares, then asks the list to redraw. A short page
        // (fewer than 20) removes the footer and ends paging.
        if( callDetails != null){

            calls.addAll(callDetails);

            if( callDetails.size() < 20)
                mCallsListView.removeFooterView(footerView);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackComplete() {
        // Clears the finished task, so the next tap creates a fresh one.
        playerTask = null;
    }

    @Override
    public void onCallItemClick(View playerButton, CallDetails call, int index, int playingIndex) {
        if( call.getCallStatus().equals("NOANSWER") == false) {
            EventTracker.track(CallsEvent.playPauseClick());
            AnalyticsLogger.logCallsPlayed();

            // The adapter passes the index that was playing before the tap, so a tap on the
            // playing row stops it.
            if( playingIndex == index){
                if( playerTask != null)
                    playerTask.requestStop();
            }
            else{
                String downloadUrl = call.getDownloadUrl();
                // An existing task switches to the new recording; otherwise a task is created with
                // the shared player and the adapter.
                if( playerTask != null)
                    playerTask.setSource(downloadUrl, playerButton);
                else {
                    playerTask = new AudioPlayerTask(downloadUrl, playerButton, activity, adapter, mediaPlayer, this);
                    playerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Rebinds the rows so the old playing row goes back to a play icon and the new one
                // shows stop controls.
                adapter.notifyDataSetChanged();
            }
        }
        else {
            try {
                EventTracker.track(CallsEvent.missedCallsDialClick());

                // For missed calls this opens the dialer with the caller's number prefixed by '+'.
                // ACTION_DIAL only fills in the number and does not place the call.
                String uri = "tel:+" + call.getCallerNumber();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            } catch (Exception ex) {
                // A failed launch is recorded instead of crashing the fragment.
                AppUtils.recordException(ex);
            }
        }
    }

    @Override
    public void onPlayingItemBound(View row) {
        // Gives the running task the current view of the playing row, which may change as rows are
        // recycled.
        if (playerTask != null)
            playerTask.attachView(row);
    }
}
