/*
 * Posts an approve flag for one review of a restaurant on a background thread and reports the
 * outcome to a listener on the main thread. requestApproval builds the form parameters, adds auth
 * parameters through the ResponseCache, reads the whole response into a string and parses it as
 * JSON. The result is the response's message (empty if that field is absent) when its status is
 * exactly "success". It is null for any other status or any exception, which is logged rather than
 * thrown. onPostExecute hands that value to the listener.
 */
package com.application.zomatomerchant.profile.bake.feedback.reviews;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

public class ApproveReviewTask extends AsyncTask<Void, Void, String> {

    public static final String TAG = ApproveReviewTask.class.getSimpleName();
    private ResponseCache api;
    private int reviewId;
    private int approve;
    private ResultListener listener;
    private int restaurantId;

    /**
     * Called on the main thread with the server message on success, or null when the request did
     * not succeed.
     */
    public interface ResultListener{
        void onResult(String errorMessage);
    }

    public ApproveReviewTask(ResponseCache api,
                             int restaurantId,
                             int reviewId,
                             int approve,
                             ResultListener listener) {
        this.api = api;
        this.reviewId = reviewId;
        this.approve = approve;
        this.listener = listener;
        this.restaurantId = restaurantId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void[] args) {
        return requestApproval(args);
    }

    protected String requestApproval(Void[] voids){
        try {
            // The user agent string from the cache is appended as it is after the "?" to form the
            // query string.
            final String url = AppUtils.baseUrl + "salt-whitelabel/reviews/approve?"+api.getUserAgent();

            Map<String,String> params = new androidx.collection.ArrayMap<>(3);
            params.put("res_id", String.valueOf(restaurantId));
            params.put("review_id", String.valueOf(reviewId));
            // The flag is sent as its decimal text, so 1 goes out as "1".
            params.put("approve", String.valueOf(approve));
            AppUtils.logEvent(2, TAG, "FetchHttp url: " + url + " with " + params);

            InputStream res = api.fetchPostStream(url,api.addAuthParams(params));
            String result = com.google.common.io.CharStreams.toString(new InputStreamReader(res));
            JSONObject response = new JSONObject(result);
            AppUtils.logEvent(2,TAG,response.toString());
            if("success".equals(response.optString("status"))){
                String message = response.optString("message");
                return message;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        notifyListener(s);
    }

    protected void notifyListener(String errorMessage){
        if(listener!=null) listener.onResult(errorMessage);
    }
}
