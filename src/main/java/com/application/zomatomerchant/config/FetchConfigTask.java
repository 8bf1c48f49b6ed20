/*
 * Fetches the merchant app configuration on a background thread and delivers it through a callback
 * on the main thread. doInBackground builds the request URL from the base URL and the wrapper's
 * user agent, then fetches it through ResponseCache. It reads the "response" object into a
 * MerchantAppConfiguration, copying only the keys that are present and have the expected type. Any
 * exception is logged instead of thrown, and the result is wrapped in an Optional. onPostExecute
 * hands the result to deliverResult, which calls ConfigCallback when a callback was given.
 */
package com.application.zomatomerchant.config;

import android.os.AsyncTask;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.MerchantAppConfiguration;
import com.application.zomatomerchant.data.NewFeatures;
import com.application.zomatomerchant.data.NewPopUp;
import com.google.common.base.Optional;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A background task to fetch app configuration from the backend.
 */
public class FetchConfigTask extends AsyncTask<Void, Void, Optional<MerchantAppConfiguration>> {
    private final static String TAG = FetchConfigTask.class.getSimpleName();

    private ConfigCallback callback;
    private ResponseCache wrapper;

    public FetchConfigTask(ResponseCache wrapper, ConfigCallback callback) {
        // The wrapper is required because it supplies both the user agent and the HTTP fetch; a
        // null callback is allowed and only silences delivery.
        if (wrapper == null) {
            throw new IllegalArgumentException("getWrapper must not be null");
        }

        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    protected Optional<MerchantAppConfiguration> doInBackground(
            Void... voids) {

        MerchantAppConfiguration config = null;

        try {
            String url = AppUtils.baseUrl + "getmerchantappconfig.json?";
            // The user agent string is appended directly after the "?" as the query part.
            url += wrapper.getUserAgent();
            AppUtils.logEvent(Log.INFO, TAG, url);
            InputStream result = wrapper.fetchHttp(url);

            Optional<JSONObject> response =
                    JsonParser.readJsonObjectResponse(result);

            // When this check fails, config stays null and null is what is passed to Optional.fromNullable below.
            if (response.isPresent()) {
                JSONObject obj = response.get();

                JSONObject json = obj.getJSONObject("response");
                // config is created before the fields are read. If a later step throws, for
                // example because "feedback" is not an object, the fields set so far are still
                // returned.
                config = new MerchantAppConfiguration();

                if (json.has("subscription_amount")) {

                    // Only integer values are kept; a value sent as the string "99" is skipped,
                    // leaving the default.
                    if (json.get("subscription_amount") instanceof Integer) {
                        config.setSubscriptionAmount(json.getInt("subscription_amount"));
                    }
                }

                if (json.has("subscription_currency")) {
                    config.setSubscriptionCurrency(json.getString("subscription_currency"));
                }

                if (json.has("introductory_offer_text")) {
                    config.setIntroductoryOfferText(json.getString("introductory_offer_text"));
                }

                if (json.has("version")) {
                    config.setVersionName(json.getString("version"));
                }

                if (json.has("version_number")) {

                    if (json.get("version_number") instanceof Integer) {
                        config.setVersionNumber(json.getInt("version_number"));
                    }
                }

                if (json.has("url")) {
                    config.setUrl(json.getString("url"));
                }

                if (json.has("is_consumer_voucher_handled")) {
                    // Accepts either a number, where only 1 means true, or a real boolean; any
                    // other type leaves the setting unchanged.
                    if (json.get("is_consumer_voucher_handled") instanceof Integer) {
                        config.setConsumerVoucherHandled(json.getInt("is_consumer_voucher_handled") == 1);
                    } else if (json.get("is_consumer_voucher_handled") instanceof Boolean) {
                        config.setConsumerVoucherHandled(json.getBoolean("is_consumer_voucher_handled"));
                    }
                }

                if (json.has("new_feature_version")) {
                    config.setNewFeatureVersion(json.getString("new_feature_version"));
                }

                // The instanceof check also skips a JSON null or a non-object value, so a missing
                // new feature stays unset.
                if (json.has("new_feature") && json.get("new_feature") != null
                        && json.get("new_feature") instanceof JSONObject) {

                    NewFeatures newFeatures = new NewFeatures();
                    JSONObject newFeatureJson = json.getJSONObject("new_feature");

                    // With org.json, get throws on a missing key rather than returning null. Each
                    // key is therefore checked with has, so a missing key is simply skipped.
                    if (newFeatureJson.has("icon")) {
                        newFeatures.setIcon(newFeatureJson.getString("icon"));
                    }
                    if (newFeatureJson.has("subtitle")) {
                        newFeatures.setSubtitle(newFeatureJson.getString("subtitle"));
                    }
                    if (newFeatureJson.has("title")) {
                        newFeatures.setTitle(newFeatureJson.getString("title"));
                    }
                    if (newFeatureJson.has("target")) {
                        newFeatures.setTarget(newFeatureJson.getString("target"));
                    }
                    config.setNewFeature(newFeatures);
                }


                if (json.has("feedback")) {
                    JSONObject feedbackJson = json.getJSONObject("feedback");

                    // Every field here has a default, so missing keys do not abort the parse.
                    int feedbackId = feedbackJson.optInt("feedback_id", 0);
                    int campaignId = feedbackJson.optInt("campaign_id", 0);
                    String feedbackTitle = feedbackJson.optString("title", "");
                    String feedbackQuestion = feedbackJson.optString("question", "");
                    String reasonTitle = feedbackJson.optString("reason_title", "");
                    boolean reasonMandatory = feedbackJson.optBoolean("reason_mandatory", false);

                    ArrayList<MerchantAppConfiguration.Feedback.Reason> reasons = null;
                    // Without a "reasons" key, reasons stays null rather than an empty list. Array
                    // entries that are not objects are skipped.
                    if (feedbackJson.has("reasons")) {
                        JSONArray reasonsJson = feedbackJson.getJSONArray("reasons");

                        int length = reasonsJson.length();
                        reasons = com.google.common.collect.Lists.newArrayListWithCapacity(length);

                        for (int i = 0; i < length; i++) {
                            JSONObject reasonJson = reasonsJson.optJSONObject(i);
                            if (reasonJson != null) {
                                reasons.add(new MerchantAppConfiguration.Feedback.Reason(reasonJson.optInt("id", 0),
                                        reasonJson.optString("text")));
                            }
                        }
                    }

                    MerchantAppConfiguration.Feedback feedback = new MerchantAppConfiguration.Feedback(feedbackTitle,
                            feedbackQuestion, reasonTitle, reasons, feedbackId, campaignId, reasonMandatory);

                    config.setFeedback(feedback);
                }

                if (json.has("feature_pop_up")) {
                    NewPopUp newPopUp = new NewPopUp();
                    JSONObject popUpJson = json.getJSONObject("feature_pop_up");

                    if (popUpJson.has("campaign_id")) {
                        // getInt throws if campaign_id is not numeric, and the catch below then
                        // stops the rest of the parse.
                        newPopUp.setCampaignId(popUpJson.getInt("campaign_id"));
                    }

                    if (popUpJson.has("title_text")) {
                        newPopUp.setTitleText(popUpJson.getString("title_text"));
                    }

                    if (popUpJson.has("body_text")) {
                        newPopUp.setBodyText(popUpJson.getString("body_text"));
                    }

                    if (popUpJson.has("image_url")) {
                        newPopUp.setImageUrl(popUpJson.getString("image_url"));
                    }

                    if (popUpJson.has("action_button_text")) {
                        newPopUp.setActionButtonText(popUpJson.getString("action_button_text"));
                    }

                    if (popUpJson.has("destination")) {
                        newPopUp.setDestination(popUpJson.getString("destination"));
                    }

                    if (popUpJson.has("action_button_color")) {
                        newPopUp.setActionButtonColor(popUpJson.getString("action_button_color"));
                    }

                    config.setNewPopUp(newPopUp);
                }
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // Empty when the response could not be read or parsed before config was created.
        return Optional.fromNullable(config);
    }

    @Override
    protected void onPostExecute(Optional<MerchantAppConfiguration> result) {
        // Runs on the main thread after doInBackground finishes.
        deliverResult(result);
    }

    /**
     * Protected, so subclasses can override it to change or intercept delivery.
     */
    protected void deliverResult(Optional<MerchantAppConfiguration> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public interface ConfigCallback {
        void onResult(Optional<MerchantAppConfiguration> result);
    }
}
