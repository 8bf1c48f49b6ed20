// Stand-in for FastAdapter (com.mikepenz:fastadapter 1.x API: adapters wrapped with wrap(), items with a
// ViewHolderFactory), whose served versions are built on android.support, absent here. Called members only.
package com.mikepenz.fastadapter.adapters;

import com.mikepenz.fastadapter.IItem;

public class HeaderAdapter<Item extends IItem> extends ItemAdapter<Item> {
    @Override
    public int getOrder() {
        return 100;
    }
}
