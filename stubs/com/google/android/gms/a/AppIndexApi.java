/*
 * Stand-in for com.google.android.gms.appindexing.AppIndexApi. Nothing is indexed here: start (a) and
 * end (b) of a view are only recorded in the static log ("start <title>" / "end <title>").
 */
package com.google.android.gms.a;

import com.google.android.gms.common.api.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppIndexApi {

    /** What the screens reported; a static, so tests clear it. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    AppIndexApi() {
    }

    /** start(client, action) */
    public void a(m client, a action) {
        log.add("start " + action.title);
    }

    /** end(client, action) */
    public void b(m client, a action) {
        log.add("end " + action.title);
    }
}
