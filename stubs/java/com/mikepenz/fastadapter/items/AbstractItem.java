// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter.items;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

public abstract class AbstractItem<Item extends IItem, VH extends RecyclerView.ViewHolder> implements IItem<Item, VH> {
    protected boolean mSelected;

    public abstract ViewHolderFactory<? extends VH> getFactory();

    @SuppressWarnings("unchecked")
    public Item withSetSelected(boolean selected) {
        this.mSelected = selected;
        return (Item) this;
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void bindView(VH holder) {
        holder.itemView.setSelected(isSelected());
        holder.itemView.setTag(this);
    }

    /** Builds a view holder for the item, binds the item to it and returns its view. */
    public android.view.View generateView(android.content.Context ctx, ViewGroup parent) {
        VH holder = getViewHolder(parent);
        bindView(holder);
        return holder.itemView;
    }

    @Override
    public VH getViewHolder(ViewGroup parent) {
        return getFactory().create(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
    }
}
