/*
 * Stand-in for com.google.api.services.drive.Drive.Files.List, under the ProGuard name the callers
 * use: a(String) = setQ, a(Integer) = setMaxResults, c() = execute(). The query is evaluated over the
 * local folder of the account (see LocalDrive).
 */
package com.google.a.b.a;

import java.io.IOException;

public final class f {

    private final LocalDrive drive;
    private String q;
    private Integer maxResults;

    f(LocalDrive drive) {
        this.drive = drive;
    }

    /** setQ(q) */
    public f a(String q) {
        this.q = q;
        return this;
    }

    /** setMaxResults(n): 0..1000, 100 when unset */
    public f a(Integer maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    /** execute() */
    public com.google.a.b.a.a.g c() throws IOException {
        return drive.list(q, maxResults);
    }
}
