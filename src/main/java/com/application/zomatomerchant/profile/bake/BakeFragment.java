/*
 * Shows the main section menu for one restaurant and forwards taps on each section to the host
 * activity. onAttach requires the host to implement BakeSectionListener. onCreateView inflates and
 * binds the layout. onActivityCreated then fills in the restaurant's name and address and hides
 * the loyalty entry when the restaurant lacks it. onSectionClick maps the tapped view's id to one
 * listener method.
 */
package com.application.zomatomerchant.profile.bake;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;

public class BakeFragment extends androidx.fragment.app.Fragment {

    ZCustomLabelCell loyaltyContainer;
    private Restaurant restaurant;
    private BakeSectionListener listener;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at attach, with a message naming
            // the host, instead of failing later on a tap.
            listener = (BakeSectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + BakeSectionListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bake_main_fragment, container, false);
        // Binding fills loyaltyContainer and sets the click listeners; it must run before
        // onActivityCreated reads that field.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound field before the view is torn down.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("restaurant")) {
            restaurant = (Restaurant) extras.getSerializable("restaurant");
            // A restaurant missing from the arguments leaves the header text and the loyalty entry
            // as the layout had them.
            if (restaurant != null && rootView != null) {
                ((TextView) rootView.findViewById(R.id.restaurant_information_name)).setText(restaurant.getResName());
                ((TextView) rootView.findViewById(R.id.restaurant_information_address)).setText(restaurant.getAddress());

                // The loyalty entry is only ever hidden here, never shown again.
                if (!restaurant.isHasWhitelabelLoyalty()) {
                    loyaltyContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    void onSectionClick(View view) {
        // An id not listed here matches no case, and the tap does nothing.
        switch (view.getId()) {
            case R.id.bake_push_notification_container:
                listener.openPushNotifications();
                break;
            case R.id.bake_manage_container:
                listener.openManageSection();
                break;
            case R.id.bake_info_container:
                listener.openRestaurantInfo();
                break;
            case R.id.bake_manage_banners_button:
                listener.openManageBanners();
                break;
            case R.id.bake_feedback_container:
                listener.openFeedback();
                break;
            case R.id.bake_loyalty_container:
                listener.openLoyalty();
                break;
        }
    }

    /**
     * Implemented by BakeActivity, which swaps in the matching screen for each method.
     */
    interface BakeSectionListener {
        void openPushNotifications();

        void openManageSection();

        void openRestaurantInfo();

        void openFeedback();
        void openLoyalty();

        void openManageBanners();
    }
}
