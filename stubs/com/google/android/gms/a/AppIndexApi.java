/*
 * Stand-in for com.google.android.gms.appindexing.AppIndexApi. Nothing is indexed here: start (a) and
 * end (b) of a view do nothing.
 */
package com.google.android.gms.a;

import com.google.android.gms.common.api.m;

public final class AppIndexApi {

    AppIndexApi() {
    }

    /** start(client, action) */
    public void a(m client, a action) {
    }

    /** end(client, action) */
    public void b(m client, a action) {
    }
}
