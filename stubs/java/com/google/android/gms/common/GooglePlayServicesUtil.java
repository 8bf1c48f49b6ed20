package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' {@code GooglePlayServicesUtil}. The check answers
 * {@link ConnectionResult#SUCCESS}, so the app's Google sign-in and push registration code runs
 * against the other stand-ins: sign-in answers "not signed in", push registration fails with
 * SERVICE_NOT_AVAILABLE.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Missing, outdated and disabled services are the errors the user can resolve. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }
}
