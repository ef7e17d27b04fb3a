/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient.Builder, under the ProGuard name the
 * callers use: collects the APIs and builds the client (m).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class n {

    private final Context context;
    private final List<Api> apis = new ArrayList<Api>();

    public n(Context context) {
        this.context = context;
    }

    /** addApi(Api) */
    public n a(Api api) {
        apis.add(api);
        return this;
    }

    /** build() */
    public m b() {
        return new m(context, apis);
    }
}
