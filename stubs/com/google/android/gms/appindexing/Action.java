/*
 * Stand-in for com.google.android.gms.appindexing.Action (app indexing): a value object built by
 * Action.newAction.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    private Action() {
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
