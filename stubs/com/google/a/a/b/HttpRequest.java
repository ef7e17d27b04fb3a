/*
 * Stand-in for com.google.api.client.http.HttpRequest: execute() is m().
 */
package com.google.a.a.b;

import java.io.IOException;

public final class HttpRequest {

    private final HttpRequestFactory factory;
    private final String method;
    private final k url;
    private final HttpContent content;

    HttpRequest(HttpRequestFactory factory, String method, k url, HttpContent content) {
        this.factory = factory;
        this.method = method;
        this.url = url;
        this.content = content;
    }

    /** execute(); a status that is not a success throws y */
    public HttpResponse m() throws IOException {
        return new HttpResponse(factory.execute(method, url, content));
    }
}
