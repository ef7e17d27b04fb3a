/*
 * Stand-in for com.google.api.client.http.apache.ApacheHttpTransport, under the ProGuard name the
 * callers use. The local Drive stand-in does not use the network.
 */
package com.google.a.a.b.a;

public class c extends com.google.a.a.b.HttpTransport {
}
