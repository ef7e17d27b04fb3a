/*
 * Stand-in for com.google.android.gms.appindexing.Action (app indexing), under the ProGuard name the
 * callers use: a value object built by Action.newAction (here a.a).
 */
package com.google.android.gms.a;

import android.net.Uri;

public final class a {

    final String type;
    final String title;
    final Uri webUrl;
    final Uri appUri;

    private a(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    /** newAction(type, title, webUrl, appUri) */
    public static a a(String type, String title, Uri webUrl, Uri appUri) {
        return new a(type, title, webUrl, appUri);
    }

    @Override
    public String toString() {
        return "Action[" + type + ", " + title + ", " + webUrl + ", " + appUri + "]";
    }
}
