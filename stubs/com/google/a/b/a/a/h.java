/*
 * Stand-in for com.google.api.services.drive.model.ParentReference, under the ProGuard name the
 * callers use: a(id) = setId; "root" is the top of the Drive.
 */
package com.google.a.b.a.a;

public class h {

    private String id;

    /** setId */
    public h a(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }
}
