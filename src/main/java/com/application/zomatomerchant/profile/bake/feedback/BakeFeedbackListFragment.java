/*
 * Shows a restaurant's feedback in two tabs, approved and unapproved, backed by a ViewPager.
 * onCreateView inflates the layout, gets dependencies injected, binds views, builds the tabs, and
 * starts a load if a "restaurant" argument is present. onFeedbackLoaded copies the response's two
 * lists into the pager adapter and shows the content, or shows the empty state when the response
 * is null. loadTab requests the next page for one tab: the adapter's current count is the offset
 * and the response's total is the limit. The three show methods switch the progress, main and
 * empty containers as a set.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeFeedbackResponse;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.feedback.reviews.BakeFeedbackLoader;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Retrofit;

public class BakeFeedbackListFragment extends Fragment implements BakeFeedbackLoader.FeedbackListener {

    private static final String TAG = BakeFeedbackListFragment.class.getSimpleName();

    /**
     * Package-private so BakeFeedbackListFragmentInjector can assign them; refresh and loadTab
     * pass them to every loader.
     */
    Retrofit retrofit;
    SharedPreferences sharedPreferences;
    ResponseCache dataManager;

    /**
     * Filled by the generated ViewBinder during bind, not by injection.
     */
    int colorWhite;
    int colorZhlDarker;

    /**
     * Bound by the ViewBinder and set back to null in onDestroyView through ButterKnife.unbind.
     */
    View progressContainer;
    View mainContainer;
    View emptyContainer;
    TextView emptyViewText;

    private Context context;

    private Restaurant restaurant;

    private View rootView;

    /**
     * Last non-null response; resolveTabOffset reads each tab's total from it.
     */
    private BakeFeedbackResponse feedbackResponse;

    /**
     * Created only when null, so the same adapter and its lists survive a view being recreated.
     */
    private BakeFeedbackPagerAdapter pagerAdapter;

    /**
     * Last paging loader started by loadTab, checked before another one is started.
     */
    private BakeFeedbackLoader pendingRequest;

    @Override
    public void onAttach(Activity activity) {
        // Stored for the network check in showEmptyState.
        context = activity;

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bake_feedback_list_fragment, container, false);

        // Injection happens before refresh, which uses dataManager, retrofit and
        // sharedPreferences.
        ActivityComponent cmp = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        cmp.injectBakeFeedbackListFragment(this);

        // Binding must come before setupTabs, which reads colorWhite and colorZhlDarker set during
        // bind.
        ButterKnife.bind(this, rootView);
        setupTabs();

        Bundle args = getArguments();
        // Without the argument, no load starts and the containers stay as the layout defines them.
        if (args != null && args.containsKey("restaurant")) {
            restaurant = (Restaurant) args.getSerializable("restaurant");
            refresh();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After this, the view fields are null; onFeedbackLoaded checks getView() so a late result
        // does not touch them.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Also reached from the retry container tap wired by the ViewBinder.
     */
    void refresh() {
        if (restaurant != null) {
            BakeFeedbackLoader loader = new BakeFeedbackLoader(dataManager, restaurant.getId(), 0, this, retrofit, sharedPreferences);
            loader.fetchFeedback();
            loader.loadFeedback();
            showProgress();
        }
    }

    /**
     * Tab 0 is approved and tab 1 is unapproved; createFragment in the pager adapter and loadTab
     * both rely on this order.
     */
    private void setupTabs() {
        final TabLayout tabLayout = (TabLayout) ButterKnife.findById(rootView, R.id.tab_layout);

        // Add Tabs to TabLayout
        tabLayout.addTab(tabLayout.newTab().setText(R.string.approved));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unapproved));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if (pagerAdapter == null) {
            // Tab count here is 2, from the two tabs just added.
            pagerAdapter = new BakeFeedbackPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        }

        // Initializing ViewPager
        final ViewPager pager = (ViewPager) ButterKnife.findById(rootView, R.id.pager);

        // Setting the adapter on the ViewPager
        pager.setAdapter(pagerAdapter);

        // Adding onTabSelectedListener to swipe views
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The page listener above moves the tab indicator on swipe; this listener moves the pager
        // on tab tap, keeping both in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setSelectedTabIndicatorColor(colorWhite);
        // Unselected tab text uses zhl_darker and selected tab text uses white.
        tabLayout.setTabTextColors(colorZhlDarker, colorWhite);

    }

    @Override
    public void onFeedbackLoaded(BakeFeedbackResponse feedbackResponse) {
        // A load can finish after the fragment is detached or its view is destroyed; touching
        // views then would fail.
        if (!isAdded() || getView() == null) {
            return;
        }
        // A null response is treated as a failed load and leads to the empty state with its retry
        // button.
        if (feedbackResponse != null) {
            this.feedbackResponse = feedbackResponse;
            bindResponse(feedbackResponse);
            showContent();
        } else {
            showEmptyState();
        }
    }

    private void bindResponse(BakeFeedbackResponse response) {
        // Both lists are replaced before a single notifyDataSetChanged.
        pagerAdapter.setApprovedReviews(response.getApprovedReviews());
        pagerAdapter.setUnapprovedReviews(response.getUnapprovedReviews());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Called with a tab index: 0 loads approved reviews, and any other index loads unapproved
     * ones.
     */
    public void loadTab(int index) {
        if (!isAdded()) {
            return;
        }

        // A new page is requested only when there is no earlier paging loader, or when the call
        // its fetchFeedback returns reports not executed.
        if (pendingRequest == null || !pendingRequest.fetchFeedback().isExecuted()) {
            int offset = resolveTabOffset(index);
            // A negative offset means the tab already holds as many reviews as the response's
            // total, so nothing is requested.
            if (offset >= 0) {
                BakeFeedbackLoader loader;
                if (index == 0) {
                    loader = new BakeFeedbackLoader(dataManager, restaurant.getId(), offset, "approved", this, retrofit, sharedPreferences);
                } else {
                    loader = new BakeFeedbackLoader(dataManager, restaurant.getId(), offset, "unapproved", this, retrofit, sharedPreferences);
                }
                // Stored so the next loadTab call can check it before starting another request.
                pendingRequest = loader;
                pendingRequest.fetchFeedback();
                pendingRequest.loadFeedback();
            }
        }
    }

    /**
     * Example: approved tab holding 20 of 35 total returns 20, the next offset; holding 35 of 35
     * returns -1. With no response yet, it returns 0 to start from the beginning. An index other
     * than 0 or 1, or a null adapter, gives -1.
     */
    private int resolveTabOffset(int index) {
        if (feedbackResponse == null) {
            return 0;
        }
        if (index == 0 && pagerAdapter != null) {
            if (pagerAdapter.getApprovedCount() < feedbackResponse.getApprovedReviewsCount()) {
                return pagerAdapter.getApprovedCount();
            }
        } else if (index == 1 && pagerAdapter != null) {
            if (pagerAdapter.getUnapprovedCount() < feedbackResponse.getUnapprovedReviewsCount()) {
                return pagerAdapter.getUnapprovedCount();
            }
        }
        return -1;
    }

    private void showEmptyState() {
        // Skips when detached; the bound views and context may no longer be usable.
        if (!isAdded()) {
            return;
        }
        mainContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);

        // Connected means the request itself failed, so a retry message is shown; otherwise a
        // no-internet message is shown.
        emptyViewText.setText(AppUtils.isNetworkConnected(context)
                ? R.string.error_try_again
                : R.string.no_internet_message);

    }

    /**
     * Unlike showEmptyState, there is no isAdded check; it is called from refresh while the view
     * is bound.
     */
    private void showProgress() {

        progressContainer.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showContent() {
        progressContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }
}
