/*
 * Pager adapter holding the approved and unapproved review lists for the two feedback tabs.
 * createFragment gives position 0 the approved list and every other position the unapproved list.
 * The setters replace list contents in place, and the counts serve BakeFeedbackListFragment as
 * paging offsets.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import androidx.fragment.app.FragmentManager;

import com.application.zomatomerchant.profile.bake.BakePagerAdapter;
import com.application.zomatomerchant.profile.bake.BaseTabFragment;
import com.google.common.collect.Lists;
import com.zomato.review.Review;

import java.util.ArrayList;

public class BakeFeedbackPagerAdapter extends BakePagerAdapter<Review> {

    /**
     * Created once and never reassigned; the setters change contents only, so the instances passed
     * into tab fragments stay the same.
     */
    private ArrayList<Review> approvedReviews = Lists.newArrayList();
    private ArrayList<Review> unapprovedReviews = Lists.newArrayList();


    public BakeFeedbackPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, tabCount);
    }

    @Override
    protected BaseTabFragment<Review> createFragment(int position) {
        // Position 0 maps to approved and any other position maps to unapproved, matching the tab
        // order in BakeFeedbackListFragment.
        return BakeFeedbackTabFragment.newInstance(position == 0 ? approvedReviews : unapprovedReviews, position );
    }

    public void setApprovedReviews(ArrayList<Review> approvedReviews) {
        // Clear then addAll replaces the contents; passing null makes addAll throw.
        this.approvedReviews.clear();
        this.approvedReviews.addAll(approvedReviews);
    }

    public void setUnapprovedReviews(ArrayList<Review> unapprovedReviews) {
        this.unapprovedReviews.clear();
        this.unapprovedReviews.addAll(unapprovedReviews);
    }

    public int getApprovedCount() {
        return approvedReviews.size();
    }

    public int getUnapprovedCount() {
        return unapprovedReviews.size();
    }
}
