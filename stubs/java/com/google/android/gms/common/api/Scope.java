package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' {@code Scope}: the name of an OAuth scope.
 */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
