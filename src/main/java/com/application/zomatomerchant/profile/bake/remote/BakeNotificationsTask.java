/*
 * fetches the notification list for one res id in three steps: onPreExecute tells the listener
 * that loading began, doInBackground requests the url through ResponseCache, and onPostExecute
 * delivers the result. With a null listener the task still runs the request but reports nothing.
 */
package com.application.zomatomerchant.profile.bake.remote;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.bake.BakeNotification;

import java.util.List;

public class BakeNotificationsTask extends AsyncTask<Object, Void, Object> {

    public static final String TAG = BakeNotificationsTask.class.getSimpleName();

    private ResponseCache client;
    private NotificationsListener listener;
    private int resId;

    public BakeNotificationsTask(ResponseCache client, int resId, NotificationsListener listener) {
        this.client = client;
        this.listener = listener;
        this.resId = resId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // runs on the UI thread before the request starts, so the listener can show progress;
        // onNotificationsLoaded follows unless the task is cancelled.
        if (listener != null) listener.onLoadStarted();
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {

            String url = AppUtils.baseUrl + "get-whitelabel-notifications.json?res_id=" + resId;

            AppUtils.logMessage(TAG, "Calling get for: " + url);

            Object response = client.requestHttp(url, "bake_notification", -1);

            return response;

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // reached only when the request threw; the exception is logged and swallowed.
        return null;

    }

    @Override
    protected void onPostExecute(Object object) {

        if (listener != null) {
            List<BakeNotification> notifications = null;
            // the cast is unchecked, so any List is accepted without checking its elements; a
            // result that is not a list becomes null.
            if (object instanceof List) notifications = (List<BakeNotification>) object;

            listener.onNotificationsLoaded(notifications);
        }

    }

    public interface NotificationsListener {
        void onLoadStarted();

        void onNotificationsLoaded(List<BakeNotification> list);
    }

}
