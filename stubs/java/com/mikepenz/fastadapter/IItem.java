// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface IItem<Item, VH extends RecyclerView.ViewHolder> {
    int getType();

    int getLayoutRes();

    void bindView(VH holder);

    VH getViewHolder(ViewGroup parent);
}
