/*
 * Static facade over one application-wide Context that looks up strings, formatted strings, colors
 * and pixel offsets in its resources by id.
 */
package com.zomato.app.resources;

import android.content.Context;

public class AppResources {
    private static Context context;

    /**
     * Must run before any getter, because every getter dereferences the stored context.
     */
    public static void setContext(Context context) {
        AppResources.context = context;
    }

    public static String getString(int i) {
        return context.getResources().getString(i);
    }

    public static String getFormattedString(int i, int arg) {
        return context.getResources().getString(i, new Object[]{Integer.valueOf(arg)});
    }

    public static int getColor(int i) {
        return context.getResources().getColor(i);
    }

    public static int getDimensionPixelOffset(int i) {
        return context.getResources().getDimensionPixelOffset(i);
    }
}
