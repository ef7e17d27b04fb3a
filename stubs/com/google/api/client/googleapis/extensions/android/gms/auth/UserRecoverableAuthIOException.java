/*
 * Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
 * of google-api-client-android: a token request the user has to allow first. getCause() is the Play
 * services exception whose getIntent() asks the user. The local Drive stand-in needs no authorization,
 * so nothing throws it.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {

    public UserRecoverableAuthIOException(UserRecoverableAuthException wrapped) {
        super(wrapped.getMessage(), wrapped);
    }

    @Override
    public UserRecoverableAuthException getCause() {
        return (UserRecoverableAuthException) super.getCause();
    }
}
