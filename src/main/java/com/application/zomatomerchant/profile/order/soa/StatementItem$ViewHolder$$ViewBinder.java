/*
 * Fills the view fields of StatementItem.ViewHolder from a row view and later clears them. For
 * each of the thirteen fields, bind looks up the view by id with findRequiredView and casts it to
 * the field's type with castView. The quoted field description appears in the exception if the
 * view is missing or has the wrong type. unbind sets the same fields to null so the holder stops
 * keeping the views. ButterKnife.bind finds this class by name: the target's class name followed
 * by $$ViewBinder.
 */
package com.application.zomatomerchant.profile.order.soa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

/**
 * The type parameter lets one binder serve ViewHolder and its subclasses. The fields are
 * package-private, so this class must stay in their package to assign them.
 */
public class StatementItem$ViewHolder$$ViewBinder<T extends StatementItem.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The row's root container, which StatementItem uses as the click target.
        target.orderSoaContainer = (ViewGroup) finder.castView(
                (View)finder.findRequiredView(source, R.id.order_soa_container, "field 'orderSoaContainer'"),
                R.id.order_soa_container, "field 'orderSoaContainer'");

        // source is the row view passed to ButterKnife.bind. A row layout without this id throws
        // here, so the layout and these ids must change together.
        target.hashIdLabel = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_soa_hash_id_label, "field 'hashIdLabel'"),
                R.id.order_soa_hash_id_label, "field 'hashIdLabel'");

        target.hashIdText = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_soa_hash_id_text, "field 'hashIdText'"),
                R.id.order_soa_hash_id_text, "field 'hashIdText'");

        target.orderFinalAmountLabel = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_soa_final_amount_label, "field 'orderFinalAmountLabel'"),
                R.id.order_soa_final_amount_label, "field 'orderFinalAmountLabel'");

        target.orderFinalAmountText = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_soa_final_amount_text, "field 'orderFinalAmountText'"),
                R.id.order_soa_final_amount_text, "field 'orderFinalAmountText'");

        // Time, outlet and status use ids from the order_history_ set rather than order_soa_, so
        // the statement row layout must define those ids.
        target.timeLabel = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_history_time_label, "field 'timeLabel'"),
                R.id.order_history_time_label, "field 'timeLabel'");

        target.timeText = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_history_time_text, "field 'timeText'"),
                R.id.order_history_time_text, "field 'timeText'");

        target.outletLabel = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_history_outlet_label, "field 'outletLabel'"),
                R.id.order_history_outlet_label, "field 'outletLabel'");

        target.outletText = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_history_outlet_text, "field 'outletText'"),
                R.id.order_history_outlet_text, "field 'outletText'");

        target.statusLabel = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_history_status_label, "field 'statusLabel'"),
                R.id.order_history_status_label, "field 'statusLabel'");

        target.statusText = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_history_status_text, "field 'statusText'"),
                R.id.order_history_status_text, "field 'statusText'");

        // The channel fields go back to order_soa_ ids.
        target.channelLabel = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_soa_channel_label, "field 'channelLabel'"),
                R.id.order_soa_channel_label, "field 'channelLabel'");

        target.channelText = (TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.order_soa_channel_text, "field 'channelText'"),
                R.id.order_soa_channel_text, "field 'channelText'");
    }

    /**
     * Clears exactly the thirteen fields that bind sets, so a field added to one method needs the
     * same change in the other.
     */
    @Override public void unbind(T target) {
        target.orderSoaContainer = null;
        target.hashIdLabel = null;
        target.hashIdText = null;
        target.orderFinalAmountLabel = null;
        target.orderFinalAmountText = null;
        target.timeLabel = null;
        target.timeText = null;
        target.outletLabel = null;
        target.outletText = null;
        target.statusLabel = null;
        target.statusText = null;
        target.channelLabel = null;
        target.channelText = null;
    }
}
