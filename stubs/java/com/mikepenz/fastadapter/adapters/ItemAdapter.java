// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter.adapters;

import com.mikepenz.fastadapter.AbstractAdapter;
import com.mikepenz.fastadapter.IItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemAdapter<Item extends IItem> extends AbstractAdapter<Item> {
    private final List<Item> items = new ArrayList<>();

    @Override
    public int getOrder() {
        return 500;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public Item getAdapterItem(int position) {
        return items.get(position);
    }

    @SafeVarargs
    public final ItemAdapter<Item> add(Item... newItems) {
        return add(Arrays.asList(newItems));
    }

    public ItemAdapter<Item> add(List<Item> newItems) {
        int start = items.size();
        items.addAll(newItems);
        if (getFastAdapter() != null) {
            getFastAdapter().notifyAdapterItemRangeInserted(
                    getFastAdapter().getPreItemCountByOrder(getOrder()) + start, newItems.size());
        }
        return this;
    }

    /** Redraws every row of the joined FastAdapter. */
    public void notifyAdapterDataSetChanged() {
        if (getFastAdapter() != null) {
            getFastAdapter().notifyAdapterDataSetChanged();
        }
    }

    public ItemAdapter<Item> clear() {
        int count = items.size();
        items.clear();
        if (getFastAdapter() != null) {
            getFastAdapter().notifyAdapterItemRangeRemoved(getFastAdapter().getPreItemCountByOrder(getOrder()), count);
        }
        return this;
    }
}
