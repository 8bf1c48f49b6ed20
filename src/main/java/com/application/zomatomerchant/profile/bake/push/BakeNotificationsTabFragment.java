/*
 * A tab that lists notifications through BakeNotificationsAdapter. newInstance stores the list as
 * a serializable argument under "extra_list", and the hosting context must implement
 * BakeNotificationActionListener to receive row actions.
 */
package com.application.zomatomerchant.profile.bake.push;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.profile.bake.BaseTabFragment;

import java.util.ArrayList;

public class BakeNotificationsTabFragment
        extends BaseTabFragment<BakeNotification> {

    private BakeNotificationActionListener listener;

    public static BakeNotificationsTabFragment newInstance(ArrayList<BakeNotification> list) {
        BakeNotificationsTabFragment fragment = new BakeNotificationsTabFragment();
        // With a null list no arguments are set at all.
        if(list!=null){
            Bundle args = new Bundle(1);
            args.putSerializable("extra_list",list);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at attach with a message naming
            // the context.
            listener = (BakeNotificationActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + BakeNotificationActionListener.class.getName());
        }
    }

    @Override
    public ArrayAdapter createAdapter(ArrayList<BakeNotification> displayed) {
        // Uses the listener captured in onAttach, so the adapter has to be created after attach.
        return new BakeNotificationsAdapter(getActivity(),displayed,listener);
    }
}
