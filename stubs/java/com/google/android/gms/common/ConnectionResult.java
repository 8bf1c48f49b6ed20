package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' {@code ConnectionResult}: the result codes of a services check.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
}
