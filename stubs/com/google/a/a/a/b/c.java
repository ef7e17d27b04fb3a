/*
 * Stand-in for com.google.api.client.googleapis.json.GoogleJsonResponseException, under the ProGuard
 * name the callers use: an HTTP error of the Drive API with its details; a() holds "code" (Integer)
 * and "message" (String).
 */
package com.google.a.a.a.b;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class c extends com.google.a.a.b.y {

    private final Map<String, Object> details;

    public c(int code, String message) {
        super(code, message);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", Integer.valueOf(code));
        map.put("message", message);
        this.details = Collections.unmodifiableMap(map);
    }

    /** getDetails() */
    public Map<String, Object> a() {
        return details;
    }
}
