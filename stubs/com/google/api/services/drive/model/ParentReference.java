/*
 * Stand-in for com.google.api.services.drive.model.ParentReference of the Drive API v2: the id of a
 * parent folder; "root" is the top of the Drive.
 */
package com.google.api.services.drive.model;

public final class ParentReference {

    private String id;

    public ParentReference setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }
}
