/*
 * Wraps the Firebase Analytics instance for the app context in static helpers that build event
 * bundles and log them. The flow helpers pair a level_start with a matching level_end, and each
 * completion also sends a named count event. The login helpers record a method name with success
 * set to true. EventTracker reaches logViewItem through logViewItemWithId. Each helper fetches the
 * instance anew and skips logging when it is null.
 */
package com.application.zomatomerchant.analytics;

import android.os.Bundle;

import com.application.zomatomerchant.MerchantApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    /**
     * Looked up on every call rather than held in a field, so each helper uses whatever instance
     * getInstance returns for the application context at that moment.
     */
    private static FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(MerchantApp.getContext());
    }
    /**
     * Paired with logLevelEnd through the level name: the start and completed helpers below pass
     * the same string, so "Promo" starts and ends with an identical level_name value.
     */
    private static void logLevelStart(String levelName) {
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("level_name", levelName);
            analytics.logEvent("level_start", bundle);
        }
    }

    private static void logLevelEnd(String levelName) {
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("level_name", levelName);
            analytics.logEvent("level_end", bundle);
        }
    }

    /**
     * Sends the name with no parameters; the completion helpers use it for counters such as
     * "Promos Added".
     */
    public static void logEvent(String eventName) {
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            analytics.logEvent(eventName, null);
        }
    }

    public static void logViewItem(String itemName, String contentType, String itemId) {
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", contentType);
            bundle.putString("item_id", itemId);
            analytics.logEvent("view_item", bundle);
        }
    }
    /**
     * Swaps the first and third arguments, so the category becomes item_id and the label becomes
     * item_name. The long value is dropped and is never sent.
     */
    public static void logViewItemWithId(String category, String action, String label, long value) {
        logViewItem(label, action, category);
    }

    /**
     * success is true from all three public callers, so this path records only successful logins.
     */
    private static void logLogin(String method, boolean success) {
        FirebaseAnalytics analytics = getAnalytics();
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            bundle.putBoolean("success", success);
            analytics.logEvent("login", bundle);
        }
    }

    public static void logFacebookLogin() {
        logLogin("Facebook", true);
    }

    public static void logGoogleLogin() {
        logLogin("Google", true);
    }

    public static void logEmailLogin() {
        logLogin("Email", true);
    }

    public static void logPromoLevelStart() {
        logLevelStart("Promo");
    }

    public static void logSpecialMenuLevelStart() {
        logLevelStart("Special Menu");
    }

    public static void logEventLevelStart() {
        logLevelStart("Event");
    }

    /**
     * Two separate logEvent calls, level_end first and then the "Promos Added" counter.
     */
    public static void logPromoCompleted() {
        logLevelEnd("Promo");
        logEvent("Promos Added");
    }

    public static void logSpecialMenuCompleted() {
        logLevelEnd("Special Menu");
        logEvent("Special Menus Added");
    }

    public static void logEventCompleted() {
        logLevelEnd("Event");
        logEvent("Events Added");
    }

    public static void logReviewsReplied() {
        logEvent("Reviews Replied");
    }

    public static void logCallsPlayed() {
        logEvent("Calls Played");
    }
}
