/*
 * Loads the merchant's notification settings from the server into five switches and sends each
 * switch change back. onCreate injects dependencies and binds click handlers, then
 * fetchPreferences shows progress and runs FetchSettingsTask on the thread pool. That task parses
 * the settings into key and enabled pairs. Its onPostExecute shows either the empty/retry view or
 * the content with the switches filled in. applySettings stores each key as its switch's tag, and
 * onToggleClicked reads that tag back to build a one-key JSON body. SavePreferenceTask sends that
 * body on the serial executor, so saves are sent in click order.
 */
package com.application.zomatomerchant.home.notification;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.collection.ArrayMap;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.google.common.base.Optional;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsPreferences extends PhiAppCompatActivityWithSimpleToolbar {

    SharedPreferences sharedPreferences;
    ApiRequester networkClient;
    private HomeComponent component;

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
        (component = HomeComponent.Factory.create(this)).inject(this);
        setContentLayout(R.layout.notifications_preferences);
        setToolbarTitle(R.string.notification_preferences);
        ButterKnife.bind(this);
        fetchPreferences();
    }

    void fetchPreferences() {
        findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        // On a retry, the empty view left by a failed load is hidden while the new request runs.
        findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        new FetchSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void applySettings(ArrayList<Setting> settings) {
        // Keys other than the five listed are ignored; a switch whose key is not in the response
        // keeps its layout state and gets no tag.
        for (Setting setting : settings) {
            if ("PHOTO_ACTIVITY_MERCHANT".equals(setting.key)) {
                findViewById(R.id.photo_toggle).setTag(setting.key);
                ((Switch) findViewById(R.id.photo_toggle)).setChecked(setting.enabled);

            } else if ("REVIEW_ACTIVITY_MERCHANT".equals(setting.key)) {
                findViewById(R.id.review_toggle).setTag(setting.key);
                ((Switch) findViewById(R.id.review_toggle)).setChecked(setting.enabled);

            } else if ("CHECKIN_ACTIVITY_MERCHANT".equals(setting.key)) {
                findViewById(R.id.checkin_toggle).setTag(setting.key);
                ((Switch) findViewById(R.id.checkin_toggle)).setChecked(setting.enabled);

            } else if ("MISSED_CALL_MERCHANT".equals(setting.key)) {
                findViewById(R.id.call_toggle).setTag(setting.key);
                ((Switch) findViewById(R.id.call_toggle)).setChecked(setting.enabled);

            } else if ("SALT_ADMIN".equals(setting.key)) {
                findViewById(R.id.admin_toggle).setTag(setting.key);
                ((Switch) findViewById(R.id.admin_toggle)).setChecked(setting.enabled);
            }
        }
    }

    void onToggleClicked(Switch switchView) {
        // The 1/0 encoding matches parseSettings, where only a value of 1 counts as enabled.
        int newValue = switchView.isChecked() ? 1 : 0;
        savePreference((String) switchView.getTag(), newValue);
    }

    private void savePreference(String settingKey, int settingValue) {
        // For example, switching on the admin toggle tagged SALT_ADMIN gives the body
        // {"SALT_ADMIN":1}.
        String keyValue = "{\"" + settingKey + "\":" + settingValue + "}";
        // The serial executor runs queued saves one after another, so quick on/off clicks are sent
        // in the order they were made.
        new SavePreferenceTask(keyValue).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }


    private ArrayList<Setting> parseSettings(InputStream inputStream) throws JSONException {
        // Stays null when the response is not a JSON object; onPostExecute treats null and empty
        // the same way.
        ArrayList<Setting> settings = null;
        Optional<JSONObject> response = JsonParser.readJsonObjectResponse(inputStream);
        if (response.isPresent()) {
            settings = new ArrayList<>(5);
            // getJSONObject throws JSONException when "response" or "settings" is missing, and the
            // fetch task's catch turns that into the empty view.
            JSONObject settingsJson = response.get().getJSONObject("response").getJSONObject("settings");
            Iterator<String> iterator = settingsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Any value other than 1, such as 0 or 2, means disabled; a non-numeric value
                // makes getInt throw.
                settings.add(new Setting(key, settingsJson.getInt(key) == 1));
            }
        }
        return settings;
    }

    private class FetchSettingsTask extends AsyncTask<Object, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the main thread.
         */
        private ArrayList<Setting> settings = null;

        @Override
        protected Void doInBackground(Object... params) {
            try {
                String url = AppUtils.BASE_URL + "getmerchantnotificationpref.json?"
                        + AppUtils.getQueryString(getApplicationContext());
                InputStream inputStream = networkClient.getStream(url);
                settings = parseSettings(inputStream);
            } catch (Exception e) {
                AppUtils.recordException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (settings == null || settings.isEmpty()) {
                findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.content_root).setVisibility(View.VISIBLE);
                applySettings(settings);
            }
            // The progress bar is hidden on both the success path and the empty path.
            findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        }
    }

    private class SavePreferenceTask extends AsyncTask<Object, Void, Boolean> {
        String json = "";
        String url = "";

        public SavePreferenceTask(String json) {
            this.json = json;
            // The URL and query string are built when the task is constructed on the calling
            // thread, not in doInBackground.
            this.url = AppUtils.BASE_URL + "setmerchantnotificationpref.json?"
                    + AppUtils.getQueryString(getApplicationContext());
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                // The server gets a single form field, "preferences", whose value is the JSON
                // string built by savePreference.
                Map<String, String> body = new ArrayMap<>(1);
                body.put("preferences", json);

                InputStream stream = networkClient.fetchStream(url, body);
                Optional<JSONObject> response = JsonParser.readJsonObjectResponse(stream);
                // True only when the reply parses as a JSON object. This task has no
                // onPostExecute, so the result is not used and the switch keeps the state the user
                // set.
                if (response.isPresent()) {
                    return true;
                }
            } catch (Exception e) {
                AppUtils.recordException(e);
            }

            return false;
        }
    }

    private static class Setting {
        String key;
        /**
         * The default is always replaced by the constructor argument.
         */
        boolean enabled = true;

        public Setting(String key, boolean enabled) {
            this.key = key;
            this.enabled = enabled;
        }
    }
}
