/*
 * loads one restaurant's notification config off the UI thread: doInBackground builds a url from
 * the res id and hands it to ResponseCache.requestHttp, then onPostExecute passes the result to
 * the listener on the UI thread. A failure is logged and reported to the listener as null.
 */
package com.application.zomatomerchant.profile.bake.remote;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.bake.BakeNotificationConfig;

public class BakeNotificationConfigTask extends AsyncTask<Object, Void, Object> {

    public static final String TAG = BakeNotificationConfigTask.class.getSimpleName();

    private ResponseCache client;
    private ConfigListener listener;
    private int resId;

    public BakeNotificationConfigTask(ResponseCache client, int resId, ConfigListener listener) {
        this.client = client;
        this.listener = listener;
        this.resId = resId;
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {

            String url = AppUtils.baseUrl + "get-whitelabel-notification_config.json?res_id=" + resId;

            AppUtils.logMessage(TAG, "Calling get for: " + url);

            // the result is passed on untyped, and onPostExecute decides whether it is a config.
            Object response = client.requestHttp(url, "bake_notification_config", -1);

            return response;

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return null;

    }

    @Override
    protected void onPostExecute(Object object) {

        if (listener != null) {
            BakeNotificationConfig config = null;
            // any other result, including the null returned after a caught exception, reaches the
            // listener as null, so listeners must handle a null config.
            if (object instanceof BakeNotificationConfig) config = (BakeNotificationConfig) object;

            listener.onConfigLoaded(config);
        }
    }

    public interface ConfigListener {
        void onConfigLoaded(BakeNotificationConfig config);
    }

}
