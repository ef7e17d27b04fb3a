/*
 * Stand-in for the JSON factory of the Google API client (com.google.api.client.json.gson.GsonFactory /
 * AndroidJsonFactory), under the ProGuard name the callers use. The local Drive stand-in exchanges no
 * JSON, so it carries no behaviour.
 */
package com.google.a.a.c.a;

public class a {
}
