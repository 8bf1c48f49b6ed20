/*
 * Loads one page of call records for a restaurant on a background thread and hands them, with the
 * offset of the next page, to a callback on the UI thread. A static newInstance overload chooses
 * which of two callback interfaces is stored. The request URL combines the restaurant id, a fixed
 * page size of 20, the offset, the return type, a filter string and shared query parameters. On
 * success the offset field is overwritten by the server's next offset before delivery. On failure
 * the callback gets false, a null list and the unchanged start offset.
 */
package com.application.zomatomerchant.profile.calls;

import android.app.Activity;
import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.data.CallDetails;
import com.application.zomatomerchant.data.CallsResponse;
import com.application.zomatomerchant.data.Restaurant;

import java.util.ArrayList;

public class CallsFetchTask extends AsyncTask<Object,Integer,Boolean>{
    /**
     * Same shape as OnCallsResultCallback; both receive the same offset value, which after success
     * is the next page's offset.
     */
    interface OnCallsLoadedListener{
        void onCallsLoaded(boolean success, ArrayList<CallDetails> callDetails, int offset);
    }

    interface OnCallsResultCallback{
        void onCallsResult(boolean success, ArrayList<CallDetails> callDetails, int nextOffset);
    }
    private final ApiRequester client;
    private final Restaurant restaurant;
    private final String filter;
    private final String returnType;
    private final Activity activity;
    private OnCallsLoadedListener listener;
    private OnCallsResultCallback callback;
    private ArrayList<CallDetails> callDetails;
    /**
     * Holds the requested offset until a successful parse replaces it with the next one.
     */
    private int offset;

    private CallsFetchTask(ApiRequester client, Restaurant restaurant, int offset, String returnType, String filter, Activity activity) {
        this.client = client;
        this.restaurant = restaurant;
        this.offset = offset;
        this.returnType = returnType;
        this.filter = filter;
        this.activity = activity;
    }

    private CallsFetchTask(ApiRequester client, Restaurant restaurant, int offset, String returnType, String filter, Activity activity, OnCallsLoadedListener listener) {
        this(client, restaurant, offset, returnType, filter, activity);
        this.listener = listener;
    }

    private CallsFetchTask(ApiRequester client, Restaurant restaurant, int offset, String returnType, String filter, Activity activity, OnCallsResultCallback callback) {
        this(client, restaurant, offset, returnType, filter, activity);
        this.callback = callback;
    }

    /**
     * Private constructors force creation through these factories, each storing exactly one
     * callback type.
     */
    public static CallsFetchTask newInstance(ApiRequester client, Restaurant restaurant, int offset, String returnType, String filter, Activity activity, OnCallsLoadedListener listener){
        return new CallsFetchTask(client,restaurant, offset, returnType, filter, activity, listener);
    }

    public static CallsFetchTask newInstance(ApiRequester client, Restaurant restaurant, int offset, String returnType, String filter, Activity activity, OnCallsResultCallback callback){
        return new CallsFetchTask(client,restaurant, offset, returnType, filter, activity, callback);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return fetchCalls(params);
    }

    protected Boolean fetchCalls(Object... params){
        try {

            // Example: offset 40 adds "&limit=20&offset=40"; filter is appended right after
            // entity_type=RESTAURANT, so a non-empty filter must start with its own "&". A null
            // restaurant sends an empty res_id.
            String url = AppUtils.baseUrl + "getcalls.json?" + "res_id=" + (restaurant == null ? "" : restaurant.getResId()) + "&limit="+20 + "&offset=" + offset + "&return_type=" + returnType +
                    "&type=type&entity_type=RESTAURANT" + filter + AppUtils.getQueryString(activity);
            // A network or parse exception here jumps to the catch, leaving callDetails and offset
            // as they were.
            CallsResponse response = JsonParser.parseCallsResponse(client.getStream(url));
            callDetails = response.getCallDetails();
            offset = response.getNextOffset();
            AppUtils.logMessage("url", url);
            return true;
        } catch (Exception e) {
            AppUtils.recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the UI thread; both targets are checked, though each factory sets only one of them.
     */
    protected void deliverResult(Boolean result){
        if(listener != null)
            listener.onCallsLoaded(result, callDetails, offset);
        if(callback != null)
            callback.onCallsResult(result,callDetails,offset);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        deliverResult(aBoolean);
    }
}
