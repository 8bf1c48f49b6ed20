/*
 * Renders a list of notifications as rows of bake_notification_snippet, with the title, sender,
 * send time, thumbnail and the resend, edit and cancel controls that fit each notification's
 * state. getView reuses recycled rows through a ViewHolder stored as the row's tag and fills them
 * from the notification at that position. Taps are routed to the BakeNotificationActionListener
 * given at construction.
 */
package com.application.zomatomerchant.profile.bake.push;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Manager;
import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.utils.ImageLoader;

import java.util.List;

class BakeNotificationsAdapter extends ArrayAdapter<BakeNotification> {

    /**
     * Holds a row's views so they are looked up once per inflated row; ButterKnife fills the
     * fields in the constructor.
     */
    static class ViewHolder {

        View resendContainer;

        View editContainer;

        View timeContainer;

        View edit;

        View cancel;

        TextView time;

        TextView senderInfo;

        TextView title;

        ImageView imageView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<BakeNotification> notifications;
    private BakeNotificationActionListener listener;

    public BakeNotificationsAdapter(Context context,
                                    List<BakeNotification> notifications,
                                    BakeNotificationActionListener listener) {
        super(context, R.layout.bake_notification_snippet, notifications);
        this.context = context;
        this.notifications = notifications;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and tagged with a new holder, so view lookups happen only when a
        // row is first created.
        if(convertView == null){
            convertView = View.inflate(context,R.layout.bake_notification_snippet,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list returns the row unfilled rather than throwing.
        if(notifications == null || position >= notifications.size()) return convertView;
        final BakeNotification notification = notifications.get(position);
        holder.title.setText(notification.getText());
        Manager manager = notification.getManager();
        if(manager!=null) holder.senderInfo.setText(context.getString(R.string.sent_by_x, manager.getName()));

        // A processed notification shows resend and its send time, and hides the time row when no
        // formatted time exists. An unprocessed one hides resend and shows the under-process text
        // instead.
        if(notification.isProcessed()){
            holder.resendContainer.setVisibility(View.VISIBLE);
            holder.timeContainer.setVisibility(View.VISIBLE);
            String senderInfo = notification.getFormattedTimeStampSend();
            if(!TextUtils.isEmpty(senderInfo)) holder.time.setText(senderInfo);
            else holder.timeContainer.setVisibility(View.GONE);
        }else {
            holder.resendContainer.setVisibility(View.GONE);
            holder.time.setText(R.string.notification_under_process);
        }

        // This check runs after the processed check and overrides it: a cancellable notification
        // hides resend even when processed, and shows the edit controls with its send time.
        if(notification.isCancellable()){
            holder.resendContainer.setVisibility(View.GONE);
            holder.editContainer.setVisibility(View.VISIBLE);
            holder.timeContainer.setVisibility(View.VISIBLE);
            holder.time.setText(notification.getFormattedTimeStampSend());
        }else holder.editContainer.setVisibility(View.GONE);

        // Visibility is set in both branches because a recycled row would otherwise keep the
        // previous row's image state.
        if(!TextUtils.isEmpty(notification.getThumbImageUrl())){
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlDefault(notification.getThumbImageUrl(), holder.imageView);
        }else holder.imageView.setVisibility(View.GONE);

        // Listeners are reattached on every bind so a recycled row acts on the notification it now
        // shows, not the one it first displayed.
        holder.resendContainer.setOnClickListener(view -> onResendClicked(notification,view));
        holder.edit.setOnClickListener(view -> onEditClicked(notification,view));
        holder.cancel.setOnClickListener(view -> onCancelClicked(notification,view));

        return convertView;
    }

    /**
     * The click handlers ignore the clicked view and do nothing when no listener was supplied.
     */
    private void onResendClicked(BakeNotification notification, View view){
        if(listener!=null) listener.onResend(notification);
    }

    private void onEditClicked(BakeNotification notification, View view){
        if(listener!=null) listener.onEdit(notification);
    }

    private void onCancelClicked(BakeNotification notification, View view){
        if(listener!=null) listener.onCancel(notification);
    }
}
