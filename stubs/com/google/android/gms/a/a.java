/*
 * Stand-in for com.google.android.gms.appindexing.Action (app indexing), under the ProGuard name the
 * callers use: a value object built by Action.newAction (here a.a).
 */
package com.google.android.gms.a;

import android.net.Uri;

public final class a {

    private a() {
    }

    /** newAction(type, title, webUrl, appUri) */
    public static a a(String type, String title, Uri webUrl, Uri appUri) {
        return new a();
    }
}
