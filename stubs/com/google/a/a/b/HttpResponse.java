/*
 * Stand-in for com.google.api.client.http.HttpResponse: getContent() is g().
 */
package com.google.a.a.b;

import java.io.IOException;
import java.io.InputStream;

public final class HttpResponse {

    private final InputStream content;

    HttpResponse(InputStream content) {
        this.content = content;
    }

    /** getContent() */
    public InputStream g() throws IOException {
        return content;
    }
}
