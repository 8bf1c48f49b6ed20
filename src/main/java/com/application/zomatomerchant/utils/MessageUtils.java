/*
 * Shows short user messages, choosing a Snackbar on the activity's content view when the context
 * is a non-finishing AppCompatActivity and a Toast otherwise. Durations are passed in Snackbar
 * form and translated for whichever widget is used; the resource variants resolve the string first
 * and then follow the same path.
 */
package com.application.zomatomerchant.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Preconditions;

public class MessageUtils {

    public static void showMessageRes(Context context, int res) {
        showMessageResWithDuration(context, res, -1);
    }

    public static void showMessage(Context context, String message) {
        showMessageWithDuration(context, message, -1);
    }

    public static void showMessageResWithDuration(Context context, int res, int duration) {
        Preconditions.checkNotNull(context);

        showMessageWithDuration(context, context.getString(res), duration);
    }

    public static void showMessageWithDuration(Context context, String message, int duration) {
        Preconditions.checkNotNull(context);

        // For a Context only the AppCompatActivity branch of isActive can match, so a finishing
        // activity, a plain Activity or an application context falls back to Toast.
        if (isActive(context)) {
            Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, getDuration(context, duration)).show();
        } else {
            Toast.makeText(context, message, getDuration(context, duration)).show();;
        }
    }

    public static void showSnackbar(View view, String message, int duration) {
        Preconditions.checkNotNull(view);

        Snackbar.make(view, message, toSnackbarDuration(duration)).show();
    }

    public static void showSnackbarRes(View view, int message, int duration) {
        Preconditions.checkNotNull(view);

        Snackbar.make(view, message, toSnackbarDuration(duration)).show();
    }

    public static void showSnackbarDefault(View view, int message) {
        showSnackbarRes(view, message, -1);
    }

    /**
     * Repeats the isActive decision so the value fits the widget actually built, e.g. duration 0
     * gives Snackbar 0 for an active activity but Toast.LENGTH_LONG otherwise.
     */
    private static int getDuration(Context context, int duration) {
        return isActive(context) ? toSnackbarDuration(duration) : toToastDuration(duration);
    }

    private static boolean isActive(Object object) {
        // && binds tighter than ||, so any View counts as active, while an AppCompatActivity
        // counts only when not finishing.
        return object instanceof View || object instanceof AppCompatActivity && !((AppCompatActivity) object).isFinishing();
    }

    // durations are given as Snackbar values: -1 is short, 0 is long
    private static int toToastDuration(int duration) {
        switch (duration) {
            case -1:
                return Toast.LENGTH_SHORT;
            case 0:
                return Toast.LENGTH_LONG;
            default:
                return Toast.LENGTH_SHORT;
        }
    }

    /**
     * Only 0 is kept; every other value, including -2, becomes -1, so indefinite Snackbars cannot
     * be requested through this class.
     */
    private static int toSnackbarDuration(int duration) {
        switch (duration) {
            case -1:
                return -1;
            case 0:
                return 0;
            default:
                return -1;
        }
    }
}
