/*
 * Stand-in for com.google.api.services.drive.model.File, the file resource of the Drive API v2, with
 * the members the app and the Drive stand-in use. The Drive stand-in fills id, title, original file
 * name (the title) and, for files, the download URL.
 */
package com.google.api.services.drive.model;

import java.util.List;

public final class File {

    private String title;
    private String mimeType;
    private List<ParentReference> parents;
    private String id;
    private String downloadUrl;
    private String originalFilename;

    public File setTitle(String title) {
        this.title = title;
        return this;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public File setParents(List<ParentReference> parents) {
        this.parents = parents;
        return this;
    }

    /** Null for folders */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public List<ParentReference> getParents() {
        return parents;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public File setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public File setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
        return this;
    }
}
