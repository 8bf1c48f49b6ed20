/*
 * Shows one tab's list of reviews. newInstance stores the list and tab position as arguments.
 * onAttach takes the click and page-end listeners from the host activity. onViewCreated gets the
 * repository injected, registers for list changes, binds views and installs a scroll listener that
 * reports reaching the end of the list with the tab position. Insertions refresh the list, while
 * changes and removals are ignored; the registration is removed in onDetach.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.BaseTabFragment;
import com.zomato.review.Review;

import java.util.ArrayList;

public class BakeFeedbackTabFragment extends BaseTabFragment<Review> implements ListChangeListener {

    /**
     * Set by BakeFeedbackTabFragmentInjector during onViewCreated; onDetach uses it to unregister.
     */
    MerchantRepository eventBus;
    ListView listView;
    private BakeFeedbackListAdapter.ReviewClickListener clickListener;
    private BakeFeedbackTabFragment.OnPageEndListener scrollListener;

    /**
     * A null dataSet leaves the fragment with no arguments at all, so the scroll listener falls
     * back to position 0.
     */
    public static BakeFeedbackTabFragment newInstance(ArrayList<Review> dataSet, int index) {
        BakeFeedbackTabFragment fragment = new BakeFeedbackTabFragment();
        if (dataSet != null) {
            Bundle args = new Bundle(1);
            args.putSerializable("extra_list", dataSet);
            args.putInt("tab_position", index);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        /*
         * Set interface listener
         * */
        try {
            clickListener = (BakeFeedbackListAdapter.ReviewClickListener) activity;
            scrollListener = (BakeFeedbackTabFragment.OnPageEndListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement " + BakeFeedbackListAdapter.ReviewClickListener.class.getName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActivityComponent cmp = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        // Injection must precede the next line, which needs eventBus to be set.
        cmp.injectBakeFeedbackTabFragment(this);

        eventBus.addListener(this);

        // listView is set by this bind, so attachScrollListener must come after it.
        ButterKnife.bind(this, getView());

        attachScrollListener();
    }

    private void attachScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first 15, visible 5, total 20 gives 20 >= 20, so the end is reported.
                // This fires on every scroll callback while the last row is visible, and also for
                // an empty list (0 + 0 >= 0).
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    if (scrollListener != null) {
                        Bundle args = getArguments();
                        scrollListener.onPageEnd(args != null ? args.getInt("tab_position", 0) : 0);
                    }
                }
            }
        });
    }

    @Override
    protected ArrayAdapter createAdapter(ArrayList<Review> dataSet) {
        // Rows use review mode 0 and send taps to the activity's ReviewClickListener.
        return new BakeFeedbackListAdapter(getActivity(), dataSet, 0, clickListener);
    }

    @Override
    public void onItemChanged(int index, Object newObject, Object oldObject) {

    }

    @Override
    public void onItemInserted(int index, Object newObject, Object oldObject) {
        // Each insertion triggers refreshList, inherited from BaseTabFragment.
        refreshList();
    }

    @Override
    public void onItemRemoved(int index) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes the registration made in onViewCreated, so the repository stops calling a
        // detached fragment.
        eventBus.removeListener(this);
    }

    /**
     * Implemented by the host activity and called with the tab position from the fragment's
     * arguments.
     */
    public interface OnPageEndListener {
        void onPageEnd(int position);
    }
}
