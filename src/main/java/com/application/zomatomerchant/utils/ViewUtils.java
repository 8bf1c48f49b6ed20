/*
 * Null-tolerant click, show or hide toggling, and a main-thread check.
 */
package com.application.zomatomerchant.utils;

import android.os.Looper;
import android.view.View;

public class ViewUtils {

    public static boolean performClickIfPresent(View view) {
        return view != null && view.performClick();
    }

    public static void setVisible(boolean visible, View view) {
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isOnMainThread() {
        // A thread without a Looper gets null here and so reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
