/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient, under the ProGuard name the callers
 * use. There is no Play services process: connect/disconnect only toggle a flag.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.List;

public final class m {

    private final Context context;
    private boolean connected;

    m(Context context, List<Api> apis) {
        this.context = context;
    }

    /** connect() */
    public void e() {
        connected = true;
    }

    /** disconnect() */
    public void g() {
        connected = false;
    }
}
