/*
 * Fetches the merchant app config and then the restaurant subscriptions on a background thread,
 * and hands the list to a SubscriptionsCallback on the main thread. Like FeaturesTask, it first
 * writes the subscription amount, currency and introductory offer text into MerchantApp static
 * fields. It then loads the list through the ResponseCache. Screens opened from its callback can
 * therefore read those fields.
 */
package com.application.zomatomerchant.subscription;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Subscription;

import java.util.ArrayList;

import org.json.JSONObject;

class SubscriptionsTask extends AsyncTask<Object, Void, Boolean> {
    private ArrayList<Subscription> subscriptions = null;
    private ResponseCache client;
    private SubscriptionsCallback callback;

    public SubscriptionsTask(ResponseCache client, SubscriptionsCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override protected Boolean doInBackground(Object... params) {
        return fetchSubscriptions(params);
    }

    @Override protected void onPostExecute(Boolean dataLoaded) {
        deliverSubscriptions(dataLoaded);
    }


    protected Boolean fetchSubscriptions(Object... params) {
        try {
            String url = AppUtils.baseUrl + "getmerchantappconfig.json?" + client.getUserAgent();
            // A failure in the config request or JSON parsing lands in the catch. The
            // subscriptions request is then never made, and subscriptions stays null.
            JSONObject jsonObject = JsonParser.readJsonObject(client.fetchHttp(url));
            JSONObject response = jsonObject.getJSONObject("response");
            MerchantApp.subscriptionAmount = response.getInt("subscription_amount");
            MerchantApp.subscriptionCurrency = response.getString("subscription_currency");
            MerchantApp.introductoryOfferText = response.getString("introductory_offer_text");

            AppUtils.logMessage("url", url);
            url = AppUtils.baseUrl + "getrestaurantsubscriptions.json?" + client.getUserAgent();
            // loadCached gets the key subscriptions_list and 24*60*60 = 86400. Whatever it
            // returns, null included, becomes the delivered list.
            this.subscriptions = (ArrayList<Subscription>) client.loadCached(url, "subscriptions_list", 24 * 60 * 60);
            AppUtils.logMessage("url", url);
            return true;
        }
        catch (Exception e) {
            AppUtils.logException(e);
            return false;
        }
    }

    protected void deliverSubscriptions(Boolean dataLoaded) {
        // Only the list reaches the callback, not dataLoaded, and the receiver treats a null list
        // as a failed load.
        if (callback != null) {
            callback.onSubscriptionsLoaded(subscriptions);
        }
    }

    interface SubscriptionsCallback {
        void onSubscriptionsLoaded(ArrayList<Subscription> subscriptionsReceived);
    }
}
