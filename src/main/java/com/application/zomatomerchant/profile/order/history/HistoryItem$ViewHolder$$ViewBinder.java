/*
 * ButterKnife binder for a HistoryItem row holder. bind looks up the container and five label/text
 * pairs (hash id, time, amount, outlet and status) by id, casts each view to its field type and
 * assigns it. unbind sets all eleven fields back to null.
 */
package com.application.zomatomerchant.profile.order.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class HistoryItem$ViewHolder$$ViewBinder<T extends HistoryItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T viewHolder, Object obj) {
        // findRequiredView fails with the quoted field description when the id is missing, and
        // castView fails when the found view is not of the field's type, so the row layout must
        // hold every id with a matching view class. Only the container is cast to ViewGroup; all
        // the others are cast to TextView.
        viewHolder.orderHistoryContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_container, "field 'orderHistoryContainer'"), R.id.order_history_container, "field 'orderHistoryContainer'");
        // The labels must be bound here before the holder's constructor appends a colon to each
        // one.
        viewHolder.orderHashIdLabel = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_order_hash_id_label, "field 'orderHashIdLabel'"), R.id.order_history_order_hash_id_label, "field 'orderHashIdLabel'");
        viewHolder.orderHashIdText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_order_hash_id_text, "field 'orderHashIdText'"), R.id.order_history_order_hash_id_text, "field 'orderHashIdText'");
        viewHolder.timeLabel = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_time_label, "field 'timeLabel'"), R.id.order_history_time_label, "field 'timeLabel'");
        viewHolder.timeText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_time_text, "field 'timeText'"), R.id.order_history_time_text, "field 'timeText'");
        viewHolder.amountLabel = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_amount_label, "field 'amountLabel'"), R.id.order_history_amount_label, "field 'amountLabel'");
        viewHolder.amountText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_amount_text, "field 'amountText'"), R.id.order_history_amount_text, "field 'amountText'");
        viewHolder.outletLabel = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_outlet_label, "field 'outletLabel'"), R.id.order_history_outlet_label, "field 'outletLabel'");
        viewHolder.outletText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_outlet_text, "field 'outletText'"), R.id.order_history_outlet_text, "field 'outletText'");
        viewHolder.statusLabel = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_status_label, "field 'statusLabel'"), R.id.order_history_status_label, "field 'statusLabel'");
        viewHolder.statusText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.order_history_status_text, "field 'statusText'"), R.id.order_history_status_text, "field 'statusText'");
    }

    @Override
    public void unbind(T viewHolder) {
        // Clears every field set in bind, so the holder keeps no view references afterwards.
        viewHolder.orderHistoryContainer = null;
        viewHolder.orderHashIdLabel = null;
        viewHolder.orderHashIdText = null;
        viewHolder.timeLabel = null;
        viewHolder.timeText = null;
        viewHolder.amountLabel = null;
        viewHolder.amountText = null;
        viewHolder.outletLabel = null;
        viewHolder.outletText = null;
        viewHolder.statusLabel = null;
        viewHolder.statusText = null;
    }
}
