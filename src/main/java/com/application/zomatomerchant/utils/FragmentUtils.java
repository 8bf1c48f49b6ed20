package com.application.zomatomerchant.utils;

import com.application.zomatomerchant.AppUtils;

public class FragmentUtils {

    /**
     * Returns -1 instead of throwing when the manager rejects the call with IllegalStateException,
     * so callers must treat -1 as unknown.
     */
    public static int getCountSafely(androidx.fragment.app.p fm) {
        try{
            return fm.b();
        }
        catch (IllegalStateException e) {
            AppUtils.logException(e);
        }

        return -1;
    }

    /**
     * Returns false when the fragment throws IllegalStateException; the exception is logged, not
     * rethrown.
     */
    public static boolean isFlagSafely(androidx.fragment.app.i fragment) {
        try{
            return fragment.c();
        }
        catch (IllegalStateException e) {
            AppUtils.logException(e);
        }

        return false;
    }

    /**
     * Swallows and logs IllegalStateException so a rejected transaction does not crash the caller.
     */
    public static void commitSafely(androidx.fragment.app.c_2 transaction, androidx.fragment.app.i fragment, String tag) {
        try{
            transaction.a(fragment, tag);
        }
        catch (IllegalStateException e) {
            AppUtils.logException(e);
        }
    }

}
