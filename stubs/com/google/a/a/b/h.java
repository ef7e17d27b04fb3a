/*
 * Stand-in for com.google.api.client.http.FileContent, under the ProGuard name the callers use: the
 * media of a Drive upload, a content type and a local file.
 */
package com.google.a.a.b;

import java.io.File;

public class h implements HttpContent {

    private final String type;
    private final File file;

    public h(String type, File file) {
        this.type = type;
        this.file = file;
    }

    @Override
    public String getType() {
        return type;
    }

    public File getFile() {
        return file;
    }
}
