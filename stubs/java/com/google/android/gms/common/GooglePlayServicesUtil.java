package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' {@code GooglePlayServicesUtil}. Google Play services are not
 * installed here, so the check answers {@link ConnectionResult#SERVICE_MISSING}.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /** Missing, outdated and disabled services are the errors the user can resolve. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }
}
