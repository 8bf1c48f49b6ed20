/*
 * Loads a restaurant's news feed into the shared item list through NewsFeedTask, which answers
 * through onFeedLoaded with a side value. Side 0 rebuilds the list from the first page and side 1
 * appends a further page. The collection from the latest answer is kept in feedCollection and
 * decides whether loadMore may ask for another page. loadingMore blocks overlapping page requests,
 * and flag 0 in visibilityFlags, applied through updateItems(0), follows the collection's more
 * value.
 */
package com.application.zomatomerchant.home.activity;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.NewsFeed;
import com.application.zomatomerchant.data.NewsFeedCollection;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.home.network.NewsFeedTask;
import com.application.zomatomerchant.views.recyclerview.EmptyViewFeedItem;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFeedFragment extends HomeFragment implements NewsFeedTask.NewsFeedCallback {

    private static final String                TAG            = NewsFeedFragment.class.getSimpleName();
    private              NewsFeedCollection    feedCollection;
    private              boolean               loadingMore    = false;

    @Override
    protected void loadData() {
        requestFeed(restaurant);
    }

    private void requestFeed(Restaurant restaurant) {
        // No previous collection and side 0 ask for the first page; the answer comes back through
        // onFeedLoaded.
        runTask(new NewsFeedTask(restaurant, this, configStore, null, 0), 0);
    }

    @Override
    public void onFeedLoaded(NewsFeedCollection feedCollection, int side) {

        // The answer arrives later, so a fragment that is no longer attached drops it without
        // touching views or adapters.
        if (!isAdded()) {
            return;
        }
        if (feedCollection != null) {
            this.feedCollection = feedCollection;
            // side 0 replaces the list, side 1 appends the next page
            if (side == 0) {
                showFeed(feedCollection);
            } else if (side == 1) {
                showMoreFeed(feedCollection);
            }
            showContent();
        } else {
            // A null answer clears loadingMore so a later scroll can retry, and shows the empty
            // view whichever side was asked for.
            AppUtils.logEvent(2, TAG, "Feed was null");
            loadingMore = false;
            showEmptyView();
        }
        // Stops the refresh spinner on both the success and the null path.
        setRefreshing(false);
    }

    private void showFeed(NewsFeedCollection feedCollection) {
        resetList();
        itemAdapter.add(buildFeedItems(feedCollection.getNewsFeed()));
        updateMoreState(feedCollection);
    }

    /**
     * A null list yields nothing to add; a result isEmptyResult accepts yields a single
     * placeholder, whose text is nothing_here_yet with no signed-in user and feed_empty_state_text
     * otherwise.
     */
    private List buildFeedItems(ArrayList<NewsFeed> feed) {
        if (feed == null) {
            return Collections.emptyList();
        }
        if (isEmptyResult(feed)) {
            return Lists.newArrayList(new EmptyViewFeedItem[]{
                    new EmptyViewFeedItem(
                            MerchantApp.getCurrentUser() == null ? R.string.nothing_here_yet : R.string.feed_empty_state_text,
                            R.string.zicon_empty_cookie_jar)
            });
        }
        List items = Lists.newArrayListWithCapacity(feed.size());
        for (NewsFeed feedItem : feed) {
            items.add(new FeedItem(feedItem, activity));
        }
        return items;
    }

    private void showMoreFeed(NewsFeedCollection feedCollection) {
        itemAdapter.add(buildFeedItems(feedCollection.getNewsFeed()));
        updateMoreState(feedCollection);
        // Cleared only after the page is added and the more state updated, so the next scroll can
        // ask for the following page.
        loadingMore = false;
    }

    /**
     * A more value of 0 hides flag 0; a value of 1 turns it on only while adapter holds no items;
     * any other case leaves the flag as it was before updateItems(0) applies it.
     */
    private void updateMoreState(NewsFeedCollection feedCollection) {
        if (feedCollection.getMore() == 0) {
            visibilityFlags.put(0, false);
        } else if (adapter.getAdapterItemCount() == 0 && feedCollection.getMore() == 1) {
            visibilityFlags.put(0, true);
        }
        updateItems(0);
    }

    @Override
    public void loadMore() {
        if (!isAdded()) {
            return;
        }
        // Asks only when no page request is in flight, the last answer held a non-empty feed and
        // it reported more as 1; the current collection goes to the task with side 1 to build the
        // next request.
        if (!loadingMore && feedCollection != null &&
                feedCollection.getNewsFeed() != null && feedCollection.getNewsFeed().size() != 0 && feedCollection.getMore() == 1) {
            loadingMore = true;
            runSingleTask(new NewsFeedTask(restaurant, this, configStore, feedCollection, 1));
        }
    }
}
