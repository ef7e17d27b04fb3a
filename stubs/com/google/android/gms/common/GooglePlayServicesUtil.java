/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Play services check). No Play services
 * here: isGooglePlayServicesAvailable answers the static result, ConnectionResult.SUCCESS unless a test sets
 * another code.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    /** Answer of every check. */
    public static int result = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return result;
    }
}
