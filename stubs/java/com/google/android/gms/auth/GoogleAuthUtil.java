package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google auth's {@code GoogleAuthUtil}. No Google account is signed in here, so no
 * token can be had.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // Always throws here, unlike Google's, which returns a token for a signed-in account.
        throw new GoogleAuthException("not signed in");
    }
}
