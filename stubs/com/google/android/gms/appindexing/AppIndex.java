/*
 * Stand-in for com.google.android.gms.appindexing.AppIndex: the API token a GoogleApiClient is built with,
 * and the AppIndexApi that starts and ends views.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
