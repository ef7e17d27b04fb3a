/*
 * Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
 * (Google sign-in credential), under the ProGuard name the callers use. The account chooser is the
 * platform's AccountManager.newChooseAccountIntent; the chosen name is kept, and the Drive stand-in
 * (com.google.a.b.a.LocalDrive) reads it, with the context, at request time. No token is fetched.
 */
package com.google.a.a.a.a.a.b.a;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

public class a {

    private final Context context;
    private String accountName;

    private a(Context context) {
        this.context = context;
    }

    /** usingOAuth2(context, scope) */
    public static a a(Context context, String scope) {
        return new a(context);
    }

    /** newChooseAccountIntent() */
    public Intent a() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    /** setSelectedAccountName(name) */
    public a a(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public String getSelectedAccountName() {
        return accountName;
    }

    public Context getContext() {
        return context;
    }
}
