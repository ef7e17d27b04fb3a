/*
 * Stand-in for com.google.api.client.http.HttpRequestFactory. buildRequest is a(method, url, content);
 * the factory of the Drive stand-in (com.google.a.b.a.a_2.d()) answers only the download URLs that
 * the stand-in itself issued.
 */
package com.google.a.a.b;

import java.io.IOException;
import java.io.InputStream;

public abstract class HttpRequestFactory {

    /** buildRequest(method, url, content) */
    public HttpRequest a(String method, k url, HttpContent content) {
        return new HttpRequest(this, method, url, content);
    }

    /** Runs a request: the body of the answer, or y with the HTTP status. */
    protected abstract InputStream execute(String method, k url, HttpContent content) throws IOException;
}
