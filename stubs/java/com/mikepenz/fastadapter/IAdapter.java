// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter;

public interface IAdapter<Item extends IItem> {
    int getOrder();

    int getAdapterItemCount();

    Item getAdapterItem(int position);

    FastAdapter<Item> getFastAdapter();
}
