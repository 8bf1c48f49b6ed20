/*
 * unlike the sibling tasks, parses the response itself: fetchHttp returns a raw stream, JsonParser
 * reads it into a JSONObject, and doInBackground turns the "templates" array into
 * BakeNotificationTemplate objects before onPostExecute hands the list to the listener. A missing
 * or malformed top-level structure gives null, while malformed entries are only skipped.
 */
package com.application.zomatomerchant.profile.bake.remote;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.bake.BakeNotificationTemplate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BakeTemplatesTask extends AsyncTask<Object, Void, Object> {

    public static final String TAG = BakeTemplatesTask.class.getSimpleName();

    private ResponseCache client;
    private TemplatesListener listener;
    private int resId;

    public BakeTemplatesTask(ResponseCache client, int resId, TemplatesListener listener) {
        this.client = client;
        this.listener = listener;
        this.resId = resId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (listener != null) listener.onLoadStarted();
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {

            String url = AppUtils.baseUrl + "get-whitelabel-templates.json?res_id=" + resId;

            AppUtils.logMessage(TAG, "Calling get for: " + url);

            InputStream response = client.fetchHttp(url);

            JSONObject jsonObject = JsonParser.readJsonObject(response);

            // if the key is missing or is not an array, control falls through to return null, so
            // the listener gets null rather than an empty list.
            if (jsonObject != null && jsonObject.has("templates")
                    && jsonObject.get("templates") instanceof JSONArray) {

                JSONArray array = jsonObject.getJSONArray("templates");

                if (array != null) {

                    List<BakeNotificationTemplate> arrayList = new ArrayList<>();

                    // entries that are not objects or have no "template" object are skipped
                    // silently, so the list can be shorter than the array; for example,
                    // [{"template":{...}}, 5] yields one template.
                    for (int i = 0; i < array.length(); i++) {

                        Object item = array.get(i);

                        if (item != null && item instanceof JSONObject) {

                            JSONObject itemObject = (JSONObject) item;

                            if (itemObject.has("template") && itemObject.get("template") instanceof JSONObject) {

                                JSONObject objectItem = itemObject.getJSONObject("template");

                                // a field that is missing or has the wrong type is left at the
                                // template's default instead of failing the whole list.
                                BakeNotificationTemplate notification = new BakeNotificationTemplate();

                                if (objectItem != null && objectItem.has("description") && objectItem.get("description") instanceof String) {
                                    notification.setDescription(objectItem.getString("description"));
                                }

                                // org.json reads a whole number that fits in an int as an Integer,
                                // so a category_id sent as 3.0 or as the string "3" fails this
                                // check and stays unset.
                                if (objectItem != null && objectItem.has("category_id") && objectItem.get("category_id") instanceof Integer) {
                                    notification.setCategoryId(objectItem.getInt("category_id"));
                                }

                                arrayList.add(notification);

                            }

                        }

                    }

                    // an empty "templates" array returns an empty list, which listeners can tell
                    // apart from the null returned on failure.
                    return arrayList;

                }

            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return null;

    }

    @Override
    protected void onPostExecute(Object object) {

        if (listener != null) {
            List<BakeNotificationTemplate> templates = null;
            // the list is built with BakeNotificationTemplate elements only, so this unchecked
            // cast matches what doInBackground returns.
            if (object instanceof List) templates = (List<BakeNotificationTemplate>) object;

            listener.onTemplatesLoaded(templates);
        }

    }

    public interface TemplatesListener {
        void onLoadStarted();

        void onTemplatesLoaded(List<BakeNotificationTemplate> list);
    }

}
