/*
 * ButterKnife binder for the order detail dialog. bind finds seven TextViews by id (order id,
 * time, date, payment method, source, amount and status), casts them and assigns them to the
 * fragment's fields. unbind clears the same seven fields.
 */
package com.application.zomatomerchant.profile.order.history;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class OrderDetailDialogFragment$$ViewBinder<T extends OrderDetailDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T orderDetailDialogFragment, Object obj) {
        // Each lookup fails with the quoted field name if the id is missing from the hierarchy,
        // and each cast fails if the view is not a TextView, so the dialog layout must provide all
        // seven.
        orderDetailDialogFragment.orderId = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.dialog_order_history_id, "field 'orderId'"), R.id.dialog_order_history_id, "field 'orderId'");
        orderDetailDialogFragment.time = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.dialog_order_history_time, "field 'time'"), R.id.dialog_order_history_time, "field 'time'");
        orderDetailDialogFragment.date = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.dialog_order_history_date, "field 'date'"), R.id.dialog_order_history_date, "field 'date'");
        orderDetailDialogFragment.paymentMethod = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.dialog_order_history_payment_method, "field 'paymentMethod'"), R.id.dialog_order_history_payment_method, "field 'paymentMethod'");
        orderDetailDialogFragment.source = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.dialog_order_history_source, "field 'source'"), R.id.dialog_order_history_source, "field 'source'");
        orderDetailDialogFragment.amount = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.dialog_order_history_amount, "field 'amount'"), R.id.dialog_order_history_amount, "field 'amount'");
        orderDetailDialogFragment.status = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.dialog_order_history_status, "field 'status'"), R.id.dialog_order_history_status, "field 'status'");
    }

    @Override
    public void unbind(T orderDetailDialogFragment) {
        // After unbind these fields are null, so any later use of them in the fragment would
        // throw.
        orderDetailDialogFragment.orderId = null;
        orderDetailDialogFragment.time = null;
        orderDetailDialogFragment.date = null;
        orderDetailDialogFragment.paymentMethod = null;
        orderDetailDialogFragment.source = null;
        orderDetailDialogFragment.amount = null;
        orderDetailDialogFragment.status = null;
    }
}
