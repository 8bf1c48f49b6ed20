/*
 * Builds a form from the outlet id, the subscription id and the trimmed reason, and sends it
 * through ApiRequester off the main thread when the cancel button is tapped. The button stays
 * disabled while a request runs. A result whose first element is "success" shows its second
 * element, tells the settings store that subscriptions changed and closes the page; any other
 * outcome keeps the page open with an error toast chosen by connectivity.
 */
package com.application.zomatomerchant.subscription;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.Subscription;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Cancels one outlet (extra res_id) of a subscription (extra subscription) after the user confirms
 * it, with an optional reason.
 */
public class CancelSubscriptionPage extends PhiActivity {

    /**
     * Filled by injectCancelSubscription in onCreate and used on the worker thread.
     */
    ApiRequester apiRequester;
    private Subscription subscription;
    private int resId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceLocator.getSystemService(this, ActivityComponent.class).injectCancelSubscription(this);
        setContentLayout(R.layout.cancel_subscription_page);
        // Set first so that getTitle below returns it.
        setTitle(R.string.subscriptions);
        // A plain Activity has no action bar: the layout's simple toolbar shows the title and the back arrow.
        ((TextView) findViewById(R.id.toolbar_simple_title)).setText(getTitle());
        Toolbar toolbar = findViewById(R.id.toolbar_simple_root);
        // The arrow behaves like the system back key.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        subscription = (Subscription) getIntent().getSerializableExtra("subscription");
        // A missing res_id is sent as "0".
        resId = getIntent().getIntExtra("res_id", 0);
        // Without a subscription the id label keeps its layout text, and the form later sends an
        // empty subscription id.
        if (subscription != null) {
            ((TextView) findViewById(R.id.cancel_subscription_id)).setText(
                    getString(R.string.service_bundles_id) + ": " + subscription.getSubId());
        }
        findViewById(R.id.cancel_subscription_button).setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View view) {
        Map<String, String> form = new HashMap<>();
        // Every value is a String, e.g. resId 1234 goes as "1234" and a blank reason as "".
        form.put("res_id", String.valueOf(resId));
        form.put("subscription_id", subscription == null ? "" : subscription.getSubId());
        // Read on the main thread before the task starts, since views must not be touched from
        // doInBackground.
        form.put("reason", ((EditText) findViewById(R.id.cancel_subscription_reason)).getText().toString().trim());
        new CancelTask(form).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class CancelTask extends AsyncTask<Void, Void, Object[]> {
        private final Map<String, String> form;

        CancelTask(Map<String, String> form) {
            this.form = form;
        }

        @Override
        protected void onPreExecute() {
            // Disabled for the whole request so taps cannot send the form twice; onPostExecute
            // enables it again.
            findViewById(R.id.cancel_subscription_button).setEnabled(false);
        }

        @Override
        protected Object[] doInBackground(Void... voids) {
            try {
                // The URL is the base, the cancel path and the app's query string; the result is
                // used below as a status followed by a message.
                return apiRequester.fetchParsed(AppUtils.baseUrl + MerchantRepository.PATH_CANCEL_SUBSCRIPTION + "?"
                        + AppUtils.getQueryString(getApplicationContext()), form, 0);
            } catch (Exception e) {
                // Any exception is recorded and turns into a null result, which is handled like a
                // failure.
                AppUtils.recordException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // A page that is already closing is left alone: no toast and no button change.
            if (isFinishing()) return;
            findViewById(R.id.cancel_subscription_button).setEnabled(true);
            // Only the exact status "success" counts; String.valueOf turns whatever message object
            // came back into text.
            if (result != null && "success".equals(result[0])) {
                Toast.makeText(CancelSubscriptionPage.this, String.valueOf(result[1]), Toast.LENGTH_LONG).show();
                // The app-wide settings store is told before the page closes, so other users of it
                // can reload subscriptions.
                ServiceLocator.getSystemService(getApplicationContext(), AppComponent.class)
                        .getSettingsStore().notifySubscriptionsChanged();
                finish();
            } else {
                // The message depends on connectivity at the time of failure: offline shows the
                // no-internet text, online the generic retry text.
                Toast.makeText(CancelSubscriptionPage.this, AppUtils.isNetworkConnected(getApplicationContext())
                        ? R.string.error_try_again : R.string.no_internet_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
