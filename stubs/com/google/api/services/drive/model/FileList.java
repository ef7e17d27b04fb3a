/*
 * Stand-in for com.google.api.services.drive.model.FileList, the answer of a Drive API v2 files
 * list: getItems() is never null.
 */
package com.google.api.services.drive.model;

import java.util.ArrayList;
import java.util.List;

public final class FileList {

    private List<File> items = new ArrayList<File>();

    public List<File> getItems() {
        return items;
    }

    public FileList setItems(List<File> items) {
        this.items = items == null ? new ArrayList<File>() : items;
        return this;
    }
}
