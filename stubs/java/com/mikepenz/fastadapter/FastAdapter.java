// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds the registered adapters in order and shows their items one after the other. */
public class FastAdapter<Item extends IItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String BUNDLE_SELECTIONS = "bundle_selections";

    private final List<IAdapter<Item>> adapters = new ArrayList<>();
    private final SparseArray<Item> typeInstances = new SparseArray<>();
    private boolean selectable;

    public void registerAdapter(IAdapter<Item> adapter) {
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
            Collections.sort(adapters, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        }
    }

    public FastAdapter<Item> withSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /** Restores the selected positions kept in the given state, if any. */
    public FastAdapter<Item> withSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && selectable) {
            int[] selections = savedInstanceState.getIntArray(BUNDLE_SELECTIONS);
            if (selections != null) {
                for (int position : selections) {
                    Item item = getItem(position);
                    if (item instanceof com.mikepenz.fastadapter.items.AbstractItem) {
                        ((com.mikepenz.fastadapter.items.AbstractItem) item).withSetSelected(true);
                    }
                }
            }
        }
        return this;
    }

    public Item getItem(int position) {
        if (position < 0) {
            return null;
        }
        int offset = 0;
        for (IAdapter<Item> adapter : adapters) {
            int count = adapter.getAdapterItemCount();
            if (position < offset + count) {
                return adapter.getAdapterItem(position - offset);
            }
            offset += count;
        }
        return null;
    }

    /** Number of items shown before the first adapter of the given order. */
    public int getPreItemCountByOrder(int order) {
        int count = 0;
        for (IAdapter<Item> adapter : adapters) {
            if (adapter.getOrder() == order) {
                return count;
            }
            count += adapter.getAdapterItemCount();
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (IAdapter<Item> adapter : adapters) {
            count += adapter.getAdapterItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        if (typeInstances.indexOfKey(item.getType()) < 0) {
            typeInstances.put(item.getType(), item);
        }
        return item.getType();
    }

    /**
     * Attaches no click or long-click listeners in this stub, unlike the library, whose view
     * holders pass clicks to the adapter's listeners and selection handling.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeInstances.get(viewType).getViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItem(position).bindView(holder);
    }

    public void notifyAdapterDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifyAdapterItemRangeInserted(int position, int itemCount) {
        notifyItemRangeInserted(position, itemCount);
    }

    public void notifyAdapterItemRangeRemoved(int position, int itemCount) {
        notifyItemRangeRemoved(position, itemCount);
    }
}
