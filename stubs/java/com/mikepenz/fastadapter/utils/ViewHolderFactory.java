// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory<VH extends RecyclerView.ViewHolder> {
    VH create(View view);
}
