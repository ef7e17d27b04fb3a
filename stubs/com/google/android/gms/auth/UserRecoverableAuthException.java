/*
 * Stand-in for com.google.android.gms.auth.UserRecoverableAuthException of Play services, which are
 * not available here: a token request that the user can allow through getIntent().
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends Exception {

    private final Intent intent;

    public UserRecoverableAuthException(String msg, Intent intent) {
        super(msg);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
