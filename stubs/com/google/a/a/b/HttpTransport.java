/*
 * Stand-in for com.google.api.client.http.HttpTransport: the common type of the two transports the
 * Drive builder is given (com.google.a.a.b.b.c and com.google.a.a.b.a.c). The local Drive stand-in
 * sends nothing over the network, so a transport carries no behaviour.
 */
package com.google.a.a.b;

public abstract class HttpTransport {
}
