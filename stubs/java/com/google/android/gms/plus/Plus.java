package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for Google+ API's {@code Plus}: its two OAuth scopes.
 */
public final class Plus {
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    private Plus() {
    }
}
