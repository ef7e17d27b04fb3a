/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient.Builder, under the ProGuard name the
 * callers use: takes the APIs and builds the client (m).
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class n {

    public n(Context context) {
    }

    /** addApi(Api) */
    public n a(Api api) {
        return this;
    }

    /** build() */
    public m b() {
        return new m();
    }
}
