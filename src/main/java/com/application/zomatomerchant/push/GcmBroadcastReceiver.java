/*
 * Receives push intents and hands each one to GetIntentService by pointing the same intent at that
 * service. It starts the service through startWakefulService, which holds a wake lock until the
 * service calls completeWakefulIntent with that intent.
 */
package com.application.zomatomerchant.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.application.zomatomerchant.AppUtils;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        AppUtils.logEvent(Log.VERBOSE, TAG, "GCM onBroadCastRecieve: receiver working: got intent");
        AppUtils.logEvent(Log.VERBOSE, TAG, "GCM message:: " + intent.toString());

        // The explicit component keeps the original extras and routes the intent to the service in
        // this app's own package.
        ComponentName comp = new ComponentName(context.getPackageName(), GetIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }

}
