/*
 * Stand-in for com.google.api.services.drive.model.FileList, under the ProGuard name the callers use:
 * d() = getItems(), never null.
 */
package com.google.a.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class g {

    private List<a> items = new ArrayList<a>();

    /** getItems */
    public List<a> d() {
        return items;
    }

    public g setItems(List<a> items) {
        this.items = items == null ? new ArrayList<a>() : items;
        return this;
    }
}
