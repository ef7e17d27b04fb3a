/*
 * Stand-in for com.google.api.client.http.HttpContent: the body of a request (FileContent is
 * com.google.a.a.b.h).
 */
package com.google.a.a.b;

public interface HttpContent {

    String getType();
}
