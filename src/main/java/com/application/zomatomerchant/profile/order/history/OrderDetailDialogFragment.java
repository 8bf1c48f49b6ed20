/*
 * Dialog fragment that shows one order's details. It inflates its layout, binds seven TextViews
 * with ButterKnife, reads the order from the "order_details" argument, and fills in the id, time,
 * date, payment, source, amount and status, with the status shown in its status color.
 */
package com.application.zomatomerchant.profile.order.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Order;
import com.application.zomatomerchant.views.FullWidthDialogFragment;

public class OrderDetailDialogFragment extends FullWidthDialogFragment {

    private View rootView;
    private Order order;

    TextView orderId;
    TextView time;
    TextView date;
    TextView paymentMethod;
    TextView source;
    TextView amount;
    TextView status;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_order_history, container, false);
        // Binding must come before populateViews, whose setText calls need these fields to be set.
        ButterKnife.bind(OrderDetailDialogFragment.this, rootView);
        readArguments(getArguments());
        populateViews();
        return rootView;
    }

    private void populateViews() {
        // With no "order_details" key the order stays null, and the views keep whatever text the
        // layout gives them.
        if(order == null)
            return;
        orderId.setText(order.getHashId());
        // Time and date both come from the same timestamp, narrowed to int.
        time.setText(AppUtils.formatTime((long) order.getTimestamp().intValue()));
        date.setText(AppUtils.formatDate(order.getTimestamp().intValue()));
        paymentMethod.setText(order.getPaymentStatus());
        source.setText(order.getSourceApp());
        amount.setText(order.getAmount());
        status.setText(order.getStatusMsg());
        status.setTextColor(ContextCompat.getColor(getContext(), order.getTextColorBasedOnStatus()));
    }

    private void readArguments(Bundle args) {
        // A missing bundle throws, but a bundle without the order key is accepted.
        if (args == null) {
            throw new IllegalArgumentException("Please pass in the required arguments in the bundle.");
        }
        if (args.containsKey("order_details")) {
            order = (Order) args.getSerializable("order_details");
        }
    }

}
