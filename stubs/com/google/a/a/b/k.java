/*
 * Stand-in for com.google.api.client.http.GenericUrl, under the ProGuard name the callers use.
 */
package com.google.a.a.b;

public class k {

    private final String url;

    public k(String url) {
        this.url = url;
    }

    /** build() */
    @Override
    public String toString() {
        return url;
    }
}
