/*
 * Entry point for tracking: track unpacks an Event into its category, action, label and value.
 * dispatch first writes a verbose log line, then forwards the four values to AnalyticsLogger.
 */
package com.application.zomatomerchant.events;

import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.analytics.AnalyticsLogger;

public class EventTracker {
    private static final String logTag = EventTracker.class.getSimpleName();

    /**
     * A null event is rejected with IllegalArgumentException before any logging or sending
     * happens.
     */
    public static void track(Event event) {
        if (event == null) {
            throw new IllegalArgumentException("event == null");
        }
        dispatch(event.getCategory(), event.getAction(), event.getLabel(), event.getValue());
    }

    public static void dispatch(String name, String value, String param, long userId) {
        logMapping(name, value, param, userId);
        sendToAnalytics(name, value, param, userId);
    }

    /**
     * Writes the mapping line only when both category and action are non-null; the label and value
     * are left out of the message.
     */
    private static void logMapping(String eventName, String contentType, String itemId, long userId) {
        int logLevel = Log.VERBOSE;
        noOp();
        if (isMapped(eventName, contentType)) {
            AppUtils.logEvent(logLevel, logTag, String.format("Mapping: %s: %s", eventName, contentType));
        }
    }

    private static void sendToAnalytics(String eventName, String contentType, String itemId, long userId) {
        AnalyticsLogger.logViewItemWithId(eventName, contentType, itemId, userId);
    }

    public static void noOp() {
    }

    private static boolean isMapped(String eventName, String contentType) {
        return (eventName == null || contentType == null) ? false : true;
    }
}
