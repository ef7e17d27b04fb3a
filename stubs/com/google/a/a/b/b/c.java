/*
 * Stand-in for com.google.api.client.http.javanet.NetHttpTransport, under the ProGuard name the
 * callers use. The local Drive stand-in does not use the network.
 */
package com.google.a.a.b.b;

public class c extends com.google.a.a.b.HttpTransport {
}
