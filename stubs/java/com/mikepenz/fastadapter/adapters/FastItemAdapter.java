// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter.adapters;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;

import java.util.List;

/** A FastAdapter with its own ItemAdapter. */
public class FastItemAdapter<Item extends IItem> extends FastAdapter<Item> {
    private final ItemAdapter<Item> itemAdapter = new ItemAdapter<>();

    public FastItemAdapter() {
        itemAdapter.wrap(this);
    }

    public FastItemAdapter<Item> add(List<Item> items) {
        itemAdapter.add(items);
        return this;
    }

    public FastItemAdapter<Item> clear() {
        itemAdapter.clear();
        return this;
    }

    public int getAdapterItemCount() {
        return itemAdapter.getAdapterItemCount();
    }
}
