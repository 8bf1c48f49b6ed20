/*
 * Loads a restaurant's photos into the shared item list through PhotosTask, whose answers come
 * back through onPhotosLoaded with a side value. Side 0 rebuilds the list and side 1 appends a
 * further page starting at the current item count. photoCount keeps the size of the latest page
 * only, and a page of ten or more lets loadMore ask again. loadingMore blocks overlapping page
 * requests, and flag 2 in visibilityFlags, applied through updateItems(2), follows the page size.
 */
package com.application.zomatomerchant.home.activity;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.home.network.PhotosTask;
import com.application.zomatomerchant.views.recyclerview.EmptyViewFeedItem;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class PhotosFragment extends HomeFragment implements PhotosTask.PhotosCallback {

    private static final String                        TAG         = PhotosFragment.class.getSimpleName();
    private              int                           photoCount;
    private              boolean                       loadingMore = false;

    @Override
    protected void loadData() {
        requestPhotos(restaurant);
    }

    private void requestPhotos(Restaurant restaurant) {
        // The fourth task argument is the start offset and the fifth the side, so this asks for
        // the first page from offset 0.
        runTask(new PhotosTask(configStore, this, restaurant, 0, 0), 2);
    }

    @Override
    public void onPhotosLoaded(ArrayList<ZPhotoDetails> photosFeed, int side) {
        if (!isAdded()) {
            return;
        }

        if (photosFeed != null) {
            AppUtils.logMessage(TAG, "PhotoSize: " + photosFeed.size());

            if (side == 0) {
                showPhotos(photosFeed);
            } else if (side == 1) {
                showMorePhotos(photosFeed);
            }
            showContent();
        } else {
            AppUtils.logEvent(2, TAG, "Photos Feed was null");
            // A failed further page leaves the shown list as it is and clears loadingMore so
            // scrolling can retry; a failed first page shows the empty view.
            if (side == 1) {
                loadingMore = false;
            } else {
                showEmptyView();
            }
        }
        setRefreshing(false);
    }

    private void showPhotos(ArrayList<ZPhotoDetails> photosFeed) {
        // Holds the size of this page only, not the running total.
        photoCount = photosFeed.size();
        resetList();
        itemAdapter.add(buildPhotoItems(photosFeed));
        setupViews();
    }

    private List buildPhotoItems(ArrayList<ZPhotoDetails> photosFeed) {
        // The list is non-null here because onPhotosLoaded handles null first; an empty result
        // becomes a single placeholder row.
        if (isEmptyResult(photosFeed)) {
            return Lists.newArrayList(new EmptyViewFeedItem[]{
                    new EmptyViewFeedItem(R.string.nothing_here_yet, R.string.zicon_empty_photo)
            });
        }

        List items = Lists.newArrayListWithCapacity(photosFeed.size());
        for (ZPhotoDetails zPhotoDetails : photosFeed) {
            items.add(new PhotoSnippetItem(zPhotoDetails, context, restaurant));
        }
        return items;
    }

    private void showMorePhotos(ArrayList<ZPhotoDetails> photosFeed) {
        photoCount = photosFeed.size();
        itemAdapter.add(buildPhotoItems(photosFeed));
        setupViews();
        loadingMore = false;
    }

    private void setupViews() {
        // Flag 2 is turned on when adapter is empty and the last page was full, off when adapter
        // has items and the page was short; other cases leave it as it was.
        if (adapter.getAdapterItemCount() == 0 && setupPagination()) {
            visibilityFlags.put(2, true);
        } else if (adapter.getAdapterItemCount() > 0 && !setupPagination()) {
            visibilityFlags.put(2, false);
        }
        updateItems(2);
    }

    // A page of at least ten photos means more may follow
    private boolean setupPagination() {
        // For example, a page of 7 photos returns false and stops paging, while a page of 10
        // allows another request.
        return photoCount >= 10;
    }

    @Override
    public void loadMore() {
        if (!isAdded()) {
            return;
        }

        // Needs no request in flight, at least ten items shown and a full last page; the next
        // request starts at the current count, so after 10 photos it asks from offset 10.
        if (!loadingMore && itemAdapter != null && itemAdapter.getAdapterItemCount() >= 10 && setupPagination()) {
            loadingMore = true;
            PhotosTask task = new PhotosTask(
                    configStore, PhotosFragment.this,
                    restaurant, itemAdapter != null ? itemAdapter.getAdapterItemCount() : 0, 1);
            runSingleTask(task);
        }
    }
}
