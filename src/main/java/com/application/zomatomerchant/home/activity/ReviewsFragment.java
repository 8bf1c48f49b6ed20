/*
 * Shows a restaurant's reviews under a header row that lets the user pick a filter and a sort.
 * ReviewsLoader fetches pages with the Retrofit instance and preferences that ReviewsInjector
 * copies in, and answers through onReviewsLoaded. Side 0 rebuilds the list and side 1 appends a
 * page starting at the current item count. reviewsResponse keeps the latest totals, which decide
 * whether loadMore asks again and whether flag 1 in visibilityFlags is on. Changing the filter or
 * the sort reloads from the first page.
 */
package com.application.zomatomerchant.home.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.ReviewsResponse;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.home.network.ReviewsLoader;
import com.application.zomatomerchant.home.util.ReviewHeaderItem;
import com.application.zomatomerchant.views.recyclerview.EmptyViewFeedItem;
import com.google.common.collect.Lists;
import com.zomato.review.Review;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class ReviewsFragment extends HomeFragment implements ReviewsLoader.ReviewsCallback {

    private static final String            TAG2        = ReviewsFragment.class.getSimpleName();
    private              ReviewHeaderItem  headerItem;
    private              int               sortType    = 0;
    private              int               filterType  = 0;
    private              boolean           loadingMore = false;
    private Retrofit                       retrofit;
    private ReviewsResponse                reviewsResponse;
    private SharedPreferences              prefs;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the Retrofit instance and preferences once the activity exists; loadData repeats
        // this if either is still missing.
        setupPagination();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupRetryButton();
    }

    private void setupPagination() {
        // The injector is filled by HomeComponent and then copies its two values into this
        // fragment's private fields.
        new ReviewsInjector().attach(getContext()).inject(this);
    }

    private void setupRetryButton() {
        // onStart runs on every start, so the header row is created and added only while the
        // header adapter is still empty.
        if (headerAdapter.getAdapterItemCount() == 0) {
            headerItem = new ReviewHeaderItem(context, new ReviewHeaderItem.FilterCallback() {
                @Override
                public int getSelectedFilter() {
                    return filterType;
                }

                @Override
                public void setSelectedFilter(int filterType) {
                    // The selection made here is stored in sortType, and only a changed value
                    // triggers a reload.
                    if (sortType != filterType) {
                        sortType = filterType;
                        refreshContent();
                    }
                }

                @Override
                public void onFilterClicked(int filterType) {
                    // The parameter shadows the field, hence the qualified name; picking the
                    // filter already selected does nothing.
                    if (ReviewsFragment.this.filterType != filterType) {
                        ReviewsFragment.this.filterType = filterType;
                        refreshContent();
                    }
                }
            });
            headerAdapter.add(new ReviewHeaderItem[]{headerItem});
        }

        // Runs on every start, so the header's typefaces match the current filter even when the
        // row already existed.
        isRefreshCode(filterType);
    }

    private void refreshContent() {
        // The spinner is shown before loading starts; onReviewsLoaded turns it off.
        setRefreshing(true);
        loadData();
    }

    @Override
    protected void loadData() {
        if (retrofit == null || prefs == null) {
            setupPagination();
        }
        // The first page cancels a next page still on its way, whose answer would have cleared
        // loadingMore.
        loadingMore = false;
        fetchReviews(restaurant, 0);
    }

    protected void setupViews() {
        fetchReviews(restaurant, 1);
    }

    private void fetchReviews(Restaurant restaurant, int side) {
        ReviewsLoader loader = null;
        switch (side) {
            case 0: {
                loader = new ReviewsLoader(configStore, this, restaurant, filterType, sortType, 0, side, retrofit,
                        prefs);
                break;
            }
            case 1: {
                loader = new ReviewsLoader(configStore, this, restaurant, filterType, sortType,
                        itemAdapter != null ? itemAdapter.getAdapterItemCount() : 1, side, retrofit, prefs);
                break;
            }
        }
        // Only sides 0 and 1 build a loader.
        assert loader != null;
        // Goes through cancelCall and trackCall under key 1 before load(), the step the comment in
        // loadData relies on to drop a next page still on its way.
        cancelCall(loader.fetch(), 1);
        trackCall(loader.fetch(), 1);
        loader.load();
    }

    private void isRefreshCode(int filterType) {
        if (headerItem != null) {
            headerItem.updateTypefaces(filterType);
        }
    }

    @Override
    public void onReviewsLoaded(ReviewsResponse reviewsFeed, int side) {
        if (!isAdded()) {
            return;
        }
        if (reviewsFeed != null) {
            this.reviewsResponse = reviewsFeed;
            ArrayList<Review> reviewsFeedArray = reviewsFeed.getReviewArrayList();
            // A response without a review list shows the empty view on either side, the same as a
            // null response.
            if (reviewsFeedArray != null) {
                if (side == 0) {
                    showReviews(reviewsFeedArray);
                } else {
                    showMoreReviews(reviewsFeedArray);
                }
                showContent();
            } else {
                AppUtils.logEvent(2, TAG2, "Review Feed was null");
                showEmptyView();
            }
        } else {
            AppUtils.logEvent(2, TAG2, "Photos Feed was null");
            showEmptyView();
        }
        setRefreshing(false);
    }

    private void showReviews(ArrayList<Review> reviewsFeed) {
        resetList();
        itemAdapter.add(buildReviewItems(reviewsFeed));
        isRefreshCode(filterType);
        // The first page compares the reported total with a fixed 5: a total of 12 with adapter
        // empty turns flag 1 on.
        updateMoreState(5);
    }

    private List buildReviewItems(ArrayList<Review> reviewsFeed) {
        // The placeholder gets the empty-state text for the current filter both as a resource id
        // and, through handlePendingUri, as a resolved string.
        if (isEmptyResult(reviewsFeed)) {
            return Lists.newArrayList(new EmptyViewFeedItem[]{
                    new EmptyViewFeedItem(notifyItemsChanged(),
                            R.string.zicon_review_empty, this::handlePendingUri)
            });
        }
        List items = Lists.newArrayListWithCapacity(reviewsFeed.size());
        for (Review review : reviewsFeed) {
            items.add(new ReviewItem(review, activity, filterType));
        }
        return items;
    }

    private String handlePendingUri() {
        return getString(notifyItemsChanged());
    }

    // Empty-state text for the selected filter
    private int notifyItemsChanged() {
        // Filter 1 maps to answered, 3 to marked, 2 to unanswered, and any other value to the
        // general no-reviews text.
        return filterType == 1 ? R.string.no_answered_reviews : filterType == 3 ?
                R.string.no_review_marked : filterType == 2 ? R.string.no_unanswered_reviews :
                R.string.no_reviews_yet;
    }

    private void showMoreReviews(ArrayList<Review> reviewsFeed) {
        itemAdapter.add(buildReviewItems(reviewsFeed));
        // Counts what has been shown so far as start plus shown: start 10 with 10 shown gives 20,
        // which hides flag 1 when the total is exactly 20.
        updateMoreState(reviewsResponse.getCountStart() + reviewsResponse.getCountShown());
        loadingMore = false;
    }

    private void updateMoreState(int noOfItems) {
        // Flag 1 is turned on while adapter is empty and the total exceeds the given count, off
        // when adapter has items and the total equals it; other cases leave it as it was.
        if (adapter.getAdapterItemCount() == 0 && reviewsResponse != null && reviewsResponse.getCount() > noOfItems) {
            visibilityFlags.put(1, true);
        } else if (adapter.getAdapterItemCount() > 0 && reviewsResponse.getCount() == noOfItems) {
            visibilityFlags.put(1, false);
        }
        updateItems(1);
    }

    @Override
    public void loadMore() {
        if (!isAdded()) {
            return;
        }
        // Asks only with no request in flight, items already shown and fewer shown than the
        // reported total, for example 20 of 35.
        if (!loadingMore && itemAdapter != null
                && itemAdapter.getAdapterItemCount() != 0 && reviewsResponse != null &&
                itemAdapter.getAdapterItemCount() < reviewsResponse.getCount()) {
            loadingMore = true;
            setupViews();
        }
    }

    /**
     * Holder for the two values HomeComponent fills in; as a nested class it can copy them into
     * the fragment's private fields.
     */
    public static class ReviewsInjector {

        SharedPreferences prefs;
        Retrofit          retrofit;

        /**
         * Returns itself so injection into the fragment can be chained in one expression.
         */
        ReviewsInjector attach(Context context) {
            ServiceLocator.getSystemService(context, HomeComponent.class).inject(this);
            return this;
        }

        public void inject(ReviewsFragment reviewsFragment) {
            reviewsFragment.retrofit = retrofit;
            reviewsFragment.prefs = prefs;
        }
    }
}
