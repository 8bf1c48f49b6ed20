package com.application.zomatomerchant.profile.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

/**
 * Screen with two tappable sections that forwards each tap to the hosting activity through
 * SectionListener.
 */
public class OrderFragment extends Fragment {

    private OrderFragment.SectionListener listener;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement SectionListener; attaching to any other context
            // fails immediately with a message naming the interface.
            listener = (OrderFragment.SectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context +
                    " must implement " + OrderFragment.SectionListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Wired by the generated view binder for both section views; the view id picks which callback
     * fires. Taps before attach, when no listener is set, are ignored.
     */
    void onSectionClicks(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.order_fragment_history_section) {
            listener.onHistoryClicked();
        }
        if (id == R.id.order_fragment_soa_section) {
            listener.onStatementClicked();
        }
    }


    /**
     * A callback interface that all activities containing {@code OrderFragment} must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    interface SectionListener {
        /**
         * Callback to be invoked when the user clicks on Order history
         */
        void onHistoryClicked();

        /**
         * Callback to be invoked when the user clicks on Order SOA
         */
        void onStatementClicked();
    }
}
