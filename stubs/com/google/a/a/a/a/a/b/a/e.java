/*
 * Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException,
 * under the ProGuard name the callers use. b() gives the cause, whose a() is the Intent that lets the
 * user grant access. The local Drive stand-in never needs an authorization, so it never throws this.
 */
package com.google.a.a.a.a.a.b.a;

import android.content.Intent;

import java.io.IOException;

public class e extends IOException {

    private final Recovery cause;

    public e(Intent intent) {
        super("NeedPermission");
        this.cause = new Recovery(intent);
    }

    /** getCause(): the UserRecoverableAuthException */
    public Recovery b() {
        return cause;
    }

    /** Stand-in for com.google.android.gms.auth.UserRecoverableAuthException. */
    public static final class Recovery {

        private final Intent intent;

        Recovery(Intent intent) {
            this.intent = intent;
        }

        /** getIntent() */
        public Intent a() {
            return intent;
        }
    }
}
