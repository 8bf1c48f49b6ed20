package com.application.zomatomerchant.profile.bake;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.application.zomatomerchant.utils.WeakReferenceList;

import java.lang.ref.WeakReference;

/**
 * Abstract pager base: subclasses only supply createFragment, while the adapter keeps weak refs so
 * notifyDataSetChanged can reach fragments it built.
 */
public abstract class BakePagerAdapter<T> extends FragmentStatePagerAdapter {

    WeakReferenceList<BaseTabFragment> fragmentRefs = new WeakReferenceList<>();
    int count;

    public BakePagerAdapter(androidx.fragment.app.FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        //always create a new fragment and keep a weak reference to it
        BaseTabFragment<T> fragment = createFragment(position);
        // Weak refs let detached fragments be collected; the list is never pruned, so cleared refs
        // stay and are skipped later.
        fragmentRefs.add(new WeakReference<>(fragment));
        return fragment;
    }


    protected abstract BaseTabFragment<T> createFragment(int position);


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        //tell every fragment created by this adapter that is still alive to refresh its list
        for (WeakReference<BaseTabFragment> ref : fragmentRefs) {
            // The ref is read twice, so this check does not guarantee the second get() is
            // non-null.
            if (ref.get() != null) ref.get().refreshList();
        }
        //reload the pager's data anyway
        super.notifyDataSetChanged();
    }

}
