/*
 * Stand-in for com.google.android.gms.common.ConnectionResult: the code of an available Play services.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
