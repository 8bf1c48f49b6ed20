/*
 * Supplies the two notification tabs. Position 0 gets a tab fragment built from the unscheduled
 * list, and any other position gets one built from the scheduled list.
 */
package com.application.zomatomerchant.profile.bake.push;

import androidx.fragment.app.FragmentManager;

import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.profile.bake.BaseTabFragment;
import com.application.zomatomerchant.profile.bake.BakePagerAdapter;

import java.util.ArrayList;

public class BakeNotificationsPagerAdapter extends BakePagerAdapter<BakeNotification> {

    private ArrayList<BakeNotification> scheduled;
    private ArrayList<BakeNotification> unscheduled;

    public BakeNotificationsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    protected BaseTabFragment<BakeNotification> createFragment(int position) {
        // The lists are read when a fragment is created, so the setters must run before the pager
        // asks for a fragment. A null list yields a fragment with no arguments.
        if(position == 0){
            return BakeNotificationsTabFragment.newInstance(this.unscheduled);
        }
        return BakeNotificationsTabFragment.newInstance(this.scheduled);
    }

    public void setScheduled(ArrayList<BakeNotification> scheduled) {
        this.scheduled = scheduled;
    }

    public void setUnscheduled(ArrayList<BakeNotification> unscheduled) {
        this.unscheduled = unscheduled;
    }

}
