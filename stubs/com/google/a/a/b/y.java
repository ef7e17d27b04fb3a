/*
 * Stand-in for com.google.api.client.http.HttpResponseException, under the ProGuard name the callers
 * use: an HTTP status that is not a success.
 */
package com.google.a.a.b;

import java.io.IOException;

public class y extends IOException {

    public y(int statusCode, String statusMessage) {
        super(statusCode + " " + statusMessage);
    }
}
