package com.application.zomatomerchant.data;

/**
 * Source of list rows for an adapter that supports pinning, removal with undo, and moves.
 */
public abstract class AbstractDataProvider {
    public static abstract class Data {
        // unique id of this data entry
        abstract public long getId();

        // true if section header
        abstract public boolean isSectionHeader();

        // return view type (can be used as index of the view type)
        abstract public int getViewType();

        // true if pinned to the top of the list
        abstract public boolean isPinned();

        // sets whether this entry is pinned
        abstract public void setPinned(boolean pinned);

        // getter that can be used by adapter, in order to obtain concrete data object.
        abstract public Object getData();
    }

    abstract public int getCount();

    abstract public Data getItem(int index);

    /**
     * Removal is expected to stay undoable through undoLastRemoval.
     */
    abstract public void removeItem(int position);

    /**
     * Returns the position the restored item went back to, for the adapter to notify.
     */
    abstract public int undoLastRemoval();

    /**
     * Both positions are list indices within getCount().
     */
    public abstract void moveItem(int fromPosition, int toPosition);
}
