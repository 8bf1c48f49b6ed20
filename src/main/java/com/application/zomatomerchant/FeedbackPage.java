/*
 * Takes the merchant's feedback text, checks that it is not blank and that a network is connected,
 * then posts it with the stored user id on a background task. The send button stays disabled while
 * the request runs. A reply whose first element is "success" shows thanks and closes the screen;
 * anything else shows an error and leaves the text for another try.
 */
package com.application.zomatomerchant;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the signed-in merchant write feedback about the app and sends it to the server.
 */
public class FeedbackPage extends PhiAppCompatActivityWithSimpleToolbar {

    /**
     * Filled by injectFeedbackPage in onCreate; the background task reads both fields.
     */
    SharedPreferences preferences;
    ApiRequester feedbackService;

    private EditText feedbackText;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the click listener is set, so both fields are filled before any
        // send can start.
        ServiceLocator.getSystemService(this, ActivityComponent.class).injectFeedbackPage(this);
        setContentLayout(R.layout.feedback_page);
        setToolbarTitle(R.string.give_us_feedback);

        feedbackText = findViewById(R.id.feedback_page_text);
        sendButton = findViewById(R.id.feedback_page_send);
        sendButton.setOnClickListener(v -> sendFeedback());
    }

    private void sendFeedback() {
        // Trimmed first, so whitespace-only text counts as empty and is not sent.
        final String text = feedbackText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.hideKeyboard(feedbackText);
        new SendFeedbackTask().execute(text);
    }

    private class SendFeedbackTask extends AsyncTask<String, Void, Object[]> {

        @Override
        protected void onPreExecute() {
            // Blocks a second tap from starting a parallel request; onPostExecute enables it
            // again.
            sendButton.setEnabled(false);
        }

        @Override
        protected Object[] doInBackground(String... texts) {
            // Base URL (ending in '/') plus the feedback path, then "?" followed by the device
            // query, which itself starts with "&".
            String url = AppUtils.baseUrl + MerchantRepository.PATH_SEND_FEEDBACK + "?" + AppUtils.getQueryString(FeedbackPage.this);
            Map<String, String> form = new HashMap<>();
            form.put("feedback", texts[0]);
            // Sends "0" when no uid is stored.
            form.put("user_id", String.valueOf(preferences.getInt("uid", 0)));
            try {
                // Any failure gives null, which onPostExecute treats like a failed reply.
                return feedbackService.fetchParsed(url, form, 0);
            } catch (Exception e) {
                AppUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Skips the toasts and button update once the screen is closing.
            if (isFinishing()) {
                return;
            }
            sendButton.setEnabled(true);
            if (result != null && "success".equals(result[0])) {
                Toast.makeText(FeedbackPage.this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(FeedbackPage.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
