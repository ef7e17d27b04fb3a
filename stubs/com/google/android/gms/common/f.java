/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Play services check), under the
 * ProGuard name the callers use. No Play services here: a(Context) answers the static result,
 * 0 (SUCCESS) unless a test sets another code.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class f {

    /** Answer of every check; 0 = SUCCESS. */
    public static int result = 0;

    private f() {
    }

    /** isGooglePlayServicesAvailable(Context) */
    public static int a(Context context) {
        return result;
    }
}
