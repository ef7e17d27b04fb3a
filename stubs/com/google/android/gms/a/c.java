/*
 * Stand-in for com.google.android.gms.appindexing.AppIndex, under the ProGuard name the callers use:
 * a is AppIndex.API, c is AppIndex.AppIndexApi.
 */
package com.google.android.gms.a;

import com.google.android.gms.common.api.Api;

public final class c {

    public static final Api a = new Api();

    public static final AppIndexApi c = new AppIndexApi();

    private c() {
    }
}
