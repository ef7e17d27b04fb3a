/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient, under the ProGuard name the callers
 * use. There is no Play services process: connect and disconnect do nothing.
 */
package com.google.android.gms.common.api;

public final class m {

    m() {
    }

    /** connect() */
    public void e() {
    }

    /** disconnect() */
    public void g() {
    }
}
