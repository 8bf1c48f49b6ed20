/*
 * Sends a message from the subscriptions screen to the server's contact-us path. A tap on send
 * reads and trims the message, refuses an empty one with a toast, and otherwise posts it with a
 * fixed source through a SendTask. The task disables the send button while the request runs. A
 * reply whose first item is "success" shows its second item and closes the screen; any other
 * outcome keeps the screen open and shows an error chosen by connectivity.
 */
package com.application.zomatomerchant.subscription;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the signed-in user write to the sales team about a subscription; opened from the "contact
 * us" link of the subscriptions list.
 */
public class ContactUsPage extends PhiAppCompatActivityWithSimpleToolbar {

    SharedPreferences preferences;
    ApiRequester apiRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else in onCreate, because preferences and apiRequester are read
        // here and in SendTask but never assigned by this class.
        ServiceLocator.getSystemService(this, ActivityComponent.class).injectContactUs(this);
        setContentLayout(R.layout.contact_us_page);
        setToolbarTitle(getString(R.string.sub_contact_us));
        ((TextView) findViewById(R.id.contact_us_name)).setText(preferences.getString("username", ""));
        findViewById(R.id.contact_us_send_button).setOnClickListener(this::onSendClicked);
    }

    private void onSendClicked(View view) {
        String message = ((EditText) findViewById(R.id.contact_us_message)).getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim above, and nothing is sent.
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("message", message);
        form.put("source", "subscriptions");
        // The thread pool lets this run beside other AsyncTasks instead of queueing behind them on
        // the default serial executor.
        new SendTask(form).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SendTask extends AsyncTask<Void, Void, Object[]> {
        private final Map<String, String> form;

        SendTask(Map<String, String> form) {
            this.form = form;
        }

        @Override
        protected void onPreExecute() {
            // Stays disabled until onPostExecute, so repeated taps cannot send the same message
            // twice.
            findViewById(R.id.contact_us_send_button).setEnabled(false);
        }

        @Override
        protected Object[] doInBackground(Void... voids) {
            try {
                // Any exception is recorded and becomes null, which onPostExecute reports as a
                // failure.
                return apiRequester.fetchParsed(AppUtils.baseUrl + MerchantRepository.PATH_CONTACT_US + "?"
                        + AppUtils.getQueryString(getApplicationContext()), form, 0);
            } catch (Exception e) {
                AppUtils.recordException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // A screen that is already closing gets no toast and no button update.
            if (isFinishing()) return;
            findViewById(R.id.contact_us_send_button).setEnabled(true);
            // Only a non-null result whose first item equals "success" counts; its second item is
            // the server's text shown to the user.
            if (result != null && "success".equals(result[0])) {
                Toast.makeText(ContactUsPage.this, String.valueOf(result[1]), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(ContactUsPage.this, AppUtils.isNetworkConnected(getApplicationContext())
                        ? R.string.error_try_again : R.string.no_internet_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
