/*
 * Keeps only id, name and e-mail; the real account also carries tokens and granted scopes.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's {@code GoogleSignInAccount}: the signed-in account's id, name and
 * e-mail.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;

    public GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", displayName=" + displayName + ", email=" + email + "}";
    }
}
