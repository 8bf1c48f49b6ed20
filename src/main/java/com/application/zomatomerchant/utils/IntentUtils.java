/*
 * Starts an activity only if the package manager resolves at least one activity for the intent, so
 * a missing handler yields false and a verbose log entry instead of an exception from
 * startActivity.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;

public final class IntentUtils {

    public static boolean startActivitySafely(Context context, Intent intent) {
        if(canHandleIntent(context, intent)) {
            context.startActivity(intent);
            return true;
        }

        AppUtils.logEvent(Log.VERBOSE, "Intents", "No intent handler found.");
        return false;
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

}
