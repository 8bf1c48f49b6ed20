// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter that joins a FastAdapter and is handed to the RecyclerView in its place. */
public abstract class AbstractAdapter<Item extends IItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IAdapter<Item> {
    private FastAdapter<Item> fastAdapter;

    @SuppressWarnings("unchecked")
    public AbstractAdapter<Item> wrap(FastAdapter fastAdapter) {
        this.fastAdapter = fastAdapter;
        fastAdapter.registerAdapter(this);
        return this;
    }

    /** Joins the adapter's FastAdapter; an adapter that joined none yet gets a new one first. */
    public AbstractAdapter<Item> wrap(AbstractAdapter abstractAdapter) {
        if (abstractAdapter.getFastAdapter() == null) abstractAdapter.wrap(new FastAdapter());
        return wrap(abstractAdapter.getFastAdapter());
    }

    @Override
    public FastAdapter<Item> getFastAdapter() {
        return fastAdapter;
    }

    public Item getItem(int position) {
        return fastAdapter.getItem(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        fastAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        fastAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return fastAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return fastAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return fastAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fastAdapter.onBindViewHolder(holder, position);
    }
}
