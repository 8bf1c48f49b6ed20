/*
 * Loads the subscription feature list on a background thread and hands it to a FeaturesCallback on
 * the main thread. The background step first reads the merchant app config and stores the
 * subscription amount, currency and introductory offer text in MerchantApp static fields. It then
 * loads the feature list through the ResponseCache. The Boolean result and the list left in the
 * features field reach deliverFeatures together.
 */
package com.application.zomatomerchant.subscription;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.FeatureBenefits;

import java.util.ArrayList;

import org.json.JSONObject;

class FeaturesTask extends AsyncTask<Object, Void, Boolean> {
    private ArrayList<FeatureBenefits> features;
    private ResponseCache client;
    private FeaturesCallback callback;

    public FeaturesTask(ResponseCache client, FeaturesCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override protected Boolean doInBackground(Object... params) {
        return fetchFeatures(params);
    }

    @Override protected void onPostExecute(Boolean dataLoaded) {
        deliverFeatures(dataLoaded);
    }


    protected Boolean fetchFeatures(Object... params) {
        try {
            // Any failure from here on, such as a network error or a missing JSON key, jumps to
            // the catch. That skips the feature request and leaves features null.
            String url = AppUtils.baseUrl + "getmerchantappconfig.json?" + client.getUserAgent();
            JSONObject jsonObject = JsonParser.readJsonObject(client.fetchHttp(url));
            JSONObject response = jsonObject.getJSONObject("response");
            MerchantApp.subscriptionAmount = response.getInt("subscription_amount");
            MerchantApp.subscriptionCurrency = response.getString("subscription_currency");
            MerchantApp.introductoryOfferText = response.getString("introductory_offer_text");

            url = AppUtils.baseUrl + "getsubscriptionfeatures.json?" + client.getUserAgent();
            // loadCached gets the key feature_benefits and 24*60*60 = 86400; its result is cast
            // unchecked to the benefits list type.
            ArrayList<FeatureBenefits> newBenefits = (ArrayList<FeatureBenefits>) client.loadCached(url, "feature_benefits", 24 * 60 * 60);
            this.features = newBenefits;
            // Success needs a list that is both non-null and non-empty. An empty list reports
            // false, so the activity shows its retry screen instead of an empty list.
            return (newBenefits != null) && !newBenefits.isEmpty();

        }
        catch (Exception e) {
            AppUtils.logException(e);
            return false;
        }
    }

    protected void deliverFeatures(Boolean dataLoaded) {
        // With no callback the result is dropped; features can be null whenever dataLoaded is
        // false.
        if (callback != null) {
            callback.onFeaturesLoaded(dataLoaded, features);
        }
    }

    interface FeaturesCallback {
        void onFeaturesLoaded(Boolean dataLoaded, ArrayList<FeatureBenefits> benefits);
    }
}
