/*
 * Stand-in for com.google.api.services.drive.model.File (Drive v2 file resource), under the ProGuard
 * name the callers use. The setters the callers use: b = setTitle, a(String) = setMimeType,
 * a(List) = setParents; the getters: d = getDownloadUrl, e = getId, f = getTitle,
 * g = getOriginalFilename. The Drive stand-in fills id and download URL.
 */
package com.google.a.b.a.a;

import java.util.List;

public class a {

    private String title;
    private String mimeType;
    private List<h> parents;
    private String id;
    private String downloadUrl;

    /** setTitle */
    public a b(String title) {
        this.title = title;
        return this;
    }

    /** setMimeType */
    public a a(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /** setParents */
    public a a(List<h> parents) {
        this.parents = parents;
        return this;
    }

    /** getDownloadUrl: null for folders */
    public String d() {
        return downloadUrl;
    }

    /** getId */
    public String e() {
        return id;
    }

    /** getTitle */
    public String f() {
        return title;
    }

    /** getOriginalFilename: the stand-in keeps the title as the file name */
    public String g() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public List<h> getParents() {
        return parents;
    }

    public a setId(String id) {
        this.id = id;
        return this;
    }

    public a setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
