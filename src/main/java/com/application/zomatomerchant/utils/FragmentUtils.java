/*
 * Wraps fragment operations that can throw IllegalStateException, passing any such exception to
 * AppUtils.logException and returning a fallback value instead of letting the call crash.
 */
package com.application.zomatomerchant.utils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.zomatomerchant.AppUtils;

public class FragmentUtils {

    /**
     * Commits the transaction and returns its commit identifier, or -1 when commit threw.
     */
    public static int getCountSafely(FragmentTransaction fm) {
        try{
            return fm.commit();
        }
        catch (IllegalStateException e) {
            AppUtils.logException(e);
        }

        return -1;
    }

    /**
     * Runs pending transactions at once; false means either nothing was pending or the call threw.
     */
    public static boolean isFlagSafely(FragmentManager fragment) {
        try{
            return fragment.executePendingTransactions();
        }
        catch (IllegalStateException e) {
            AppUtils.logException(e);
        }

        return false;
    }

    public static void commitSafely(DialogFragment transaction, FragmentManager fragment, String tag) {
        try{
            transaction.show(fragment, tag);
        }
        catch (IllegalStateException e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Pops the top back stack entry; an IllegalStateException (state already saved) is logged.
     */
    public static void popBackStack(FragmentManager fragmentManager) {
        try{
            fragmentManager.popBackStack();
        }
        catch (IllegalStateException e) {
            AppUtils.logException(e);
        }
    }

}
