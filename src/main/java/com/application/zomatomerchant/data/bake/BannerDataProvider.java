/*
 * Keeps a banner list in a form a list view can read: one banner is split off as the hero, and the
 * rest are held in mWhiteLabelBanners and mirrored one-to-one as ListItem entries in mListItems.
 * setWhiteLabelBanners replaces the data and rebuilds the items. moveItem, removeItem and
 * undoLastRemoval then edit both lists at the same index so they stay aligned. Only the most
 * recent removal is remembered for undo.
 */
package com.application.zomatomerchant.data.bake;

import com.application.zomatomerchant.data.AbstractDataProvider;
import com.google.common.collect.Lists;
import com.zomato.review.Option;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerDataProvider extends AbstractDataProvider {

    private List<ListItem> mListItems;
    /**
     * Starts empty, so the constructor's buildListItems call produces no items.
     */
    private ArrayList<Option> mWhiteLabelBanners = new ArrayList<>();

    /**
     * A later removeItem overwrites this, so undo can restore only the latest removal. A position
     * of -1 means there is no usable index.
     */
    private ListItem mLastRemovedItem;
    private int mLastRemovedPosition = -1;
    private Option heroBanner;

    public BannerDataProvider() {
        mListItems = new LinkedList<>();

        buildListItems();
    }

    public void setWhiteLabelBanners(ArrayList<Option> banners) {
        mWhiteLabelBanners = storeHeroAndGetBannersWithoutHero(banners);
        buildListItems();
    }

    /**
     * Works on a copy made by Guava's Lists.newArrayList, so the caller's list is not changed. The
     * hero is whatever Option.pickPrimary returns from that copy, and only the first equal element
     * is removed.
     */
    private ArrayList<Option> storeHeroAndGetBannersWithoutHero(ArrayList<Option> banners) {
        ArrayList<Option> options = Lists.newArrayList(banners);
        heroBanner = Option.pickPrimary(options);
        options.remove(heroBanner);
        return options;
    }

    public Option getHeroBanner() {
        return heroBanner;
    }

    public ArrayList<Option> getWhiteLabelBanners() {
        return mWhiteLabelBanners;
    }

    private static final int VIEW_TYPE_BANNER = 0;

    public static final class ListItem extends Data {

        private final long mId;
        private final int mViewType;
        private final Option mBanner;
        private boolean mPinned;

        ListItem(long id, int viewType, Option option) {
            mId = id;
            mViewType = viewType;
            mBanner = option;
        }

        @Override
        public int getViewType() {
            return mViewType;
        }

        @Override
        public long getId() {
            return mId;
        }

        @Override
        public Object getData() {
            return mBanner;
        }

        @Override
        public boolean isSectionHeader() {
            return false;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }
    }

    /**
     * Builds a new list rather than clearing the old one, giving each banner an id equal to its
     * index at build time: banners A, B, C get ids 0, 1, 2. Ids then stay with their items through
     * moves, and a rebuild drops any pinned flags.
     */
    public void buildListItems() {
        mListItems = new LinkedList<>();
        for (int i = 0; i < mWhiteLabelBanners.size(); i++) {

            final long id = mListItems.size();
            final int viewType = VIEW_TYPE_BANNER;

            Option banner = mWhiteLabelBanners.get(i);

            mListItems.add(new ListItem(id, viewType, banner));
        }
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Data getItem(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return mListItems.get(index);
    }

    @Override
    public int undoLastRemoval() {
        if (mLastRemovedItem != null) {
            int insertedPosition;
            // Appends when the saved index is -1 or past the current end. For example, an item
            // removed at index 3 from a list that now holds 2 items goes back at index 2.
            if (mLastRemovedPosition >= 0 && mLastRemovedPosition < mListItems.size()) {
                insertedPosition = mLastRemovedPosition;
            } else {
                insertedPosition = mListItems.size();
            }

            mListItems.add(insertedPosition, mLastRemovedItem);
            mWhiteLabelBanners.add(insertedPosition, mLastRemovedItem.mBanner);

            // Clearing both makes a second undo return -1 until another removal.
            mLastRemovedItem = null;
            mLastRemovedPosition = -1;

            return insertedPosition;
        } else {
            return -1;
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // toPosition counts in the list after removal: moving 0 to 2 in A, B, C gives B, C, A.
        final ListItem item = mListItems.remove(fromPosition);
        final Option banner = mWhiteLabelBanners.remove(fromPosition);

        mListItems.add(toPosition, item);
        mWhiteLabelBanners.add(toPosition, banner);

        // Moves shift positions, so the saved index is dropped and a later undo appends the item
        // at the end.
        mLastRemovedPosition = -1;
    }

    @Override
    public void removeItem(int position) {
        final ListItem removedItem = mListItems.remove(position);
        mWhiteLabelBanners.remove(position);

        mLastRemovedItem = removedItem;
        mLastRemovedPosition = position;
    }
}
