/*
 * loads the section list for one res id on the same pattern as the other bake tasks: a start
 * callback on the UI thread, a cached HTTP request in the background, then the typed result or
 * null handed to the listener.
 */
package com.application.zomatomerchant.profile.bake.remote;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.BakeSection;

import java.util.List;

public class BakeSectionsTask extends AsyncTask<Object, Void, Object> {

    public static final String TAG = BakeSectionsTask.class.getSimpleName();

    private ResponseCache client;
    private SectionsListener listener;
    private int resId;

    public BakeSectionsTask(ResponseCache client, int resId, SectionsListener listener) {
        this.client = client;
        this.listener = listener;
        this.resId = resId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // lets the listener show a loading state before the background request begins.
        if (listener != null) listener.onLoadStarted();
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {

            // res_id is an int, so it can be appended to the query string without escaping.
            String url = AppUtils.baseUrl + "get-whitelabel-sections.json?res_id=" + resId;

            AppUtils.logMessage(TAG, "Calling get for: " + url);

            Object response = client.requestHttp(url, "bake_section", -1);

            return response;

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return null;

    }

    @Override
    protected void onPostExecute(Object object) {

        if (listener != null) {
            List<BakeSection> sections = null;
            // the elements are not checked, and a result that is not a list, such as null after an
            // exception, reaches the listener as null.
            if (object instanceof List) sections = (List<BakeSection>) object;

            listener.onSectionsLoaded(sections);
        }

    }

    public interface SectionsListener {
        void onLoadStarted();

        void onSectionsLoaded(List<BakeSection> list);
    }

}
